/*
 * Describes to the Moxy MVP library the one presenter field of BlockFragment. getPresenterFields
 * returns a fresh list holding a single field descriptor. That descriptor's providePresenter
 * builds a new BlockPresenter, and its bind writes the presenter the library hands back into the
 * fragment's presenter field.
 */
package com.pelnorix.cardif.ui.screens.block;

/**
 * Tells the MVP library which presenter fields on BlockFragment to fill and how to build them.
 */
public class BlockFragment$$PresentersBinder extends com.arellomobile.mvp.PresenterBinder<BlockFragment> {

    public class presenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public presenterBinder() {
            // LOCAL type with null tag and factory ties the presenter to this fragment rather than
            // sharing it by a global tag.
            super (null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, BlockPresenter.class);
        }

        @Override
        public void bind(Object delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            ((BlockFragment) delegated).presenter = (BlockPresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {
            return new BlockPresenter();
        }
    }

    @Override
    public java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super BlockFragment>> getPresenterFields() {
        java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super BlockFragment>> presenterFields = new java.util.ArrayList<>();
        presenterFields.add(new presenterBinder());
        return presenterFields;
    }
}
