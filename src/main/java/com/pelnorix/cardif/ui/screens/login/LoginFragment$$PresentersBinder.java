/*
 * Describes LoginFragment's single presenter field to Moxy: how to create a LoginPresenter and how
 * to store it in the fragment.
 */
package com.pelnorix.cardif.ui.screens.login;

/**
 * Tells the MVP library which presenter fields on LoginFragment to fill and how to build them.
 */
public class LoginFragment$$PresentersBinder extends com.arellomobile.mvp.PresenterBinder<LoginFragment> {

    public class presenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public presenterBinder() {
            // LOCAL type with no tag or id, so the presenter belongs to this fragment's delegate
            // and is not shared by tag.
            super (null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, LoginPresenter.class);
        }

        @Override
        public void bind(Object delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            ((LoginFragment) delegated).presenter = (LoginPresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {
            // The no-argument constructor also runs dependency injection.
            return new LoginPresenter();
        }
    }

    @Override
    public java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super LoginFragment>> getPresenterFields() {
        java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super LoginFragment>> presenterFields = new java.util.ArrayList<>();
        // One entry for each @InjectPresenter field on the fragment.
        presenterFields.add(new presenterBinder());
        return presenterFields;
    }
}
