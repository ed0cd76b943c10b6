/*
 * Loads the statistics shown by StatisticsFragment and turns card clicks into navigation. The
 * constructor injects dependencies and then registers on the event bus, and the first view attach
 * triggers loadStatistics. That method brackets the request with start and finish calls on the
 * view state, then reports the data with the user status, or the error message. Share points, a
 * share-completed bus event and the fragment's retry all reload the same way. An untyped share
 * event asks the view for a screenshot, and onDestroy unregisters from the bus.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.enums.StatisticInfoType;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.main.events.AfterShareEvent;
import com.pelnorix.cardif.ui.rootscreens.main.events.ShareEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

@InjectViewState
public class StatisticsPresenter extends BasePresenter<StatisticsView> {

    @Inject
    DataService dataService;
    @Inject
    ProfileService profileService;

    public StatisticsPresenter(){
        // Injection must come first: it sets the inherited bus field, which bus.register then
        // uses.
        App.component().inject(this);
        bus.register(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.STATISTICS;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openStatistics();
    }

    @Override
    protected void onFirstViewAttach(){
        super.onFirstViewAttach();
        loadStatistics();
    }

    public void loadStatistics(){
        // Both outcomes call finishLoadStatistics before reporting, so the overlay is hidden
        // before the content or the message appears.
        getViewState().startLoadStatistics();
        unsubscribeOnDestroy(
                dataService.statistics()
                        .compose(Utils.applySchedulers())
                        .subscribe(statistics -> {
                                    getViewState().finishLoadStatistics();
                                    getViewState().loadStatisticsSuccessful(statistics, profileService.getUserStatus());
                                },
                                e -> {
                                    e.printStackTrace();
                                    getViewState().finishLoadStatistics();
                                    getViewState().loadStatisticsFail(e.getMessage());
                                })
        );
    }

    public void getSharePoints(){
        unsubscribeOnDestroy(
                dataService.getSharePoints()
                        .compose(Utils.applySchedulers())
                        .subscribe(b -> loadStatistics(),
                                Throwable::printStackTrace)
        );
    }

    public void clickMileage() {
        // Every card except OBD errors opens the same dashboard screen and names the metric to
        // show through a StatisticInfoType argument.
        router.navigateTo("DASHBOARD_ACTIVITY_SCREEN", StatisticInfoType.MILEAGE);
    }

    public void clickManuevers() {
        router.navigateTo("DASHBOARD_ACTIVITY_SCREEN", StatisticInfoType.MANEUVER);
    }

    public void clickSpeed() {
        router.navigateTo("DASHBOARD_ACTIVITY_SCREEN", StatisticInfoType.SPEEDING);
    }

    public void clickTime() {
        router.navigateTo("DASHBOARD_ACTIVITY_SCREEN", StatisticInfoType.DRIVING);
    }

    public void clickBurning() {
        router.navigateTo("DASHBOARD_ACTIVITY_SCREEN", StatisticInfoType.FUEL);
    }

    public void clickActivity() {
        router.navigateTo("DASHBOARD_ACTIVITY_SCREEN", StatisticInfoType.SOCIAL_ACTIVITY);
    }

    public void clickErrors() {
        router.navigateTo("OBD_ERRORS_ACTIVITY_SCREEN");
    }

    public void clickPhone() {
        router.navigateTo("DASHBOARD_ACTIVITY_SCREEN", StatisticInfoType.PHONE);
    }

    @Subscribe
    public void shareSubscriber(ShareEvent shareEvent) {
        // Share events that carry a type are ignored here.
        if (shareEvent.type == null) {
            getViewState().shareScreen();
        }
    }

    @Subscribe
    public void refreshAfterShareSubscriber(AfterShareEvent afterShareEvent) {
        loadStatistics();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in the constructor, so no further bus events reach this
        // presenter.
        bus.unregister(this);
        super.onDestroy();
    }
}
