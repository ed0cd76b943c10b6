/*
 * Describes CropActivity's one presenter field to Moxy. getPresenterFields returns a single entry,
 * and that entry both builds a new CropActivityPresenter and writes it into the activity's
 * presenter field.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about CropActivity's single presenter field.
 */
public class CropActivity$$PresentersBinder extends PresenterBinder<CropActivity> {

    @Override
    public List<PresenterField<?, ? super CropActivity>> getPresenterFields() {
        List<PresenterField<?, ? super CropActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // Registered as LOCAL, so the presenter's lifetime is tied to this activity rather
            // than shared globally.
            super(null, PresenterType.LOCAL, null, CropActivityPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((CropActivity) target).presenter = (CropActivityPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            CropActivity target = (CropActivity) delegated;
            // Unlike a @ProvidePresenter field, this one needs nothing from the activity, so a
            // no-argument constructor call is enough.
            return new CropActivityPresenter();
        }
    }
}
