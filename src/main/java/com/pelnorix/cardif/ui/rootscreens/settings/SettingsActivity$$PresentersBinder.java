/*
 * Tells Moxy how to create and assign the presenter of SettingsActivity. It registers one field
 * binder. That binder builds the presenter by calling the activity's providePresenter method and
 * writes the result into the activity's presenter field.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity$$PresentersBinder extends PresenterBinder<SettingsActivity> {
    @Override
    public List<PresenterField<?,? super SettingsActivity>> getPresenterFields() {
        List<PresenterField<?,? super SettingsActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());

        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // PresenterType.LOCAL ties the presenter to this view instance rather than sharing it
            // globally.
            super(null, PresenterType.LOCAL, null, SettingsPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((SettingsActivity) target).presenter = (SettingsPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object target) {
            // Going through the activity's provider method lets the presenter receive an
            // RxPermissions built on that activity.
            return ((SettingsActivity) target).providePresenter();
        }
    }
}
