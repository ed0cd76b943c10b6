/*
 * Exercises the drawer screens of MainActivity for a newly registered driver who already has one
 * recent trip on the local backend. setUp signs the driver up through the app, stores a ten-minute
 * trip and starts the main screen. Each test then opens a screen from the drawer, adds server
 * data, feeds GPS fixes or sends broadcasts, and checks what is shown or which activity is asked
 * for next. AppTestSupport runs I/O at once and idles after each action, so every check sees the
 * finished load.
 */
package com.pelnorix.cardif;

import static com.pelnorix.cardif.AppTestSupport.click;
import static com.pelnorix.cardif.AppTestSupport.openFromDrawer;
import static com.pelnorix.cardif.AppTestSupport.server;
import static com.pelnorix.cardif.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.here.android.mpa.MapTestSupport;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapView;
import com.pelnorix.android.sdk.TrackingUpdateDataReceiver;
import com.pelnorix.cardif.server.CardifApiServer;
import com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardActivity;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;
import com.pelnorix.cardif.ui.rootscreens.obderrors.OBDActivity;
import com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionActivity;
import com.pelnorix.cardif.ui.rootscreens.settings.SettingsActivity;
import com.pelnorix.cardif.ui.screens.liders.LidersFragment;
import com.pelnorix.cardif.ui.screens.manual.ManualFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The drawer's screens for a signed-in driver with one trip: statistics and scoring, OBD errors, chat, profile, leaderboard and manual. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private String email;
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        // Registration stores the account's token, so later requests made by the screens belong to
        // this driver.
        email = AppTestSupport.signUp();
        CardifApiServer.Trip trip = new CardifApiServer.Trip();
        // The trip ends now and starts 600 000 ms, that is ten minutes, earlier.
        trip.end = new Date();
        trip.start = new Date(trip.end.getTime() - 600_000);
        trip.fuelLitres = 0.8;
        for (int i = 0; i < 20; i++) {
            // Twenty points 0.004 degrees of latitude apart, 19 gaps in all, about 8.45 km due
            // north. The last value is 0 here but 1 in the older trip below, whose phone was in
            // use.
            trip.points.add(new double[]{55.75 + i * 0.004, 37.62, 60, 50, 0});
        }
        server.addTrip(email, trip);
        main = start(MainActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    private Object content() {
        // The fragment now in the main content container, which each drawer item replaces.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Null when no activity has been asked for since the last call, because the shadow removes
        // each intent it returns.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void statisticsOpenEachScoringMetricAndTheObdErrors() {
        // A trip 40 days ago, of 390 minutes with the phone in use throughout.
        CardifApiServer.Trip old = new CardifApiServer.Trip();
        // Forty days back, so the trip falls outside this month's mileage but counts in the
        // per-day averages.
        old.start = new Date(System.currentTimeMillis() - 40 * 86_400_000L);
        // 390 minutes of driving; with the ten-minute trip this gives the 400 minutes. 390 / 40 =
        // 9.75 is expected to show as "9 min".
        old.end = new Date(old.start.getTime() + 390 * 60_000);
        for (int i = 0; i < 20; i++) {
            old.points.add(new double[]{55.75 + i * 0.004, 37.62, 60, 50, 1});
        }
        server.addTrip(email, old);
        openFromDrawer(main, R.id.nav_statistics);
        // The mileage of this month (8.5 km), the driving time and the phone use per day (400 and 390 minutes in 40 days).
        assertEquals("9 km", ((android.widget.TextView) main.findViewById(R.id.statistics_view_mileage).findViewById(R.id.target_stat_view_count)).getText().toString());
        assertEquals("10 min", ((android.widget.TextView) main.findViewById(R.id.statistics_view_time).findViewById(R.id.target_stat_view_count)).getText().toString());
        assertEquals("9 min", ((android.widget.TextView) main.findViewById(R.id.statistics_view_phone).findViewById(R.id.target_stat_view_count)).getText().toString());
        Intent dashboard = null;
        // Every metric opens the same DashboardActivity. The intent from the last click, phone
        // use, is kept and started below.
        for (int id : new int[]{R.id.statistics_view_mileage, R.id.statistics_view_maneuvers, R.id.statistics_view_speed,
                R.id.statistics_view_time, R.id.statistics_view_fuel_burning, R.id.statistics_view_activity, R.id.statistics_view_phone}) {
            click(main, id);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
            dashboard = next;
        }
        click(main, R.id.statistics_view_errors);
        Intent errors = shadowOf(main).getNextStartedActivity();
        assertEquals(OBDActivity.class.getName(), errors.getComponent().getClassName());
        // Each loads what it shows from the server without an error.
        start(DashboardActivity.class, dashboard);
        start(OBDActivity.class, errors);
        // getLatestDialog stays null only if neither screen opened a dialog while loading.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void obdErrorOpensItsDescription() {
        // The only event for this driver, carrying an error code and its texts, so the list has
        // one row.
        server.addEvent(email, 4, new Date(), 55.75, 37.62, "P0301", "Cylinder 1 misfire", "Misfire detected in cylinder 1");
        OBDActivity errors = start(OBDActivity.class, new Intent());
        android.widget.ListView list = errors.findViewById(R.id.obd_errors_list);
        assertEquals(1, list.getCount());
        // The row view comes from the adapter and is passed in, as a real tap would supply it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppTestSupport.idle();
        // Starts the activity the row click asked for, pausing the list screen first.
        android.app.Activity description = AppTestSupport.startNext(errors);
        assertTrue(description instanceof OBDDescriptionActivity);
        assertEquals("P0301", AppTestSupport.text(description, R.id.obd_description_view_code));
        assertEquals("Misfire detected in cylinder 1", AppTestSupport.text(description, R.id.obd_description_view_text));
    }

    @Test
    public void chatListsTheDriversPostAndPickedImage() throws Exception {
        openFromDrawer(main, R.id.nav_chat);
        AppTestSupport.type(main, R.id.chat_view_input, "Where is my car?");
        // click idles the looper, and I/O runs at once, so the post is in the list when click
        // returns.
        click(main, R.id.chat_view_send);
        RecyclerView list = main.findViewById(R.id.chat_view_list);
        assertEquals(1, list.getAdapter().getItemCount());

        // An image picked in the gallery is uploaded, then posted.
        java.io.File picked = new java.io.File(main.getCacheDir(), "photo.jpg");
        // A small file in the cache directory gives the gallery result a real file to point at.
        java.nio.file.Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        click(main, R.id.chat_view_attach_image);
        // receiveResult matches the result to this pending request through the intent, and the
        // screen then uploads and posts the image.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        AppTestSupport.idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void profileShowsTheAccountAndLogsOut() {
        openFromDrawer(main, R.id.nav_profile);
        assertEquals(email, AppTestSupport.text(main, R.id.profile_email));
        click(main, R.id.profile_logout);
        // Logging out asks for the entrance screen.
        assertEquals(EntranceActivity.class.getName(), nextStarted());
    }

    @Test
    public void leaderboardManualMyCarAndServiceOpenFromTheDrawer() throws Exception {
        openFromDrawer(main, R.id.nav_leader);
        assertTrue(content() instanceof LidersFragment);
        // The overall rating heads with the driver's own place, above the top list.
        android.view.View header = main.findViewById(R.id.rating_view_header);
        assertEquals(email.substring(0, email.indexOf('@')), ((android.widget.TextView) header.findViewById(R.id.rating_user_view_name)).getText().toString());
        assertTrue(((RecyclerView) main.findViewById(R.id.rating_view_list)).getAdapter().getItemCount() > 0);
        openFromDrawer(main, R.id.nav_manual);
        assertTrue(content() instanceof ManualFragment);
        // The car was towed after the trip: My car shows the impound lot, whose phone can be called.
        server.addService("Impound lot 7", "Tverskaya 7", "+74950000007", "9-21", 55.76, 37.63, "Evacuation");
        // A towing event at the lot's own coordinates, added before the My car screen opens.
        server.addEvent(email, 3, new Date(), 55.76, 37.63, null, null, null);
        openFromDrawer(main, R.id.nav_parking);
        assertTrue(content() instanceof com.pelnorix.cardif.ui.screens.mycar.MyCarFragment);
        // The screen loads its data on a phone fix, so the lot's name is checked only after this
        // fix.
        fix(55.6, 37.4);
        assertEquals("Impound lot 7", AppTestSupport.text(main, R.id.evacuation_name_station));
        click(main, R.id.evacuation_phone_station);
        // The call button asks for an activity whose data is the tel: URI of the lot's phone.
        assertEquals("tel:+74950000007", shadowOf(main).getNextStartedActivity().getDataString());

        // The map opens at the last known fix, with no station near; the new fix moves it, the stations there load,
        // and a tap on one opens its sheet.
        server.addService("Dealer 12", "Arbat 12", "+74950000012", "8-20", 55.7505, 37.62, "Dealer");
        openFromDrawer(main, R.id.nav_service);
        assertTrue(content() instanceof com.pelnorix.cardif.ui.screens.service.ServiceFragment);
        // Waits until the view ti_text shows any text, then lets delayed posts run for 100 ms
        // before the new fix arrives.
        MapTestSupport.await(() -> AppTestSupport.text(main, R.id.ti_text).length() > 0);
        AppTestSupport.idleFor(100);
        fix(55.75, 37.62);
        MapView map = main.findViewById(R.id.service_view_map);
        // Waits for at least two map objects before turning the dealer's position into screen
        // points.
        MapTestSupport.await(() -> map.getAllMapObjects().size() > 1);
        // The map's own viewport converts the coordinate to pixels, so the tap hits the marker at
        // whatever zoom the map has reached.
        android.graphics.Point station = map.getMapImpl().getViewport().geoToScreen(new GeoCoordinate(55.7505, 37.62));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point, both at time 0, make a tap.
            map.onTouchEvent(MotionEvent.obtain(0, 0, action, station.x, station.y, 0));
        }
        // One second for the tap to be handled and the sheet to appear.
        AppTestSupport.idleFor(1000);
        assertEquals("Dealer 12", AppTestSupport.text(main, R.id.service_description_view_name));
        assertTrue(main.findViewById(R.id.service_description_view_call).isShown());

        // A device driver's car, which loads at the phone's GPS fix, shows its battery's charge.
        server.setDeviceTelematics(email, 12.6f);
        openFromDrawer(main, R.id.nav_parking);
        fix(55.75, 37.62);
        // The 12.6f set on the server is shown with one decimal and a V.
        assertEquals("12.6 V", AppTestSupport.text(main, R.id.car_view_charge));

        // A driver before the first trip takes the place after the last driver with trips.
        AppTestSupport.signUp();
        main = start(MainActivity.class, new Intent());
        openFromDrawer(main, R.id.nav_leader);
        int drivers = ((RecyclerView) main.findViewById(R.id.rating_view_list)).getAdapter().getItemCount();
        // The new driver has no trips, so their place is one past the list's length: five rows
        // give place 6.
        assertEquals(String.valueOf(drivers + 1), ((android.widget.TextView) main.findViewById(R.id.rating_view_header).findViewById(R.id.rating_user_view_rating)).getText().toString());
    }

    @Test
    public void myCarShowsTheImpoundLotWhenTheCarIsTowedWhileItIsOpen() {
        // A driver before the first trip: no data on the car yet, and no map.
        String driver = AppTestSupport.signUp();
        // A new main screen for the new driver; start pauses and stops the old one.
        main = start(MainActivity.class, new Intent());
        openFromDrawer(main, R.id.nav_parking);
        fix(55.6, 37.4);
        server.addService("Impound lot 9", "Lesnaya 9", "+74950000009", "9-21", 55.70, 37.50, "Evacuation");
        // The lot and the tow are added after the screen has loaded, so only the reload triggered
        // by the broadcast can show them.
        server.addEvent(driver, 3, new Date(), 55.70, 37.50, null, null, null);
        // The tracking SDK reports that no trip is in progress, and the screen reloads.
        main.sendBroadcast(new Intent(TrackingUpdateDataReceiver.ACTION)
                .putExtra(TrackingUpdateDataReceiver.TYPE, TrackingUpdateDataReceiver.TYPE_OBTAIN_NEW_VALUES)
                .putExtra(TrackingUpdateDataReceiver.EX_IN_PROGRESS, false));
        AppTestSupport.idle();
        // A fix after the broadcast makes the screen load again, now with the towing event on the
        // server.
        fix(55.6, 37.4);
        assertEquals("Impound lot 9", AppTestSupport.text(main, R.id.evacuation_name_station));
        assertTrue(main.findViewById(R.id.car_view_map_container).isShown());
    }

    /** A GPS fix of the phone. */
    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamped with the wall clock so the fix is current.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idles so the location callbacks have run when fix returns.
        AppTestSupport.idle();
    }

    @Test
    public void settingsFromTheProfileSaveThePushSwitch() {
        openFromDrawer(main, R.id.nav_profile);
        ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.settings, 0);
        // Idles so the menu action has asked for the settings activity.
        AppTestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = start(SettingsActivity.class, next);

        android.widget.Switch push = settings.findViewById(R.id.settings_view_push_switcher).findViewById(R.id.settings_item_view_switcher);
        // Push starts switched on for a new account.
        assertTrue(push.isChecked());
        push.setChecked(false);
        AppTestSupport.idle();
        // The blocking read of the stored profile shows the switch change was saved at once.
        assertEquals(Boolean.FALSE, App.component().dataServices().getProfile().toBlocking().first().getPushEnabled());

        // With the camera allowed, the car photo is taken into the app's file, which its provider shares with the camera.
        shadowOf(settings.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(settings, R.id.settings_view_car_photo);
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the dialog that the car-photo click opened leads on to the camera
        // request.
        AppTestSupport.idle();
        Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT holds a content URI whose authority is the app's file provider.
        assertEquals("com.pelnorix.cardif.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
    }
}
