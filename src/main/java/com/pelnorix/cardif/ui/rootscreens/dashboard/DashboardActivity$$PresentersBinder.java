/*
 * Lists DashboardActivity's presenter fields for Moxy, in order. presenterBinder builds a
 * DashboardPresenter without arguments and stores it in presenter. scoringPresenterBinder asks the
 * activity's provideScoring for its presenter and stores the result in scoringPresenter.
 */
package com.pelnorix.cardif.ui.rootscreens.dashboard;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.pelnorix.cardif.ui.screens.scoring.ScoringPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about DashboardActivity's two presenter fields: the screen's own presenter and the
 * metric's scoring presenter, built from the activity's type.
 */
public class DashboardActivity$$PresentersBinder extends PresenterBinder<DashboardActivity> {

    @Override
    public List<PresenterField<?, ? super DashboardActivity>> getPresenterFields() {
        List<PresenterField<?, ? super DashboardActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());
        list.add(new scoringPresenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // Registered as LOCAL, so the presenter's lifetime is tied to this activity rather
            // than shared globally.
            super(null, PresenterType.LOCAL, null, DashboardPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((DashboardActivity) target).presenter = (DashboardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new DashboardPresenter();
        }
    }

    public class scoringPresenterBinder extends PresenterField {

        public scoringPresenterBinder() {
            // Also LOCAL. Its creation goes through the activity, not a bare constructor, because
            // ScoringPresenter needs the metric type.
            super(null, PresenterType.LOCAL, null, ScoringPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((DashboardActivity) target).scoringPresenter = (ScoringPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            DashboardActivity target = (DashboardActivity) delegated;
            // The ScoringPresenter is built with whatever type the activity holds right now. If
            // this runs before onExtractParams has set it, the MILEAGE default is used.
            return target.provideScoring();
        }
    }
}
