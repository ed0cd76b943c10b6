/*
 * Shows one EventForMap taken from the intent. onExtractParams reads the event; onCreate binds the
 * views, sets the back arrow, ensures the map view has a map, and for a present event shows its
 * title and a red marker centred on its coordinates. The map view is paused and resumed along with
 * the activity. The lambda navigator handles only Back, by finishing. onCreateComponent builds a
 * component that fills the inherited navigator holder.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapView;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MapUtils;
import com.pelnorix.cardif.ui.models.EventForMap;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;

/**
 * Shows one driving event as a marker on the map, with its title in the toolbar.
 */
public class EventOnMapActivity extends BaseActivity implements EventOnMapView {

    /**
     * Intent extra key of the event, written by start and read in onExtractParams.
     */
    public static final String EVENT = "EventOnMapActivity.EVENT";

    /**
     * Filled by the generated binder; this class only returns it from presenter().
     */
    @InjectPresenter
    EventOnMapPresenter presenter;

    @BindView(R.id.event_on_map_view_toolbar)
    Toolbar toolbar;
    @BindView(R.id.event_on_map_view_map)
    MapView mapView;

    /**
     * Null when the extra is missing; onCreate then shows a map with no marker and no title.
     */
    private EventForMap event;

    public static void start(Context context, EventForMap event) {
        Intent intent = new Intent(context, EventOnMapActivity.class);
        // Read back with getSerializable and a cast, so the event travels as a Serializable extra.
        intent.putExtra(EVENT, event);
        context.startActivity(intent);
    }

    @Override
    protected void onExtractParams(@NonNull Bundle params) {
        super.onExtractParams(params);
        // Gives null when the key is absent; an extra of another type fails the cast.
        event = (EventForMap) params.getSerializable(EVENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_on_map);
        ButterKnife.bind(this);

        MaterialMenuDrawable iconBack = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        iconBack.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(iconBack);
        // The back arrow finishes the activity directly, without going through the presenter or
        // the router.
        toolbar.setNavigationOnClickListener(v -> finish());

        Map map = mapView.getMap();
        // Creates and attaches a map only if the view has none yet, so the marker code below
        // always has a map to use.
        if (map == null) {
            map = new Map();
            mapView.setMap(map);
        }
        if (event != null) {
            // With a null title the toolbar keeps its default text, but the marker is still shown.
            if (event.title != null) toolbar.setTitle(event.title);
            GeoCoordinate coordinate = new GeoCoordinate(event.latitude, event.longitude);
            MapMarker marker = new MapMarker();
            marker.setCoordinate(coordinate);
            marker.setIcon(MapUtils.getRedMarkerImage());
            map.addMapObject(marker);
            // No animation, so the map is on the event from its first frame.
            map.setCenter(coordinate, Map.Animation.NONE);
            map.setZoomLevel(17);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed after the activity and paused before it, mirroring each other.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onCreateComponent(AppComponent appComponent) {
        // Builds a new component on every call and uses it only to inject this activity.
        DaggerEventOnMapComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected Navigator navigator() {
        return navigator;
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    private Navigator navigator = command -> {
        // Any other command is dropped without effect.
        if (command instanceof Back) {
            finish();
        }
    };
}
