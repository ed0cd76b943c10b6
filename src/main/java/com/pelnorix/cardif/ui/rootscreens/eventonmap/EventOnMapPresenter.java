/*
 * Presenter of the event-on-map screen; it only fills its inherited fields and reports the
 * screen's opening to analytics.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

/**
 * Presenter of the event-on-map screen; the map itself is drawn by the activity.
 */
@InjectViewState
public class EventOnMapPresenter extends BasePresenter<EventOnMapView> {

    public EventOnMapPresenter() {
        super();
        // Fills the bus, router and analytics fields inherited from BasePresenter, including the
        // analytics used in sendAnalyticsOpenScreen.
        App.component().inject(this);
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openEventOnMap();
    }
}
