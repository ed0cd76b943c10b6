/*
 * Shows car-service locations on a HERE map, lets the user tap one to see its details, call it, or
 * get a driving route from the phone's location, and lets them set a last technical-inspection
 * date. The fragment mostly carries out ServicePresenter's commands: it asks the presenter for a
 * location, sends map moves, routing results and chosen dates, and the presenter calls back into
 * methods such as obtainLocation, onServicesLoaded and successfulRoute. Markers on the map are
 * tracked in two lookups, marker to service and marker to cluster. showMarkers rebuilds both, and
 * a tap reads them. One overlay view covers the screen while a route is computed or a date is
 * sent.
 */
package com.pelnorix.cardif.ui.screens.service;

import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.mapping.MapView;
import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MapUtils;
import com.pelnorix.cardif.ui.common.TIView;
import com.pelnorix.cardif.ui.models.Service;
import com.pelnorix.cardif.ui.models.Services;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class ServiceFragment extends BaseFragment implements ServiceView {

    /**
     * Returns a new fragment with no arguments; everything it shows comes later from the
     * presenter.
     */
    static public final ServiceFragment instance() {
        return new ServiceFragment();
    }

    @BindView(R.id.service_view_map)
    MapView mapView;

    @BindView(R.id.service_view_map_container)
    ViewGroup mapContainer;

    @BindView(R.id.service_description_view)
    ServiceDescription serviceDescription;

    @BindView(R.id.smoke_view)
    View smokeView;

    @BindView(R.id.schedule_mainteance)
    TIView tiView;

    @BindView(R.id.service_view)
    CoordinatorLayout root;

    /**
     * Stays null until the first location arrives. clickRoute does nothing while it is null,
     * because its coordinate is the route's start.
     */
    private MapMarker phoneMarker;
    private Map map;

    private BottomSheetBehavior<ServiceDescription> sheetDescription;
    /**
     * The service whose details are open. showMarkers compares each service against it with
     * equals, so its marker stays red after the markers are rebuilt.
     */
    private Service selectedService;
    private boolean isRouting = false;
    /**
     * Keys are the service markers now on the map. showMarkers clears and refills this map, and
     * onMapObjectSelected tests membership here first.
     */
    private HashMap<MapMarker, Service> services = new HashMap<>();
    /**
     * Cluster markers now on the map, with the cluster each one stands for; showMarkers rebuilds
     * it alongside services.
     */
    private HashMap<MapMarker, Cluster> clusters = new HashMap<>();
    /**
     * Holds the debounced map-move stream so onDestroy can end it.
     */
    private Subscription mapTransformSubscription;
    private MapMarker selectedMarker;

    @InjectPresenter
    ServicePresenter presenter;

    @ProvidePresenter
    ServicePresenter providePresenter() {
        // RxPermissions is built from the host activity, so this needs the fragment to be attached
        // when the presenter is first requested.
        return new ServicePresenter(new RxPermissions(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the lines below, which use the bound serviceDescription view.
        ButterKnife.bind(this, view);

        presenter.setTitle();
        sheetDescription = BottomSheetBehavior.from(serviceDescription);
        // The details sheet starts hidden and only opens when a service marker is tapped.
        sheetDescription.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any exception from the map view's own state handling is swallowed. The null check covers
        // calls made before the views are bound.
        try {
            if (mapView != null)
                mapView.onSaveInstanceState();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mapView != null)
                mapView.onPause();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mapView != null)
                mapView.onResume();
        } catch (Exception ignore) {
        }
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override
    public void initMap() {
        // The map stays invisible until the presenter answers with a real location
        // (obtainLocation) or the fallback (obtainDefaultLocation).
        mapView.setVisibility(View.INVISIBLE);
        if (mapView != null) {
            this.map = mapView.getMap();
            // A new Map and its listeners are created only when the view has no map yet, so
            // calling initMap again adds no duplicate gesture or transform listeners.
            if (this.map == null) {
                this.map = new Map();
                this.mapView.setMap(map);
                presenter.findLocation();
                this.mapView.getMapGesture().addOnGestureListener(new MapGestureListener());
                // Report the map state to the presenter once the map has stopped moving
                mapTransformSubscription = Observable.<MapState>create(subscriber -> {
                    // Only the end of each move is forwarded. With a 250 ms debounce, move ends at
                    // 0, 100 and 200 ms give one report, about 250 ms after the last. debounce
                    // delivers on RxJava's computation scheduler, not the main thread.
                    Map.OnTransformListener transformListener = new Map.OnTransformListener() {
                        @Override
                        public void onMapTransformStart() {
                        }

                        @Override
                        public void onMapTransformEnd(MapState mapState) {
                            subscriber.onNext(mapState);
                        }
                    };
                    map.addTransformListener(transformListener);
                }).debounce(250, TimeUnit.MILLISECONDS).subscribe(mapState -> presenter.mapTransformed(mapState, map.getBoundingBox()));
            }
            // Labels follow the device locale. This is set on every call, even when the map
            // already existed.
            this.map.setMapDisplayLanguage(Locale.getDefault());
            this.map.setMapSecondaryDisplayLanguage(Locale.getDefault());
        }

    }

    @Override
    public void obtainDefaultLocation() {
        mapView.setVisibility(View.VISIBLE);
        // Used when no device location is available: a fixed point at the same zoom 17 that the
        // first real location gets.
        GeoCoordinate geo = new GeoCoordinate(55.753215, 37.622504);
        map.setCenter(geo, Map.Animation.NONE);
        map.setZoomLevel(17d);
    }

    @Override
    public void obtainLocation(Location lastKnownLocation) {
        mapView.setVisibility(View.VISIBLE);
        initPhoneMarker(lastKnownLocation);
    }

    /**
     * A marker found in neither lookup, such as the phone marker, is ignored.
     */
    private void onMapObjectSelected(MapMarker selectedObject) {
        if (services.containsKey(selectedObject)) {
            onServiceSelected(selectedObject);
        }
        else if (clusters.containsKey(selectedObject)) {
            onClusterSelected(selectedObject);
        }
    }

    /**
     * Every service marker is reset to green and only then is the tapped one painted red, so at
     * most one red marker remains. The tapped service is stored for the call and route buttons.
     */
    private void onServiceSelected(MapMarker selectedObject) {
        final Service service = services.get(selectedObject);
        if (service != null) {
            for (MapMarker marker : services.keySet()) {
                marker.setIcon(MapUtils.getGreenMarkerImage());
            }
            selectedService = service;
            selectedMarker = selectedObject;
            serviceDescription.bind(service);
            sheetDescription.setState(BottomSheetBehavior.STATE_EXPANDED);
            selectedObject.setIcon(MapUtils.getRedMarkerImage());
        }
    }

    private void onClusterSelected(MapMarker selectedObject) {
        Cluster cluster = clusters.get(selectedObject);
        // Zooms the map to the box around the cluster's markers. The move that follows reaches the
        // presenter through the debounced transform stream.
        map.zoomTo(MapUtils.getClusterBoundingBox(cluster.getMarkers()), Map.Animation.NONE, -1);
    }

    /**
     * Only onMapObjectsSelected acts. Every other callback is empty or returns false, which leaves
     * those gestures to the map's default handling.
     */
    private class MapGestureListener implements MapGesture.OnGestureListener {
        @Override
        public void onPanStart() {

        }

        @Override
        public void onPanEnd() {

        }

        @Override
        public void onMultiFingerManipulationStart() {

        }

        @Override
        public void onMultiFingerManipulationEnd() {

        }

        @Override
        public boolean onMapObjectsSelected(List<ViewObject> list) {
            // Only the first MapMarker in the hit list is handled. When markers overlap, whichever
            // the map lists first wins.
            for (ViewObject viewObject : list) {
                if (viewObject instanceof MapMarker) {
                    ServiceFragment.this.onMapObjectSelected((MapMarker) viewObject);
                    break;
                }
            }
            // Returns false even after handling a marker, so the tap is not marked as consumed.
            return false;
        }

        @Override
        public boolean onTapEvent(PointF pointF) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(PointF pointF) {
            return false;
        }

        @Override
        public void onPinchLocked() {

        }

        @Override
        public boolean onPinchZoomEvent(float v, PointF pointF) {
            return false;
        }

        @Override
        public void onRotateLocked() {

        }

        @Override
        public boolean onRotateEvent(float v) {
            return false;
        }

        @Override
        public boolean onTiltEvent(float v) {
            return false;
        }

        @Override
        public boolean onLongPressEvent(PointF pointF) {
            return false;
        }

        @Override
        public void onLongPressRelease() {

        }

        @Override
        public boolean onTwoFingerTapEvent(PointF pointF) {
            return false;
        }
    }

    /**
     * Only the first fix centres the map and zooms to 17. Later fixes move the marker, removing it
     * from the map and adding it back, without moving the camera away from where the user left it.
     */
    private void initPhoneMarker(Location location) {
        GeoCoordinate geo = new GeoCoordinate(location.getLatitude(), location.getLongitude());
        if (phoneMarker == null) {
            map.setCenter(geo, Map.Animation.NONE);
            map.setZoomLevel(17d);
            phoneMarker = new MapMarker();
            phoneMarker.setCoordinate(geo);
            Image icon = MapUtils.getPhoneImage();
            phoneMarker.setIcon(icon);
            map.addMapObject(phoneMarker);
        } else {
            phoneMarker.setCoordinate(geo);
            map.removeMapObject(phoneMarker);
            map.addMapObject(phoneMarker);
        }
    }

    @OnClick(R.id.service_description_view_call)
    public void clickCall() {
        // The presenter decides what happens, and may call back into call(service) below.
        presenter.call(selectedService);
    }

    @Override
    public void call(Service service) {
        // ACTION_DIAL opens the dialer with the service's number filled in; it does not place the
        // call.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service.phone));
        getContext().startActivity(intent);
    }

    @OnClick(R.id.service_description_view_route)
    public void clickRoute() {
        if (phoneMarker == null) {
            return;
        }
        // The overlay goes up before the route is calculated in the background; finishRoute
        // removes it once the presenter has the result.
        startRoute();
        calculateRoute(selectedService);
    }

    @Override
    public void startRoute() {
        smokeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishRoute() {
        smokeView.setVisibility(View.GONE);
    }

    /**
     * Plans a fastest car route with two waypoints, the phone marker's position first and then the
     * service. RouteManager reports the result asynchronously to RouteListener.
     */
    private void calculateRoute(Service service) {
        final RouteManager manager = new RouteManager();
        final RoutePlan routePlan = new RoutePlan();
        final RouteListener listener = new RouteListener();

        routePlan.addWaypoint(phoneMarker.getCoordinate());
        routePlan.addWaypoint(new GeoCoordinate(service.latitude, service.longitude));

        RouteOptions routeOptions = new RouteOptions();
        routeOptions.setTransportMode(RouteOptions.TransportMode.CAR);
        routeOptions.setRouteType(RouteOptions.Type.FASTEST);
        routePlan.setRouteOptions(routeOptions);

        manager.calculateRoute(routePlan, listener);
    }

    private MapRoute mapRoute;

    private class RouteListener implements RouteManager.Listener {

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onCalculateRouteFinished(RouteManager.Error error, List<RouteResult> list) {
            // The error code is reduced to one success flag; the presenter then picks
            // successfulRoute or a failure message.
            presenter.calculateRouteFinished(error == RouteManager.Error.NONE, list);
        }
    }

    @Override
    public void successfulRoute(List<RouteResult> list) {
        // Only one route is kept on the map; the previous one is removed before the new one is
        // drawn. Only the first result in the list is drawn.
        if(mapRoute != null) {
            map.removeMapObject(mapRoute);
        }
        mapRoute = new MapRoute(list.get(0).getRoute());
        map.addMapObject(mapRoute);
    }

    private AlertDialog errorDialog;

    @Override
    public void onFailed(String message) {
        // Kept in errorDialog so cancelError can close it. Cancelling it, by the user or by
        // cancelError, reports to the presenter through onErrorCancel.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(dialogInterface -> presenter.onErrorCancel())
                .show();
    }


    @Override
    public void onServicesLoaded(Services services) {
        bind(services);
    }

    private void bind(Services services) {
        showMarkers(services.services);
        tiView.setVisibility(View.VISIBLE);
        if(services.dateLastTI != null) {
            // The last inspection date is written as day.month.year, with two-digit day and month
            // and a four-digit year, after its label and a space. Both branches send clicks to
            // presenter.clickTI.
            tiView.bind(getString(R.string.ti_view_setup_date_ti), String.format(Locale.getDefault(),"%s %s", getString(R.string.ti_view_last_date_ti), new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(services.dateLastTI)), v -> presenter.clickTI());
        } else {
            tiView.bind(getString(R.string.ti_view_setup_date_ti), v -> presenter.clickTI());
        }
    }

    @Override
    public void showProfileError(String message) {
        // Cannot be cancelled and has no cancel callback, so it stays until cancelError closes it.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .show();
    }

    private DatePickerFragmentDialog datePickerDialog;

    @Override
    public void showDatePickerDialog() {
        // The picked year, month and day go to the presenter exactly as the picker delivers them;
        // cancelling the picker is reported too.
        datePickerDialog = DatePickerFragmentDialog.newInstance((view, year, month, dayOfMonth) -> presenter.sendTIDate(year, month, dayOfMonth));
        datePickerDialog.setOnCancelListener(dialogInterface -> presenter.clickCancelDateDialog());
        datePickerDialog.show(getFragmentManager(), "");
    }
    @Override
    public void hideDatePickerDialog() {
        // Dismisses only a picker that was created and is still visible; otherwise it does
        // nothing.
        if(datePickerDialog != null && datePickerDialog.isVisible()) {
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void startSendTIDate() {
        smokeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishSendTiDate() {
        smokeView.setVisibility(View.GONE);
    }

    @Override
    public void filedSendTIDate(String message) {
        // Same as onFailed: a cancelable dialog whose cancel is reported back to the presenter.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(dialogInterface -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void successfulSendTiDate(Services services) {
        // Redraws the markers and the inspection panel with the returned data before confirming
        // the save.
        bind(services);
        Snackbar.make(root, R.string.service_ti_date_has_saved, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int resId) {
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(resId)
                .setOnCancelListener(dialogInterface -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void cancelError() {
        if(errorDialog != null && errorDialog.isShowing()) {
            // cancel(), unlike dismiss(), fires the dialog's cancel listener, so
            // presenter.onErrorCancel runs for dialogs that have one.
            errorDialog.cancel();
        }
    }

    @Override
    public void hideMap() {
        mapContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Ending the stream stops debounced map moves from reaching the presenter after the
        // fragment is destroyed.
        if(mapTransformSubscription != null) {
            mapTransformSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds one new marker per service, red for the selected service and green otherwise. It
     * groups them with MapUtils.cluster, removes every old service and cluster marker, then adds
     * all the new service markers and one marker per cluster. Both lookups are refilled so taps
     * resolve against the new markers.
     */
    public void showMarkers(List<Service> services) {

        List<MapMarker> markers = new ArrayList<>();
        List<Service> servicesList = new ArrayList<>();

        for (Service service : services) {

            final Image image = service.equals(selectedService) ? MapUtils.getRedMarkerImage() : MapUtils.getGreenMarkerImage();
            final MapMarker marker = new MapMarker(new GeoCoordinate(service.latitude, service.longitude), image);
            markers.add(marker);
            servicesList.add(service);
        }

        // The zoom level is cut to a whole number before clustering, e.g. 16.7 becomes 16.
        ArrayList<Cluster> clusters = MapUtils.cluster(markers, (int) map.getZoomLevel(), servicesList);

        // The keys are copied first because the maps are cleared below, before the old markers are
        // removed from the map.
        List<MapMarker> markerList = new ArrayList<>(this.services.keySet());
        List<MapMarker> markerList2 = new ArrayList<>(this.clusters.keySet());

        List<MapObject> mapObjects = new ArrayList<>();
        for (MapMarker marker : markerList) {
            mapObjects.add(marker);
        }
        this.services.clear();

        for (MapMarker marker : markerList2) {
            mapObjects.add(marker);
        }
        this.clusters.clear();


        map.removeMapObjects(mapObjects);
        // markers and servicesList are filled in the same loop, so index i pairs each marker with
        // its service.
        for (int i = 0; i < markers.size(); i++) {
            map.addMapObject(markers.get(i));
            this.services.put(markers.get(i), servicesList.get(i));
        }

        for (Cluster cluster : clusters) {
            // The cluster icon is drawn from how many markers the cluster holds.
            Image clusterImage = MapUtils.getClusterImage(getContext(), cluster.getMarkersListSize());
            MapMarker clusterMarker = new MapMarker();
            clusterMarker.setIcon(clusterImage);
            clusterMarker.setCoordinate(new GeoCoordinate(cluster.getLatitude(), cluster.getLongitude()));
            this.clusters.put(clusterMarker, cluster);
            map.addMapObject(clusterMarker);
        }
    }
}
