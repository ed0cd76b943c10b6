/*
 * Supplies Moxy with the single presenter field of StatisticsFragment. getPresenterFields returns
 * one presenterBinder: its providePresenter builds a new StatisticsPresenter, and its bind stores
 * the presenter Moxy hands back into the fragment's presenter field.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment$$PresentersBinder extends PresenterBinder<StatisticsFragment> {
    @Override
    public List<PresenterField<?, ? super StatisticsFragment>> getPresenterFields() {
        List presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, StatisticsPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((StatisticsFragment) target).presenter = (StatisticsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object target) {
            // Building the presenter runs its constructor, which performs dependency injection and
            // then registers the presenter on the event bus.
            StatisticsPresenter presenter = new StatisticsPresenter();
            return presenter;
        }
    }
}
