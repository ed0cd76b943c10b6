/*
 * Registers one presenter field on ManualFragment. bind stores the presenter into the fragment's
 * field, and providePresenter builds a fresh ManualPresenter that takes no arguments.
 */
package com.pelnorix.cardif.ui.screens.manual;

/**
 * Tells the MVP library which presenter fields on ManualFragment to fill and how to build them.
 */
public class ManualFragment$$PresentersBinder extends com.arellomobile.mvp.PresenterBinder<ManualFragment> {

    public class presenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public presenterBinder() {
            // LOCAL ties the presenter to this fragment's delegate rather than sharing it across
            // screens. The tag and the id are left null, and only the presenter class is given.
            super (null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, ManualPresenter.class);
        }

        @Override
        public void bind(Object delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            ((ManualFragment) delegated).presenter = (ManualPresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {
            // Each call builds a new presenter, and that presenter injects its own dependencies in
            // its constructor.
            return new ManualPresenter();
        }
    }

    @Override
    public java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super ManualFragment>> getPresenterFields() {
        java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super ManualFragment>> presenterFields = new java.util.ArrayList<>();
        presenterFields.add(new presenterBinder());
        return presenterFields;
    }
}
