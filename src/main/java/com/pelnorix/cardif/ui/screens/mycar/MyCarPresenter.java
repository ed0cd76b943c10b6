/*
 * Drives the car screen: it asks for permissions on first attach, then loads the car's info for
 * the device's current position and, on request, passes the current position to the view for a
 * route to the car. Results arrive asynchronously from several sources: the event bus
 * (PermissionsEvent), Rx subscriptions to the location provider and DataService, and a broadcast
 * receiver that triggers reloads. All view output goes through getViewState, so commands are
 * queued for the view if none is attached at that moment. The bus and receiver registrations made
 * here are undone in onDestroy, and each subscription is passed to unsubscribeOnDestroy.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.arellomobile.mvp.InjectViewState;
import com.google.android.gms.location.LocationRequest;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.android.sdk.TrackingUpdateDataReceiver;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.common.LocationUtils;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.SwitchScreenEvent;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.main.events.PermissionsEvent;
import com.pelnorix.cardif.ui.rootscreens.main.events.RequestPermissions;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import javax.inject.Inject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

@InjectViewState
public class MyCarPresenter extends BasePresenter<MyCarView> {

    @Inject DataService dataService;
    @Inject ProfileService profileService;
    @Inject Application application;

    private RxPermissions permissions;

    /**
     * bus is one of the fields filled by injection (see MyCarPresenter_MembersInjector), so inject
     * must run before register. Registering here, before any view attaches, lets the
     * PermissionsEvent that answers onFirstViewAttach's request reach obtainPermissions.
     */
    public MyCarPresenter(RxPermissions permissions) {
        this.permissions = permissions;
        App.component().inject(this);
        bus.register(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The reply comes back as a PermissionsEvent handled by obtainPermissions, and that
        // handler starts the first load.
        bus.post(new RequestPermissions());
        // Registered on the Application rather than a view, so it outlives view recreation;
        // onDestroy unregisters it.
        application.registerReceiver(trackingReceiver, new IntentFilter("com.pelnorix.android.sdk.update.ui.action"));
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.PARKING;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openMyAuto();
    }

    /**
     * Reports progress as startLoadingData, then on every exit path finishLoadingData followed by
     * one outcome: filedLoadingData (GPS off or service error), filedGettingLocation (location
     * failure) or successfulLoadingData.
     */
    public void loadData() {
        getViewState().startLoadingData();
        // Checked up front so no location request is made with GPS off; the message here is a
        // localized string, unlike the service error text further down.
        if (!LocationUtils.isGpsEnabled(application)) {
            getViewState().finishLoadingData();
            getViewState().filedLoadingData(application.getString(R.string.car_view_error_gps_disable));
            return;
        }
        // High accuracy with a 100 ms interval asks for a quick fix; first() below keeps only the
        // first update, then completes and ends the location stream.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(100);

        // The outer subscription yields one Location; its latitude and longitude feed a second
        // request to DataService. That inner subscription is registered too, so it is cancelled if
        // the presenter is destroyed mid-request.
        unsubscribeOnDestroy(
                new ReactiveLocationProvider(application)
                        .getUpdatedLocation(request)
                        .first()
                        .subscribe(
                                location -> unsubscribeOnDestroy(
                                        dataService
                                                .getCarInfo(location.getLatitude(), location.getLongitude())
                                                .compose(Utils.applySchedulers())
                                                .subscribe(
                                                        car -> {
                                                            // finishLoadingData comes before each outcome so the
                                                            // view leaves its progress state before it shows
                                                            // data or an error.
                                                            getViewState().finishLoadingData();
                                                            // The user status is read when the car arrives, not
                                                            // when loading began.
                                                            getViewState().successfulLoadingData(car, profileService.getUserStatus());
                                                        },
                                                        error -> {
                                                            getViewState().finishLoadingData();
                                                            getViewState().filedLoadingData(error.getMessage());
                                                        }
                                                )
                                ),
                                e -> {
                                    // Any error from the location stream lands here and is
                                    // reported as a location failure, not a data failure.
                                    getViewState().finishLoadingData();
                                    getViewState().filedGettingLocation();
                                }
                        )
        );
    }

    public void clickErrors() {
        router.navigateTo("OBD_ERRORS_ACTIVITY_SCREEN");
    }

    /**
     * Unlike loadData, GPS off here shows a plain error and skips startRoute, so there is no route
     * progress to end.
     */
    public void clickFindCar() {
        if (!LocationUtils.isGpsEnabled(application)) {
            getViewState().showError(R.string.car_view_error_gps_disable);
            return;
        }
        // startRoute must be followed by finishRoute: on a location error the handler below calls
        // it, otherwise calculateRouteFinished does.
        getViewState().startRoute();
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(100);

        // The presenter does no routing itself; it only passes the first location fix on to the
        // view.
        unsubscribeOnDestroy(
                new ReactiveLocationProvider(application)
                        .getUpdatedLocation(request)
                        .first()
                        .subscribe(
                                location -> getViewState().obtainLocation(location),
                                e -> {
                                    getViewState().finishRoute();
                                    getViewState().filedRoute();
                                }
                        )
        );
    }

    /**
     * Handles the answer to RequestPermissions: when refused, the map is hidden and no load
     * starts; when granted, the map is set up before loadData runs.
     */
    @Subscribe
    public void obtainPermissions(PermissionsEvent event) {
        if (!event.granted) {
            getViewState().showError(R.string.car_view_request_permissions_error);
            getViewState().hideMap();
        } else {
            getViewState().initMap();
            loadData();
        }
    }

    /**
     * The order depends on the outcome: on success the routes are shown before finishRoute ends
     * progress; on failure progress ends first and then filedRoute reports it.
     */
    public void calculateRouteFinished(boolean success, List<RouteResult> results) {
        if (success) {
            getViewState().successfulRoute(results);
            getViewState().finishRoute();
        } else {
            getViewState().finishRoute();
            getViewState().filedRoute();
        }
    }

    public void onErrorCancel() {
        getViewState().cancelError();
    }

    /**
     * Each tracking broadcast that reaches progressChanges reloads the car data, whatever
     * inProgress is; the other callbacks have empty bodies, so those broadcasts change nothing
     * here.
     */
    private BroadcastReceiver trackingReceiver = new TrackingUpdateDataReceiver() {
        @Override
        protected void requestPermissions() {

        }

        @Override
        protected void progressChanges(boolean inProgress) {
            loadData();
        }

        @Override
        protected void onSpeedUpdate(String speed) {

        }

        @Override
        protected void distanceChanges(String distance) {

        }

        @Override
        protected void invalidDeviceID() {

        }

        @Override
        protected void timerResult(String elapsedTime) {

        }

        @Override
        protected void trackingHasStopped() {

        }
    };

    /**
     * Undoes the bus registration from the constructor and the receiver registration from
     * onFirstViewAttach before the base class's own teardown.
     */
    @Override
    public void onDestroy() {
        bus.unregister(this);
        application.unregisterReceiver(trackingReceiver);
        super.onDestroy();
    }

    /**
     * Asks the host over the bus to switch to the service screen, rather than navigating through
     * the router as clickErrors does.
     */
    public void clickScheduleTI() {
        bus.post(new SwitchScreenEvent("SERVICE_FRAGMENT"));
    }

    /**
     * Routed through the view state, where callNumber runs once and is not replayed to a view that
     * attaches later.
     */
    public void callToStation(String number) {
        getViewState().callNumber(number);
    }

}
