/*
 * Presenter typed on ScoringView. Its bus, router and analytics are injected from the app
 * component in the constructor, before any callback can use them.
 */
package com.pelnorix.cardif.ui.rootscreens.dashboard;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.screens.scoring.ScoringView;

/**
 * The dashboard screen's own actions: the screen-open event and the share button. The metric's
 * data comes from ScoringPresenter on the same view.
 */
@InjectViewState
public class DashboardPresenter extends BasePresenter<ScoringView> {

    public DashboardPresenter() {
        super();
        App.component().inject(this);
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        // Reported as opening the statistics-details screen.
        analytics.openStatisticsDetails();
    }

    public void clickShare() {
        // Goes through the view state, not the activity directly, so the command reaches whichever
        // view is attached.
        getViewState().takeScreenshot();
    }
}
