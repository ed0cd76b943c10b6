/*
 * Shows one trip loaded by TripPresenter and passes user actions back to it. The trip id is
 * written by start, read in onExtractParams and handed to the presenter by provider. After
 * onCreate binds the views and prepares the map, the presenter's commands fill the description,
 * legend, tips and route markers. The toolbar shares a screenshot of the content, and a successful
 * share result asks the presenter for share points. Router commands open a tip on the map or close
 * the screen.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapView;
import com.pelnorix.android.sdk.TripOriginDictionary;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MapUtils;
import com.pelnorix.cardif.ui.common.ScreenshotUtils;
import com.pelnorix.cardif.ui.models.EventForMap;
import com.pelnorix.cardif.ui.models.ExtendedTips;
import com.pelnorix.cardif.ui.models.Point;
import com.pelnorix.cardif.ui.models.Trip;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapActivity;
import com.pelnorix.cardif.ui.rootscreens.trip.views.DescriptionView;
import com.pelnorix.cardif.ui.rootscreens.trip.views.LegendView;
import com.pelnorix.cardif.ui.rootscreens.trip.views.TipsView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Forward;

/**
 * One trip: the route's start and end on the map, its figures and tips, "I was not the driver"
 * and sharing a screenshot for points.
 */
public class TripActivity extends BaseActivity implements TripView {

    /**
     * Intent extra key of the trip id, written by start and read in onExtractParams.
     */
    public static final String TRIP_ID = "TripActivity.TRIP_ID";

    /**
     * Set through the presenters binder, which builds it with provider.
     */
    @InjectPresenter
    TripPresenter presenter;

    @BindView(R.id.trip_view_toolbar)
    Toolbar toolbar;
    @BindView(R.id.trip_view_content)
    View content;
    @BindView(R.id.trip_view_map)
    MapView mapView;
    @BindView(R.id.trip_view_description)
    DescriptionView description;
    @BindView(R.id.trip_view_legend)
    LegendView legend;
    @BindView(R.id.trip_view_tips)
    TipsView tips;
    @BindView(R.id.smoke_view)
    View smoke;

    /**
     * Trip id from the intent extras. It is 0 until onExtractParams runs, and provider passes
     * whatever value it holds then.
     */
    private int id;
    /**
     * Map shown by mapView, taken or created in onCreate; bindRoute draws the markers on it.
     */
    private Map map;
    /**
     * False while the map is at normal size; onClickResizeMap flips it on every call.
     */
    private boolean expanded;
    /**
     * The last error dialog shown, kept so hideError can cancel it.
     */
    private AlertDialog errorDialog;

    /**
     * Stores the id under TRIP_ID, the key onExtractParams reads back with getInt.
     */
    public static void start(Context context, Integer id) {
        Intent intent = new Intent(context, TripActivity.class);
        intent.putExtra(TRIP_ID, id);
        context.startActivity(intent);
    }

    /**
     * Builds the presenter with this trip's id and an RxPermissions bound to this activity.
     */
    @ProvidePresenter
    TripPresenter provider() {
        return new TripPresenter(id, new RxPermissions(this));
    }

