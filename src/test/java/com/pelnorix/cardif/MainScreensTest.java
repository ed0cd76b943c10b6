package com.pelnorix.cardif;

import static com.pelnorix.cardif.AppTestSupport.click;
import static com.pelnorix.cardif.AppTestSupport.openFromDrawer;
import static com.pelnorix.cardif.AppTestSupport.server;
import static com.pelnorix.cardif.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
        email = AppTestSupport.signUp();
        CardifApiServer.Trip trip = new CardifApiServer.Trip();
        trip.end = new Date();
        trip.start = new Date(trip.end.getTime() - 600_000);
        trip.fuelLitres = 0.8;
        for (int i = 0; i < 20; i++) {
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
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void statisticsOpenEachScoringMetricAndTheObdErrors() {
        // A trip 40 days ago, of 390 minutes with the phone in use throughout.
        CardifApiServer.Trip old = new CardifApiServer.Trip();
        old.start = new Date(System.currentTimeMillis() - 40 * 86_400_000L);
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
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void obdErrorOpensItsDescription() {
        server.addEvent(email, 4, new Date(), 55.75, 37.62, "P0301", "Cylinder 1 misfire", "Misfire detected in cylinder 1");
        OBDActivity errors = start(OBDActivity.class, new Intent());
        android.widget.ListView list = errors.findViewById(R.id.obd_errors_list);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppTestSupport.idle();
        android.app.Activity description = AppTestSupport.startNext(errors);
        assertTrue(description instanceof OBDDescriptionActivity);
        assertEquals("P0301", AppTestSupport.text(description, R.id.obd_description_view_code));
        assertEquals("Misfire detected in cylinder 1", AppTestSupport.text(description, R.id.obd_description_view_text));
    }

    @Test
    public void chatListsTheDriversPostAndPickedImage() throws Exception {
        openFromDrawer(main, R.id.nav_chat);
        AppTestSupport.type(main, R.id.chat_view_input, "Where is my car?");
        click(main, R.id.chat_view_send);
        RecyclerView list = main.findViewById(R.id.chat_view_list);
        assertEquals(1, list.getAdapter().getItemCount());

        // An image picked in the gallery is uploaded, then posted.
        java.io.File picked = new java.io.File(main.getCacheDir(), "photo.jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        click(main, R.id.chat_view_attach_image);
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
        assertEquals(EntranceActivity.class.getName(), nextStarted());
    }

    @Test
    public void leaderboardManualMyCarAndServiceOpenFromTheDrawer() {
        openFromDrawer(main, R.id.nav_leader);
        assertTrue(content() instanceof LidersFragment);
        // The overall rating heads with the driver's own place, above the top list.
        android.view.View header = main.findViewById(R.id.rating_view_header);
        assertEquals(email.substring(0, email.indexOf('@')), ((android.widget.TextView) header.findViewById(R.id.rating_user_view_name)).getText().toString());
        assertTrue(((RecyclerView) main.findViewById(R.id.rating_view_list)).getAdapter().getItemCount() > 0);
        openFromDrawer(main, R.id.nav_manual);
        assertTrue(content() instanceof ManualFragment);
        openFromDrawer(main, R.id.nav_parking);
        assertTrue(content() instanceof com.pelnorix.cardif.ui.screens.mycar.MyCarFragment);
        openFromDrawer(main, R.id.nav_service);
        assertTrue(content() instanceof com.pelnorix.cardif.ui.screens.service.ServiceFragment);

        // A device driver's car, which loads at the phone's first GPS fix, shows its battery's charge.
        server.setDeviceTelematics(email, 12.6f);
        android.location.LocationManager gps = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        openFromDrawer(main, R.id.nav_parking);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        shadowOf(gps).simulateLocation(fix);
        AppTestSupport.idle();
        assertEquals("12.6 V", AppTestSupport.text(main, R.id.car_view_charge));

        // A driver before the first trip takes the place after the last driver with trips.
        AppTestSupport.signUp();
        main = start(MainActivity.class, new Intent());
        openFromDrawer(main, R.id.nav_leader);
        int drivers = ((RecyclerView) main.findViewById(R.id.rating_view_list)).getAdapter().getItemCount();
        assertEquals(String.valueOf(drivers + 1), ((android.widget.TextView) main.findViewById(R.id.rating_view_header).findViewById(R.id.rating_user_view_rating)).getText().toString());
    }

    @Test
    public void settingsFromTheProfileSaveThePushSwitch() {
        openFromDrawer(main, R.id.nav_profile);
        ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.settings, 0);
        AppTestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = start(SettingsActivity.class, next);

        android.widget.Switch push = settings.findViewById(R.id.settings_view_push_switcher).findViewById(R.id.settings_item_view_switcher);
        assertTrue(push.isChecked());
        push.setChecked(false);
        AppTestSupport.idle();
        assertEquals(Boolean.FALSE, App.component().dataServices().getProfile().toBlocking().first().getPushEnabled());
    }
}
