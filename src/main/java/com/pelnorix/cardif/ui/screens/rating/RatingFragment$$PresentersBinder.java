/*
 * Registers RatingFragment's presenter field with Moxy. bind writes the presenter into the
 * fragment, and providePresenter asks the fragment to build it.
 */
package com.pelnorix.cardif.ui.screens.rating;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about RatingFragment's single presenter field.
 */
public class RatingFragment$$PresentersBinder extends PresenterBinder<RatingFragment> {

    @Override
    public List<PresenterField<?, ? super RatingFragment>> getPresenterFields() {
        List<PresenterField<?, ? super RatingFragment>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // LOCAL scope, with a null tag and a null id. Only the presenter class is fixed here.
            super(null, PresenterType.LOCAL, null, RatingPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((RatingFragment) target).presenter = (RatingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            RatingFragment target = (RatingFragment) delegated;
            // Goes through the fragment's provider(), so the RatingType from the fragment's
            // arguments reaches the presenter's constructor.
            return target.provider();
        }
    }
}
