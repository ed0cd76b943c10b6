/*
 * Tells the MVP library how to create the presenter for ProfileFragment and attach it.
 * getPresenterFields returns one field descriptor: its providePresenter builds a new
 * ProfilePresenter, and its bind writes that presenter into the fragment's presenter field.
 */
package com.pelnorix.cardif.ui.screens.profile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ProfileFragment$$PresentersBinder extends com.arellomobile.mvp.PresenterBinder<ProfileFragment> {

    public class presenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public presenterBinder() {
            // PresenterType.LOCAL ties the presenter to this fragment instead of sharing it
            // globally; the two nulls give no custom tag or presenter id.
            super(null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, ProfilePresenter.class);
        }

        @Override
        public void bind(Object target, com.arellomobile.mvp.MvpPresenter presenter) {
            ((ProfileFragment) target).presenter = (ProfilePresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {

            return new ProfilePresenter();
        }

    }

    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<?, ? super ProfileFragment>> getPresenterFields() {
        // A new list is built on every call, holding one entry for the fragment's single
        // @InjectPresenter field.
        List<com.arellomobile.mvp.presenter.PresenterField<?,? super ProfileFragment>> list = new ArrayList<>();
        
        list.add(new presenterBinder());

        return list;
    }
}
