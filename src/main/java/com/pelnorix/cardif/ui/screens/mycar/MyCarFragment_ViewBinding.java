/*
 * Connects MyCarFragment's @BindView fields and @OnClick methods to the views of an inflated
 * layout. The constructor looks up each id under source, casts it to the field's type, and
 * attaches debounced click listeners to the three clickable views. unbind reverses all of this and
 * can succeed only once, because it clears target, and a second call finds target null and throws.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.here.android.mpa.mapping.MapView;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.common.TIView;

public class MyCarFragment_ViewBinding<T extends MyCarFragment> implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    protected T target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners.
     */
    private View clickErrorsView;

    private View onCallView;

    private View clickParkingView;

    @UiThread
    public MyCarFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing view or wrong type fails the lookup with an exception that includes the quoted
        // description naming the field.
        target.brand = Utils.findRequiredViewAsType(source, R.id.car_view_brand, "field 'brand'", TextView.class);
        target.model = Utils.findRequiredViewAsType(source, R.id.car_view_model, "field 'model'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.car_view_automobile, "field 'image'", ImageView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.car_view_location, "field 'location'", TextView.class);
        target.charge = Utils.findRequiredViewAsType(source, R.id.car_view_charge, "field 'charge'", TextView.class);
        target.errorsCount = Utils.findRequiredViewAsType(source, R.id.car_view_errors_count, "field 'errorsCount'", TextView.class);
        // This id serves both a field and a click method, so the view is found once, cast
        // separately for the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.car_view_obd_errors, "field 'obdErrorsContainer' and method 'clickErrors'");
        target.obdErrorsContainer = Utils.castView(view, R.id.car_view_obd_errors, "field 'obdErrorsContainer'", FrameLayout.class);
        clickErrorsView = view;
        // The debouncing listener drops extra clicks that arrive in quick succession. The
        // anonymous listener captures target, so it holds a reference to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickErrors();
            }
        });
        target.obdArrow = Utils.findRequiredViewAsType(source, R.id.car_view_odb_arrow, "field 'obdArrow'", ImageView.class);
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.car_view_map_container, "field 'mapContainer'", FrameLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.car_view_map, "field 'mapView'", MapView.class);
        target.weather = Utils.findRequiredViewAsType(source, R.id.car_view_weather, "field 'weather'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.car_view_description, "field 'description'", LinearLayout.class);
        target.advices = Utils.findRequiredViewAsType(source, R.id.car_view_advices, "field 'advices'", LinearLayout.class);
        target.tiView = Utils.findRequiredViewAsType(source, R.id.schedule_mainteance, "field 'tiView'", TIView.class);
        target.voltageContainer = Utils.findRequiredViewAsType(source, R.id.car_view_voltage_container, "field 'voltageContainer'", FrameLayout.class);
        target.content = Utils.findRequiredView(source, R.id.car_view_content, "field 'content'");
        target.message = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'message'", MessageView.class);
        target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
        target.evacuationContainer = Utils.findRequiredViewAsType(source, R.id.evacuation_layout, "field 'evacuationContainer'", LinearLayout.class);
        target.evacuationStatusBar = Utils.findRequiredViewAsType(source, R.id.evacuation_statusbar, "field 'evacuationStatusBar'", LinearLayout.class);
        target.evacuationNameStation = Utils.findRequiredViewAsType(source, R.id.evacuation_name_station, "field 'evacuationNameStation'", TextView.class);
        target.evacuationAddress = Utils.findRequiredViewAsType(source, R.id.evacuation_address, "field 'evacuationAddress'", TextView.class);
        target.evacuationWaypoints = Utils.findRequiredViewAsType(source, R.id.evacuation_waypoints, "field 'evacuationWaypoints'", TextView.class);
        target.evacuationWorkTime = Utils.findRequiredViewAsType(source, R.id.evacuation_worktime, "field 'evacuationWorkTime'", TextView.class);
        // The station phone view is both a field and the trigger for onClickCall, and it is
        // handled the same way as the error tile.
        view = Utils.findRequiredView(source, R.id.evacuation_phone_station, "field 'evacuationPhoneStation' and method 'onClickCall'");
        target.evacuationPhoneStation = Utils.castView(view, R.id.evacuation_phone_station, "field 'evacuationPhoneStation'", TextView.class);
        onCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCall();
            }
        });
        // The parking button has a click method but no field, so it is looked up without a cast.
        view = Utils.findRequiredView(source, R.id.car_view_parking_button, "method 'clickParking'");
        clickParkingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickParking();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled listener
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.brand = null;
        target.model = null;
        target.image = null;
        target.location = null;
        target.charge = null;
        target.errorsCount = null;
        target.obdErrorsContainer = null;
        target.obdArrow = null;
        target.mapContainer = null;
        target.mapView = null;
        target.weather = null;
        target.description = null;
        target.advices = null;
        target.tiView = null;
        target.voltageContainer = null;
        target.content = null;
        target.message = null;
        target.smoke = null;
        target.evacuationContainer = null;
        target.evacuationStatusBar = null;
        target.evacuationNameStation = null;
        target.evacuationAddress = null;
        target.evacuationWaypoints = null;
        target.evacuationWorkTime = null;
        target.evacuationPhoneStation = null;

        // Detaching the listeners stops the views from keeping the fragment reachable through the
        // captured target.
        clickErrorsView.setOnClickListener(null);
        clickErrorsView = null;
        onCallView.setOnClickListener(null);
        onCallView = null;
        clickParkingView.setOnClickListener(null);
        clickParkingView = null;

        this.target = null;
    }
}
