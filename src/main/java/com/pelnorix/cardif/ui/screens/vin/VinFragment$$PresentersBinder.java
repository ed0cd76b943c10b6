/*
 * Declares to the Moxy library that VinFragment has one presenter field, built fresh as a
 * VinPresenter and written straight into the fragment's presenter field.
 */
package com.pelnorix.cardif.ui.screens.vin;

/**
 * Tells the MVP library which presenter fields on VinFragment to fill and how to build them.
 */
public class VinFragment$$PresentersBinder extends com.arellomobile.mvp.PresenterBinder<VinFragment> {

    public class presenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public presenterBinder() {
            // LOCAL means the presenter belongs to this fragment rather than being shared across
            // views.
            super (null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, VinPresenter.class);
        }

        /**
         * The direct field write works because the binder sits in the fragment's package and the
         * field is package-private.
         */
        @Override
        public void bind(Object delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            ((VinFragment) delegated).presenter = (VinPresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {
            return new VinPresenter();
        }
    }

    @Override
    public java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super VinFragment>> getPresenterFields() {
        java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super VinFragment>> presenterFields = new java.util.ArrayList<>();
        presenterFields.add(new presenterBinder());
        return presenterFields;
    }
}
