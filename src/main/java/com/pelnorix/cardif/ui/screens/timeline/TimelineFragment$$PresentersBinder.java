/*
 * Gives Moxy one presenter field for TimelineFragment, with local scope and no tag. Moxy uses it
 * to create the presenter and then assign it to the fragment's field.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about TimelineFragment's single presenter field.
 */
public class TimelineFragment$$PresentersBinder extends PresenterBinder<TimelineFragment> {

    @Override
    public List<PresenterField<?, ? super TimelineFragment>> getPresenterFields() {
        List<PresenterField<?, ? super TimelineFragment>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // LOCAL scope with a null tag ties the presenter to this fragment alone.
            super(null, PresenterType.LOCAL, null, TimelinePresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((TimelineFragment) target).presenter = (TimelinePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            TimelineFragment target = (TimelineFragment) delegated;
            // A new TimelinePresenter with no arguments every time Moxy asks for one.
            return new TimelinePresenter();
        }
    }
}
