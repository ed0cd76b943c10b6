/*
 * Lists TripActivity's single presenter field for Moxy. The binder creates the presenter through
 * the activity's provider method and writes it into the presenter field.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about TripActivity's single presenter field.
 */
public class TripActivity$$PresentersBinder extends PresenterBinder<TripActivity> {

    @Override
    public List<PresenterField<?, ? super TripActivity>> getPresenterFields() {
        List<PresenterField<?, ? super TripActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    /**
     * LOCAL type with no tag or id; the last argument names TripPresenter as the class to create.
     */
    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, TripPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((TripActivity) target).presenter = (TripPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            TripActivity target = (TripActivity) delegated;
            // Delegates to TripActivity.provider, so the presenter is built with the trip id and
            // an RxPermissions for this activity.
            return target.provider();
        }
    }
}
