/*
 * Moxy binder for ForgotFragment that declares a single presenter field. Its presenterBinder
 * creates a LOCAL ForgotPresenter with new and writes it into the fragment's presenter field.
 * getPresenterFields builds a new list holding one such binder on each call.
 */
package com.pelnorix.cardif.ui.screens.forgot;

public class ForgotFragment$$PresentersBinder extends com.arellomobile.mvp.PresenterBinder<ForgotFragment> {

    public class presenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public presenterBinder() {
            super (null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, ForgotPresenter.class);
        }
        
        @Override
        public void bind(Object delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            ((ForgotFragment) delegated).presenter = (ForgotPresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {
            // Uses the no-argument constructor, which injects the presenter's own dependencies.
            return new ForgotPresenter();
        }
    }

    @Override
    public java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super ForgotFragment>> getPresenterFields() {
        java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super ForgotFragment>> presenterFields = new java.util.ArrayList<>();
        presenterFields.add(new presenterBinder());
        return presenterFields;
    }
}
