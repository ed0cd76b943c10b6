/*
 * Shows one car's status screen. Once the presenter loads a Car, bind fills in brand, model,
 * picture, voltage, error count, weather and advice rows, and picks a driving, parked, evacuated
 * or plain layout. The map is used only after the presenter calls initMap, because that sets map,
 * and bind checks map before it takes the parked or evacuated branch; those branches drop a car
 * marker. obtainLocation then adds a phone marker and asks for a walking route between the two.
 * The result travels through RouteListener to the presenter and back into successfulRoute. All
 * three error dialogs are stored in one errorDialog field, and each reports its cancel to the
 * presenter.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.mapping.MapView;
import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.api.response.CarStatus;
import com.pelnorix.cardif.tracking.TrackingInteractor;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.common.TIView;
import com.pelnorix.cardif.ui.models.Car;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

public class MyCarFragment extends BaseFragment implements MyCarView {

    @BindView(R.id.smoke_view) View smoke;
    @BindView(R.id.car_view_brand) TextView brand;
    @BindView(R.id.car_view_model) TextView model;
    @BindView(R.id.car_view_automobile) ImageView image;
    @BindView(R.id.car_view_location) TextView location;
    @BindView(R.id.car_view_charge) TextView charge;
    @BindView(R.id.car_view_errors_count) TextView errorsCount;
    @BindView(R.id.car_view_obd_errors) FrameLayout obdErrorsContainer;
    @BindView(R.id.car_view_odb_arrow) ImageView obdArrow;
    @BindView(R.id.car_view_map_container) FrameLayout mapContainer;
    @BindView(R.id.car_view_map) MapView mapView;
    @BindView(R.id.car_view_weather) TextView weather;
    @BindView(R.id.car_view_description) LinearLayout description;
    @BindView(R.id.car_view_advices) LinearLayout advices;
    @BindView(R.id.car_view_voltage_container) FrameLayout voltageContainer;
    @BindView(R.id.car_view_content) View content;
    @BindView(R.id.message_view) MessageView message;
    @BindView(R.id.schedule_mainteance) TIView tiView;
    @BindView(R.id.evacuation_layout) LinearLayout evacuationContainer;
    @BindView(R.id.evacuation_statusbar) LinearLayout evacuationStatusBar;
    @BindView(R.id.evacuation_name_station) TextView evacuationNameStation;
    @BindView(R.id.evacuation_address) TextView evacuationAddress;
    @BindView(R.id.evacuation_waypoints) TextView evacuationWaypoints;
    @BindView(R.id.evacuation_worktime) TextView evacuationWorkTime;
    @BindView(R.id.evacuation_phone_station) TextView evacuationPhoneStation;

    /**
     * Phone of the evacuation station from the last bind that took the evacuated branch.
     * onClickCall passes it on; other branches leave it unchanged, and it stays null until an
     * evacuated bind happens.
     */
    private String callNumber;
    /**
     * Holds the most recently shown error dialog. Each new dialog overwrites it, so cancelError
     * can close only the latest one.
     */
    private AlertDialog errorDialog;
    /**
     * Stays null until initMap runs. bind tests it to decide whether parked and evacuated cars get
     * a map.
     */
    private Map map;
    /**
     * Route currently drawn. It is kept so successfulRoute can remove it before drawing the next
     * one.
     */
    private MapRoute mapRoute;
    /**
     * Marker for the phone's position. initPhoneMarker replaces it and calculateRoute reads it as
     * the route's start.
     */
    private MapMarker phoneMarker;
    /**
     * Marker for the car's position. initMapView sets it, and calculateRoute reads it as the
     * route's end, so a route needs a parked or evacuated bind first.
     */
    private MapMarker carMarker;
    @InjectPresenter MyCarPresenter presenter;

    /**
     * Called through the presenter binder. getActivity() must already return the host activity,
     * because RxPermissions is built around it.
     */
    @ProvidePresenter MyCarPresenter providePresenter() {
        return new MyCarPresenter(new RxPermissions(getActivity()));
    }

    /**
     * Filled in onCreate by the app component. bind reads isRunning to detect an active telematics
     * trip.
     */
    @Inject TrackingInteractor trackingInteractor;

    public static MyCarFragment instance(){
        return new MyCarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car, container, false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any presenter callback reaches bind, which uses
        // trackingInteractor.
        App.component().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View fields are bound before presenter.setTitle, so any view callback the presenter
        // triggers finds them set.
        ButterKnife.bind(this, view);
        presenter.setTitle();
    }

    /**
     * Reuses a map already attached to the map view, or creates one and attaches it. If mapView is
     * absent, map stays null.
     */
    @Override public void initMap() {
        if(mapView != null) {
            map = mapView.getMap();
            if(map == null) {
                map = new Map();
                mapView.setMap(map);
            }
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any exception from the map view is swallowed, so a map failure never interrupts the
        // fragment's own state saving; the same pattern is used in onPause and onResume.
        try {
            if(mapView != null) {
                mapView.onSaveInstanceState();
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if(mapView != null) {
                mapView.onPause();
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(mapView != null) {
                mapView.onResume();
            }
        } catch (Exception ignore) {}
    }

    @Override protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    /**
     * Shows the loading overlay and hides content and message as INVISIBLE, which keeps their
     * layout space while data loads.
     */
    @Override public void startLoadingData() {
        smoke.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);
        message.setVisibility(View.INVISIBLE);
    }

    /**
     * Only removes the overlay. Whether content or message becomes visible is decided by the
     * success or failure callback.
     */
    @Override public void finishLoadingData() {
        smoke.setVisibility(View.GONE);
    }

    @Override public void successfulLoadingData(Car car, UserStatus userStatus) {
        message.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        bind(car, userStatus);
        // The maintenance banner is bound only while it is still GONE, so it is set up at most
        // once. A later car that does not need it leaves it visible.
        if(tiView.getVisibility() == View.GONE && car.needSheduleTI) {
            tiView.setVisibility(View.VISIBLE);
            tiView.bind(getString(R.string.ti_view_need_ti), v -> presenter.clickScheduleTI());
        }
    }

    @Override public void filedLoadingData(String error) {
        content.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
        // The message view gets a retry callback that reloads the data through the presenter.
        message.bind(error, () -> presenter.loadData());
        Log.d("TAG", "error = " + error);
    }

    @Override public void startRoute() {
        smoke.setVisibility(View.VISIBLE);
    }

    @Override public void finishRoute() {
        smoke.setVisibility(View.GONE);
    }

    /**
     * The phone marker must exist before calculateRoute, which reads its coordinate as the first
     * waypoint.
     */
    @Override public void obtainLocation(Location location) {
        initPhoneMarker(location);
        calculateRoute();
    }

    @Override public void successfulRoute(List<RouteResult> results) {
        if(mapRoute != null) {
            map.removeMapObject(mapRoute);
        }
        // Only the first result is drawn, so results must hold at least one entry.
        mapRoute = new MapRoute(results.get(0).getRoute());
        map.addMapObject(mapRoute);
    }

    @Override public void filedRoute() {
        // Cancelling this dialog, like the other two, calls presenter.onErrorCancel.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.car_view_error_route)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override public void filedGettingLocation() {
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.car_view_error_get_location)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override public void showError(int errorMessageRes) {
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(errorMessageRes)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override public void cancelError() {
        // Does nothing if no dialog was ever shown or the latest one is already closed.
        if(errorDialog != null && errorDialog.isShowing()) {
            errorDialog.cancel();
        }
    }

    @Override public void hideMap() {
        // Called instead of initMap, so map stays null and bind() never takes the parking or
        // evacuation branch.
        mapContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.car_view_parking_button) public void clickParking() {
        presenter.clickFindCar();
    }

    @OnClick(R.id.car_view_obd_errors)
    public void clickErrors() {
        presenter.clickErrors();
    }

    /**
     * Passes the stored station phone; this is null if no evacuated car has been bound.
     */
    @OnClick(R.id.evacuation_phone_station) void onClickCall() {
        presenter.callToStation(callNumber);
    }

    @Override public void callNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Branches are tested in order. A telematics user with an active trip always sees "driving",
     * whatever the car status. Parked and evacuated cars get the map only when map is set. For
     * example, a parked car with a null map falls into the last branch, so the map is hidden and
     * only the status label is shown.
     */
    public void bind(Car car, UserStatus userStatus) {
        if(UserStatus.MOBILE_TELEMATICS == userStatus && trackingInteractor.isRunning()){
            mapContainer.setVisibility(View.GONE);
            evacuationContainer.setVisibility(View.GONE);
            evacuationStatusBar.setVisibility(View.GONE);
            location.setText(R.string.car_status_driving);
        } else if(car.carStatus == CarStatus.PARKING && map != null){
            mapContainer.setVisibility(View.VISIBLE);
            evacuationContainer.setVisibility(View.GONE);
            evacuationStatusBar.setVisibility(View.GONE);
            initMapView(car);
            location.setText(car.carStatus.label);
        } else if(car.carStatus == CarStatus.EVACUATED && map != null){
            mapContainer.setVisibility(View.VISIBLE);
            initMapView(car);
            location.setText(car.carStatus.label);
            evacuationContainer.setVisibility(View.VISIBLE);
            evacuationStatusBar.setVisibility(View.VISIBLE);
            evacuationNameStation.setText(car.evacuation.name);
            evacuationAddress.setText(car.evacuation.address);
            evacuationWaypoints.setText(car.evacuation.routeInfo);
            evacuationWorkTime.setText(car.evacuation.workingHours);
            // The whole phone string is underlined from 0 to its length, so it reads as a tappable
            // link.
            SpannableString spannableString = new SpannableString(car.evacuation.phone);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            evacuationPhoneStation.setText(spannableString);
            callNumber = car.evacuation.phone;
        } else {
            mapContainer.setVisibility(View.GONE);
            evacuationContainer.setVisibility(View.GONE);
            evacuationStatusBar.setVisibility(View.GONE);
            location.setText(car.carStatus.label);
        }

        // The image is fit into a square that is car_view_image_size on each side; onlyScaleDown
        // leaves smaller images at their size. The same drawable is shown while loading and on
        // failure.
        Picasso.with(getContext().getApplicationContext())
                .load(car.carImage)
                .resize(getResources().getDimensionPixelSize(R.dimen.car_view_image_size), getResources().getDimensionPixelSize(R.dimen.car_view_image_size))
                .onlyScaleDown()
                .placeholder(R.drawable.ic_ava_2)
                .error(R.drawable.ic_ava_2)
                .into(image);
        brand.setText(car.brand);
        model.setText(car.model);
        // Telematics users have no OBD data. The error tile is disabled and covered, the voltage
        // tile is covered, the charge text is hidden and the error count is forced to "0".
        if(UserStatus.MOBILE_TELEMATICS == userStatus) {
            obdErrorsContainer.setBackground(null);
            obdErrorsContainer.setForeground(getResources().getDrawable(R.drawable.ic_disable_bg));
            obdErrorsContainer.setFocusable(false);
            obdErrorsContainer.setClickable(false);
            obdErrorsContainer.setEnabled(false);
            voltageContainer.setForeground(getResources().getDrawable(R.drawable.ic_disable_bg));
            charge.setText("");
            charge.setVisibility(View.GONE);
            obdArrow.setVisibility(View.GONE);
            errorsCount.setText("0");
        } else {
            // The "##.#" pattern keeps at most one decimal, so a charge of 12.46 shows as "12.5"
            // followed by the voltage suffix. The "##" pattern shows the error count as a whole
            // number.
            charge.setText(new DecimalFormat("##.#").format(car.charge) + " " + getResources().getString(R.string.car_view_voltage_suffix));
            errorsCount.setText(new DecimalFormat("##").format(car.errorCount));
        }
        weather.setText(car.weather);
        // Old advice rows are removed first so repeated binds do not stack them; null advices
        // leave the list empty.
        advices.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(car.advices != null) {
            for(String advice : car.advices) {
                View lay = inflater.inflate(R.layout.advice_view, advices, false);
                TextView t = ButterKnife.findById(lay, R.id.advice_view_text);
                t.setText(advice);
                advices.addView(lay);
            }
        }
    }

    /**
     * Builds a plan from the phone marker to the car marker with fastest walking options. The
     * calculation is asynchronous, and its outcome reaches RouteListener.
     */
    private void calculateRoute() {
        RouteManager routeManager = new RouteManager();
        RoutePlan routePlan = new RoutePlan();
        routePlan.addWaypoint(phoneMarker.getCoordinate());
        routePlan.addWaypoint(carMarker.getCoordinate());
        RouteOptions routeOptions = new RouteOptions();
        routeOptions.setTransportMode(RouteOptions.TransportMode.PEDESTRIAN);
        routeOptions.setRouteType(RouteOptions.Type.FASTEST);
        routePlan.setRouteOptions(routeOptions);
        routeManager.calculateRoute(routePlan, new RouteListener());
    }

    private void initPhoneMarker(Location mLocation) {
        // The previous phone marker is removed so each new location leaves exactly one phone
        // marker on the map.
        if(phoneMarker != null) {
            map.removeMapObject(phoneMarker);
        }
        GeoCoordinate coordinate = new GeoCoordinate(mLocation.getLatitude(), mLocation.getLongitude());
        // Centers on the phone at zoom 17 without animation.
        map.setCenter(coordinate, Map.Animation.NONE);
        map.setZoomLevel(17);
        phoneMarker = new MapMarker();
        phoneMarker.setCoordinate(coordinate);
        Image iconPhone = new Image();
        // If the icon fails to load, the error is only printed, and the marker is still added with
        // the unfilled image.
        try {
            iconPhone.setImageResource(R.drawable.ic_phone);
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        phoneMarker.setIcon(iconPhone);
        map.addMapObject(phoneMarker);
    }

    /**
     * Centers the map on the car at zoom 17 and adds a car marker. It then switches map labels to
     * the system language.
     */
    private void initMapView(Car car) {
        GeoCoordinate coordinate = new GeoCoordinate(car.latitude, car.longitude);
        map.setCenter(coordinate, Map.Animation.NONE);
        map.setZoomLevel(17);
        carMarker = new MapMarker();
        carMarker.setCoordinate(coordinate);
        Image iconPhone = new Image();
        try {
            iconPhone.setImageResource(R.drawable.ic_car);
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        carMarker.setIcon(iconPhone);
        map.addMapObject(carMarker);

        map.setUseSystemLanguage();
    }

    /**
     * Turns the router's outcome into a success flag for the presenter; progress updates are
     * ignored.
     */
    private class RouteListener implements RouteManager.Listener {

        @Override public void onProgress(int i) {
        }

        @Override public void onCalculateRouteFinished(RouteManager.Error error, List<RouteResult> routeResults) {
            // Any error value other than NONE counts as failure, and routeResults is passed
            // through as received.
            presenter.calculateRouteFinished(error == RouteManager.Error.NONE, routeResults);
        }
    }
}
