/*
 * Drives the tracking SDK end to end under Robolectric. Each test enables it for a new device id,
 * feeds GPS fixes and checks trips, switches and uploads as the shared SdkApiServer sees them.
 * setUp clears the SDK's singletons and routes RxJava computation and I/O work to one
 * TestScheduler, so no timer fires until advance moves that clock. advance moves in 200 ms steps:
 * the scheduler, then the main looper, then every service the app asked to start. The order
 * matters because each of these can queue work for the other two.
 */
package com.pelnorix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.pelnorix.android.tracking.base.TrackService;
import com.pelnorix.android.tracking.data.db.tables.ActivityTableSchema;
import com.pelnorix.android.tracking.data.db.tables.LocationTableSchema;
import com.pelnorix.android.tracking.data.db.tables.OutputModelTableSchema;
import com.pelnorix.android.tracking.data.db.tables.SampleTableSchema;
import com.pelnorix.android.tracking.server.SdkApiServer;
import com.pelnorix.android.tracking.utils.geofencing.GeofenceBinder;
import com.pelnorix.cardif.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The SDK's jobs through its public Tracking calls, with the services run as the system would start
 * them, fixes fed to the location manager, the Rx clocks on a test scheduler and the servers' stand-in
 * on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /** One server for the whole run, shared with the app's tests (ApiClient reads its address once); each test has its own device. */
    private static final SdkApiServer server = AppTestSupport.sdkServer;
    /**
     * Static counter behind device. JUnit builds a new instance for every test, so each test gets
     * the next number and its own tracks on the shared server.
     */
    private static int devices;

    private final TestScheduler time = new TestScheduler();
    /**
     * Services already created in this test, by class name. Later intents go to the same instance
     * and find the state it built.
     */
    private final Map<String, Service> services = new HashMap<>();
    private Application app;
    private final String device = "device-" + ++devices;
    /**
     * Wall-clock time of the last fix. fix adds one second before using it, so consecutive fixes
     * are always exactly 1000 ms apart.
     */
    private long fixTime = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons would otherwise keep the previous test's application and database.
        for (String name : new String[]{"com.pelnorix.android.tracking.data.api.ApiClient",
                "com.pelnorix.android.tracking.data.api.TrackingApiClient", "com.pelnorix.android.tracking.data.TrackUploader",
                "com.pelnorix.android.tracking.data.db.SampleDao", "com.pelnorix.android.tracking.data.db.StorIOProvider",
                "com.pelnorix.android.tracking.data.logs.LogManager", "com.pelnorix.android.tracking.data.storage.FileStorage",
                "com.pelnorix.android.tracking.base.TrackServiceState", "com.pelnorix.android.tracking.utils.NotificationHelper"}) {
            // Every listed class must hold a static field named instance. Nulling it forces the
            // next access to build the singleton again against this test's application and
            // database.
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Both hooks hand back the same TestScheduler, so delays and intervals on either scheduler
        // wait for advance rather than the real clock. tearDown resets the hooks.
        RxJavaHooks.setOnComputationScheduler(s -> time);
        RxJavaHooks.setOnIOScheduler(s -> time);
        app = RuntimeEnvironment.getApplication();
        // The heartbeat sends the Android id, which Robolectric leaves unset.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location must be on, with the GPS provider enabled, for simulated fixes to reach
        // listeners; tripWithGpsSwitchedOff turns the provider off again.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registers this device's two switches on the server. heartbeatReplyDisablesTracking turns
        // the first one off to show that tracking is then refused.
        server.setSwitches(device, true, false);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private void enable() {
        // Initialises, then sets the device id, then enables the SDK. The 2000 ms advance lets the
        // scheduled work and the services it starts finish before the test continues.
        Tracking.initialize(app, new Settings(true, 5, 100, true));
        Tracking.setDeviceID(app, device);
        Tracking.setEnableSdk(app, true);
        advance(2000);
    }

    /** Moves the Rx clocks on in steps of 200 ms, delivering main-thread work and started services. */
    private void advance(long millis) {
        // Ten steps for 2000 ms. A length that is not a multiple of 200 is rounded up: 300 runs
        // two steps, so 400 ms of scheduler time pass.
        for (long t = 0; t < millis; t += 200) {
            time.advanceTimeBy(200, TimeUnit.MILLISECONDS);
            // Main-looper work runs after every step, so callbacks posted by scheduled work arrive
            // before the next 200 ms pass.
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
        }
    }

    private void runStartedServices() {
        Intent intent;
        // Loops until the queue is empty, so services started by a service run within this same
        // loop are handled too.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                String name = intent.getComponent().getClassName();
                Service service = services.get(name);
                if (service == null) {
                    // Built and created once per class. The cast assumes the intent's component
                    // names a Service subclass.
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
                    services.put(name, service);
                    if (service instanceof TrackService) {
                        // The parking geofence goes through the licensed location engine, whose gate
                        // refuses this app: the test starts behind it.
                        Field geofencing = TrackService.class.getDeclaredField("geofencing");
                        geofencing.setAccessible(true);
                        // The replacement's bind completes at once with no status, and its unbind
                        // does nothing. It is installed right after onCreate, before the first
                        // start command reaches the service.
                        geofencing.set(service, new GeofenceBinder() {
                            @Override
                            public Observable<Status> bind(Location location) {
                                return Observable.empty();
                            }

                            @Override
                            public void unbind() {
                            }
                        });
                    }
                }
                // The protected onHandleIntent of an IntentService is invoked directly on this
                // thread. Its work is therefore done before the loop goes on, instead of on a
                // worker thread.
                if (service instanceof IntentService) {
                    Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(service, intent);
                } else {
                    // Every intent gets start id 1. Flags 0 mark an ordinary start, not a
                    // redelivery.
                    service.onStartCommand(intent, 0, 1);
                }
            } catch (ReflectiveOperationException e) {
                // Reflection failures end the test as an unchecked exception, because advance and
                // its callers declare no checked ones.
                throw new IllegalStateException(e);
            }
            // Runs whatever the service posted to the main thread before the next queued intent is
            // taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One fix a second, driving north at 15 m/s. */
    private void drive(int seconds) {
        // Fix i lies i × 15 m from the start; the last fix of drive(12) is 165 m on. Each fix is
        // followed by a full second of advance.
        for (int i = 0; i < seconds; i++) {
            fix(i * 15, 15f);
            advance(1000);
        }
    }

    /** A GPS fix a second after the last one, this many metres north of the start, at this speed. */
    private void fix(double metres, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Dividing metres by 111 195 gives degrees of latitude: 15 m adds about 0.000135 degrees.
        // Longitude stays fixed, so the track runs due north.
        fix.setLatitude(55.75 + metres / 111_195.0);
        fix.setLongitude(37.62);
        fix.setSpeed(speed);
        fix.setAccuracy(5f);
        // The fix time is raised by 1000 before use. The elapsed-realtime stamp is the same moment
        // in nanoseconds.
        fix.setTime(fixTime += 1000);
        fix.setElapsedRealtimeNanos(fixTime * 1_000_000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            // No active network is how the app sees the device offline.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void drivenTripIsUploadedAndListed() {
        enable();
        Tracking.startTracking(app);
        // 400 ms lets the start intent reach the service and its start-up work run.
        advance(400);
        assertTrue(Tracking.isRunning());

        drive(12);
        Tracking.stopTracking(app);
        // The 2000 ms after stopping let the trip close and be uploaded before getTrips asks for
        // it.
        advance(2000);

        assertFalse(Tracking.isRunning());
        // The samples are stamped with the wall clock: an hour either side holds the trip.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        // getTrips takes the window as formatted strings. toBlocking waits for the first emission;
        // with I/O on the TestScheduler, that emission needs no further advance.
        List<Trip> trips = Tracking.getTrips(app, format.format(new Date(now - 3_600_000)), format.format(new Date(now + 3_600_000)),
                "en", 0, 10).toBlocking().first();
        assertEquals(1, trips.size());
        // 11 steps of 15 m between the first and the last fix
        assertEquals(0.165, trips.get(0).distance, 0.02);
        // The track id together with the device id fetches the trip's details, whose point list
        // must hold the fixes.
        assertFalse(Tracking.getTripDetails(trips.get(0).trackId, device, app).toBlocking().first().points.isEmpty());
    }

    @Test
    public void tripWithGpsSwitchedOffEndsWithTheMainLooperIdle() {
        enable();
        Tracking.startTracking(app);
        advance(400);
        drive(5);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off in the middle of the trip, while fixes have been arriving.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // Each report of the disabled provider restarts the request: reported at every request, they would never end.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, at most 1000 of them. A task that keeps posting
        // itself then fails the assertion instead of hanging the test.
        for (int i = 0; i < 1000 && !main.isIdle(); i++) main.runOneTask();
        assertTrue(main.isIdle());
        // Six minutes with no fixes. The trip is expected to end by itself within that time.
        advance(6 * 60_000);
        assertFalse(Tracking.isRunning());
    }

    @Test
    public void heartbeatReplyDisablesTracking() {
        enable();
        Tracking.startTracking(app);
        advance(400);
        assertTrue(Tracking.isRunning());
        Tracking.stopTracking(app);
        advance(2000);

        // Turns this device's first switch off on the server. Calling setEnableSdk again and
        // advancing 2000 ms lets the SDK take in the reply before the next start, which is then
        // refused.
        server.setSwitches(device, false, false);
        Tracking.setEnableSdk(app, true);
        advance(2000);
        Tracking.startTracking(app);
        advance(400);

        assertFalse(Tracking.isRunning());
    }

    @Test
    public void tripEndedOfflineIsUploadedWhenTheNetworkReturns() {
        enable();
        Tracking.startTracking(app);
        advance(400);
        // Offline for the whole drive, so nothing can reach the server while the trip is recorded.
        setOnline(false);
        drive(12);
        // The car brakes hard to a stop: from 15 m/s to 0 in a second, 7.5 m on.
        fix(11 * 15 + 7.5, 0f);
        // Four seconds standing still before tracking is stopped.
        advance(4000);
        Tracking.stopTracking(app);
        advance(2000);
        // Nothing was uploaded while offline; the trip waits stored on the device.
        assertTrue(server.tracks(device).isEmpty());

        setOnline(true);
        // The network is marked connected before the broadcast is sent, so whatever the broadcast
        // triggers sees the device online.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(400);

        assertEquals(1, server.tracks(device).size());
        DrivingDetails driving = Tracking.getDrivingDetailsStatistics(app, StatisticPeriod.ALL_TIME).toBlocking().first();
        // The hard braking per 100 km of the 172.5 m trip, as a whole number.
        assertTrue(driving.heavyBrakingCountForPeriod > 0);
        // 172.5 m is 0.1725 km, so one hard braking gives 1 × 100 / 0.1725 ≈ 579.7 per 100 km. The
        // tolerance of 1 allows for the whole-number rounding.
        assertEquals(driving.heavyBrakingCountForPeriod * 100 / 0.1725, driving.heavyBrakingFrequencyFor100Km, 1);
    }

    @Test
    public void rootedDeviceBlocksTheSdk() {
        // The test-keys build tag marks the device as rooted. Tracking must then refuse to start
        // even after enable and startTracking.
        ShadowBuild.setTags("test-keys");
        enable();
        Tracking.startTracking(app);
        advance(400);

        assertFalse(Tracking.isRunning());
    }

    @Test
    public void tripStartsAtSpeedAfterBootAndStopsWhenTheCarStands() {
        enable();
        // Only boot is reported, with no startTracking call. The first assertion shows nothing
        // runs yet; twenty fixes at 15 m/s then start a trip by themselves.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        advance(400);
        assertFalse(Tracking.isRunning());

        drive(20);
        assertTrue(Tracking.isRunning());

        // Six minutes without fixes end the trip, and it is uploaded without any stopTracking
        // call.
        advance(6 * 60_000);
        assertFalse(Tracking.isRunning());
        assertEquals(1, server.tracks(device).size());
    }

    @Test
    public void tripIsUploadedAfterAnUpdateFromTheFirstDatabaseVersion() {
        // The database as the SDK's first version left it: SampleTable without the sensor columns.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("raxel_traker_db"), null);
        String sampleTable = SampleTableSchema.createTableSql();
        // Cuts the current CREATE statement just before ",acceleration_x " and closes the bracket,
        // keeping only the earlier columns. For example "CREATE TABLE t (a,b,acceleration_x
        // REAL,…)" becomes "CREATE TABLE t (a,b);".
        db.execSQL(sampleTable.substring(0, sampleTable.indexOf(",acceleration_x ")) + ");");
        db.execSQL(OutputModelTableSchema.createTableSql());
        db.execSQL(LocationTableSchema.createTableSql());
        db.execSQL(ActivityTableSchema.createTableSql());
        // Stored as the database's user version. A later open compares its own version with this
        // one to decide on an upgrade.
        db.setVersion(1);
        db.close();

        enable();
        Tracking.startTracking(app);
        advance(400);
        drive(12);
        Tracking.stopTracking(app);
        advance(2000);

        // One upload shows that the trip was recorded into the upgraded tables and sent.
        assertEquals(1, server.tracks(device).size());
    }
}
