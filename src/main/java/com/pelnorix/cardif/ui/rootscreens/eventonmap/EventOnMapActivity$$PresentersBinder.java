/*
 * Tells Moxy about one presenter field, EventOnMapActivity.presenter, with type LOCAL and no tag.
 * getPresenterFields builds a new list holding that binder on each call. providePresenter creates
 * an EventOnMapPresenter that gets nothing from the activity, and bind casts and stores it in the
 * field.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about EventOnMapActivity's single presenter field.
 */
public class EventOnMapActivity$$PresentersBinder extends PresenterBinder<EventOnMapActivity> {

    @Override
    public List<PresenterField<?, ? super EventOnMapActivity>> getPresenterFields() {
        List<PresenterField<?, ? super EventOnMapActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // No tag and no presenter id, type LOCAL, with the class naming the presenter type
            // held.
            super(null, PresenterType.LOCAL, null, EventOnMapPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((EventOnMapActivity) target).presenter = (EventOnMapPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            EventOnMapActivity target = (EventOnMapActivity) delegated;
            // The presenter is built with no arguments, so it receives none of the activity's
            // event data.
            return new EventOnMapPresenter();
        }
    }
}