    /**
     * A missing TRIP_ID key makes getInt return 0.
     */
    @Override
    protected void onExtractParams(@NonNull Bundle params) {
        super.onExtractParams(params);
        id = params.getInt(TRIP_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        // Binds the view fields, so every later line can use toolbar, mapView and the other views.
        ButterKnife.bind(this);

        MaterialMenuDrawable iconBack = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        iconBack.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(iconBack);
        // The back arrow closes the activity directly, without going through the router.
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(R.string.trip_title);
        toolbar.inflateMenu(R.menu.share_menu);
        // Handles only the share item; any other item returns false and is not consumed.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.share) {
                ScreenshotUtils.share(content, this, "", getString(R.string.share_title));
                return true;
            }
            return false;
        });

        // Reuses a map the view already has, otherwise creates one and attaches it, so map is
        // never null after onCreate.
        map = mapView.getMap();
        if (map == null) {
            map = new Map();
            mapView.setMap(map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity: it resumes after super.onResume here and pauses
        // before super.onPause below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished share earns the share points.
        if (resultCode == Activity.RESULT_OK) {
            // The chooser only returns the picked share target, which is started here.
            ScreenshotUtils.startPicked(this, data);
            // Any other result code, such as a cancelled chooser, skips both the start and the
            // points request.
            presenter.getSharePoints();
        }
    }

    @Override
    protected void onCreateComponent(AppComponent appComponent) {
        // Runs TripComponent's injection on this activity using the given app component.
        DaggerTripComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected Navigator navigator() {
        // Hands the navigator lambda defined at the end of this class to the base activity.
        return navigator;
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @OnClick(R.id.trip_view_resize)
    void clickResize() {
        presenter.clickResize();
    }

    @Override
    public void successfulLoadTrip(Trip trip) {
        // Makes the content visible before its parts are filled.
        content.setVisibility(View.VISIBLE);
        // The description view gets presenter::clickNoDriver as its click callback.
        description.bind(trip, presenter::clickNoDriver);
        legend.bind(trip.isMobile);
        bindTips(trip.extendedTips);
        bindRoute(trip.points);
    }

    /**
     * The tips list shows the titles of the extended tips; a click shows that tip on the map.
     */
    private void bindTips(List<ExtendedTips> items) {
        // A null tips list is treated as empty, so the tips view is then hidden.
        List<ExtendedTips> extended = items == null ? new ArrayList<>() : items;
        List<String> titles = new ArrayList<>();
        for (ExtendedTips item : extended) {
            titles.add(item.title);
        }
        tips.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        tips.bind(titles);
        ListView list = tips.findViewById(R.id.tips_view_list);
        // Positions match because the titles were built from extended in the same order; position
        // 2 opens extended.get(2).
        list.setOnItemClickListener((parent, view, position, itemId) -> presenter.clickItem(extended.get(position)));
    }

    /**
     * Marks the first point in green and the last in red, and centres the map on the start.
     */
    private void bindRoute(List<Point> points) {
        // Without points no marker is drawn and the map keeps its current view.
        if (points == null || points.isEmpty()) return;
        Point first = points.get(0);
        // With a single point, first and last are the same point and both markers sit on it.
        Point last = points.get(points.size() - 1);

        MapMarker start = new MapMarker();
        start.setCoordinate(new GeoCoordinate(first.latitude, first.longitude));
        start.setIcon(MapUtils.getGreenMarkerImage());
        map.addMapObject(start);

        MapMarker end = new MapMarker();
        end.setCoordinate(new GeoCoordinate(last.latitude, last.longitude));
        end.setIcon(MapUtils.getRedMarkerImage());
        map.addMapObject(end);

        List<MapMarker> markers = new ArrayList<>();
        markers.add(start);
        markers.add(end);
        // After centring, zoomTo frames the box around both markers, so the final view spans start
        // to end.
        map.setCenter(new GeoCoordinate(first.latitude, first.longitude), Map.Animation.NONE);
        map.zoomTo(MapUtils.getClusterBoundingBox(markers), Map.Animation.NONE, -1);
    }

    @Override
    public void failedLoadingTrip(String message) {
        // A null or empty message falls back to the error_api string. Cancelling the dialog tells
        // the presenter through onErrorCancel.
        errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.error_api) : message)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void hideError() {
        // cancel also fires the dialog's cancel listener, so hideError ends in
        // presenter.onErrorCancel too.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.cancel();
        }
    }

    /**
     * The enlarged map hides the figures and tips, and the legend is shown over it.
     */
    @Override
    public void onClickResizeMap() {
        // expanded starts false, so the first click enlarges the map and the second restores it.
        expanded = !expanded;
        description.setVisibility(expanded ? View.GONE : View.VISIBLE);
        // The tips view is told the new state on every toggle.
        tips.update(expanded);
        if (expanded) {
            legend.show();
        } else {
            legend.hide();
        }
    }

    /**
     * Lists the origins that can be chosen; the picked name changes the trip's origin.
     */
    @Override
    public void showNoDriverDialog(List<TripOriginDictionary> dictionary) {
        // A null list shows no dialog at all.
        if (dictionary == null) return;
        List<String> names = new ArrayList<>();
        for (TripOriginDictionary item : dictionary) {
            // Only selectable origins are offered. With three origins of which one cannot be
            // selected, the dialog lists two names.
            if (item.canBeSelected) names.add(item.name);
        }
        // The click handler indexes this filtered array, so which refers to the listed names, not
        // the original dictionary.
        String[] items = names.toArray(new String[names.size()]);
        new AlertDialog.Builder(this)
                .setTitle(R.string.trip_no_driver_title)
                .setItems(items, (dialog, which) -> presenter.changeTripOrigin(items[which]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void failedChangeOrigin(int message) {
        // message is a string resource id, shown as a long Snackbar on the content view.
        Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void startLoadingTrip() {
        // smoke is shown while the trip loads and hidden again by finishLoadingTrip.
        smoke.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoadingTrip() {
        smoke.setVisibility(View.GONE);
    }

    /**
     * Opens a tip on the map, and closes the trip on Back or on a return to the main screen.
     */
    private Navigator navigator = command -> {
        // Forward commands with any other screen key are ignored.
        if (command instanceof Forward) {
            Forward forward = (Forward) command;
            // For this key the transition data must be an EventForMap, since it is cast without a
            // check.
            if (forward.getScreenKey().equals("EVENT_ACTIVITY_SCREEN")) {
                EventOnMapActivity.start(this, (EventForMap) forward.getTransitionData());
            }
        } else if (command instanceof Back) {
            // Back always finishes the trip screen.
            finish();
        } else if (command instanceof BackTo) {
            // BackTo closes this screen only when it targets MAIN_ACTIVITY_SCREEN; other targets
            // are ignored.
            if ("MAIN_ACTIVITY_SCREEN".equals(((BackTo) command).getScreenKey())) {
                finish();
            }
        }
    };
}
