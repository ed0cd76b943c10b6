/*
 * Lets the MVP library fill the fragment's presenter field. getPresenterFields returns one field
 * descriptor. Its providePresenter builds a SetPasswordPresenter, and its bind assigns that
 * presenter to the fragment.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SetPasswordFragment$$PresentersBinder extends PresenterBinder<SetPasswordFragment> {

    @Override
    public List<PresenterField<?, ? super SetPasswordFragment>> getPresenterFields() {
        List<PresenterField<?, ? super SetPasswordFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

public class presenterBinder extends PresenterField {
    public presenterBinder() {
        super(null,
                PresenterType.LOCAL,
                null,
                SetPasswordPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((SetPasswordFragment) target).presenter = (SetPasswordPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object delegated) {
        // Builds a new presenter whenever the library asks for one; the delegated argument is not
        // used.
        return new SetPasswordPresenter();
    }
}

}
