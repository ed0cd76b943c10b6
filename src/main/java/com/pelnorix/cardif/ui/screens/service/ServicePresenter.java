/*
 * Drives the service map screen. The constructor injects dependencies and registers on the event
 * bus. On first attach the presenter asks for permissions through a bus event, and the
 * PermissionsEvent answer decides whether the map is initialised or hidden. Map moves reach
 * mapTransformed, which turns the visible box into a centre and radius for loadData; loadData
 * stores those values so that sendTIDate can reload the same area after saving a date. Location
 * lookup, calls and date submission report back only through view state commands, and each
 * subscription is handed to unsubscribeOnDestroy.
 */
package com.pelnorix.cardif.ui.screens.service;

import android.Manifest;
import android.app.Application;

import com.arellomobile.mvp.InjectViewState;
import com.google.android.gms.location.LocationRequest;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.common.LocationUtils;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.Service;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.main.events.PermissionsEvent;
import com.pelnorix.cardif.ui.rootscreens.main.events.RequestPermissions;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

@InjectViewState
public class ServicePresenter extends BasePresenter<ServiceView> {

    @Inject
    Application application;
    @Inject
    DataService dataService;
    @Inject
    ProfileService profileService;

    private RxPermissions permissions;
    /**
     * The area of the last loadData call, reused by sendTIDate; all three are 0 until the first
     * loadData.
     */
    private double lastRadius, lastLat, lastLon;

    public ServicePresenter(RxPermissions permissions) {
        this.permissions = permissions;
        // Injection must come before bus.register because bus is one of the injected fields.
        App.component().inject(this);
        bus.register(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The answer comes back as a PermissionsEvent handled by obtainPermissions.
        bus.post(new RequestPermissions());
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.SERVICE;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openMaintenanceService();
    }

    /**
     * Stores the area before the request is made, so a later sendTIDate reloads this area even if
     * this request fails.
     */
    public void loadData(double lat, double lon, double radius) {
        lastLat = lat;
        lastLon = lon;
        lastRadius = radius;
        unsubscribeOnDestroy(dataService.getServices(lat, lon, radius)
                .compose(Utils.applySchedulers())
                .subscribe(services -> getViewState().onServicesLoaded(services),
                        e -> getViewState().onFailed(e.getMessage())));
    }

    public void findLocation() {
        // Without GPS no progress is started and no location is requested.
        if (!LocationUtils.isGpsEnabled(application)) {
            getViewState().showError(R.string.car_view_error_gps_disable);
            return;
        }
        getViewState().startRoute();
        // High accuracy updates every 1000 ms, but first() keeps only the first fix; an error,
        // including a stream that ends empty, falls back to the default location.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000);
        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(application);
        unsubscribeOnDestroy(locationProvider.getUpdatedLocation(request).first().subscribe(location -> {
            getViewState().finishRoute();
            getViewState().obtainLocation(location);
        }, e -> {
            getViewState().finishRoute();
            getViewState().obtainDefaultLocation();
        }));
    }

    public void mapTransformed(MapState state, GeoBoundingBox geoBox) {
        // For example, a box height of 3000 gives a search radius of 2000 around the map centre.
        double distanceToServices = geoBox.getHeight() / 1.5;
        loadData(state.getCenter().getLatitude(), state.getCenter().getLongitude(), distanceToServices);
    }

    @Subscribe
    public void obtainPermissions(PermissionsEvent event) {
        // A refusal both reports an error and hides the map; initMap runs only after a grant.
        if (!event.granted) {
            getViewState().showError(R.string.car_view_request_permissions_error);
            getViewState().hideMap();
        } else {
            getViewState().initMap();
        }
    }

    public void call(Service service) {
        // A null service is ignored without asking for the permission.
        if (service == null) return;
        // CALL_PHONE is requested on every call; b is true only when it is granted.
        unsubscribeOnDestroy(permissions.request(Manifest.permission.CALL_PHONE).subscribe(b -> {
            if (b) {
                getViewState().call(service);
            } else {
                getViewState().showError(R.string.car_view_request_permissions_error);
            }
        }));
    }

    /**
     * finishRoute runs in both branches, and on success the results are shown before it.
     */
    public void calculateRouteFinished(boolean success, List<RouteResult> routeResults) {
        if (success) {
            getViewState().successfulRoute(routeResults);
            getViewState().finishRoute();
        } else {
            getViewState().finishRoute();
        }
    }

    public void onErrorCancel() {
        getViewState().cancelError();
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    public void clickTI() {
        getViewState().showDatePickerDialog();
    }

    public void sendTIDate(int year, int month, int day) {
        // nowDate is read before the picked date is written into the same Calendar, which keeps
        // the current time of day. So picking today gives the same instant and is accepted, while
        // tomorrow is rejected. Calendar.MONTH is zero-based, so month must be 0 to 11.
        Calendar currentCalendar = Calendar.getInstance();
        long nowDate = currentCalendar.getTimeInMillis();
        currentCalendar.set(Calendar.YEAR, year);
        currentCalendar.set(Calendar.MONTH, month);
        currentCalendar.set(Calendar.DAY_OF_MONTH, day);

        // a date later than now is rejected
        if (currentCalendar.getTimeInMillis() > nowDate) {
            getViewState().showError(R.string.service_ti_date_old_error);
            return;
        }

        getViewState().startSendTIDate();

        // The boolean from setupTIDate is ignored. Services are then reloaded for the stored area,
        // and a failure in either step goes to the error handler.
        unsubscribeOnDestroy(dataService.setupTIDate(currentCalendar.getTime())
                .flatMap((b) -> dataService.getServices(lastLat, lastLon, lastRadius))
                .compose(Utils.applySchedulers())
                .subscribe(services -> {
                    // finishSendTiDate is called first in both outcomes, so the progress state
                    // always ends.
                    getViewState().finishSendTiDate();
                    getViewState().successfulSendTiDate(services);
                }, e -> {
                    getViewState().finishSendTiDate();
                    getViewState().filedSendTIDate(e.getMessage());
                }));
    }

    public void clickCancelDateDialog() {
        getViewState().hideDatePickerDialog();
    }
}
