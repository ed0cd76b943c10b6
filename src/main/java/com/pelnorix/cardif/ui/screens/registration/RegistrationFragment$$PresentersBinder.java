/*
 * Tells the MVP library how to supply RegistrationFragment's presenter. getPresenterFields returns
 * one field descriptor: providePresenter creates the RegistrationPresenter, and bind assigns it to
 * the fragment's presenter field.
 */
package com.pelnorix.cardif.ui.screens.registration;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class RegistrationFragment$$PresentersBinder extends PresenterBinder<RegistrationFragment> {

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // Declares a LOCAL presenter of class RegistrationPresenter.
            super(null, PresenterType.LOCAL, null, RegistrationPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((RegistrationFragment) target).presenter = (RegistrationPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) { return new RegistrationPresenter();
        }
    }

    @Override
    public List<PresenterField<?, ? super RegistrationFragment>> getPresenterFields() {
        // A fresh single-element list is returned on every call.
        List presenters = new ArrayList();
        presenters.add(new presenterBinder());
        return presenters;
    }
}
