/*
 * Tests the in-vehicle location controller end to end on Robolectric. setUp starts the engine
 * service, points its road source at a local GeomServer that holds one straight road, and
 * registers a receiver with zero latency. Each fix call feeds one GPS location through the
 * LocationManager shadow and advances the main looper a second. It then replays the broadcasts
 * meant for Receiver into a fresh instance, so every call returns only the updates that location
 * caused. Tests call loadRoads first so the road pages are cached before matching is checked, then
 * check snapping, off-road pass-through, and the stationary state driven by accelerometer
 * readings.
 */
package com.draradex.locationengine.apklib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import com.draradex.android.sdk.location.DraradexInVehicleLocation;
import com.draradex.android.sdk.location.DraradexInVehicleLocationUpdateReceiver;
import com.draradex.geo.GeoMath;
import com.draradex.geom.GeomServer;
import com.draradex.locationengine.apklib.EngineHolder;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.api.ClientRegistration;
import com.draradex.locationengine.mapmatch.LocationEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-vehicle job behind the licence gate: the engine service is driven with the registration
 * DraradexLocationProviderApi would send, GPS fixes come through the LocationManager shadow, and
 * the roads come from the geometry server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InVehicleLocationControllerTest {

    /** Collects the in-vehicle locations, as an app's receiver would get them. */
    public static class Receiver extends DraradexInVehicleLocationUpdateReceiver {
        /**
         * Filled only by onInVehicleLocationUpdate; each fix call builds a new Receiver, so this
         * list never carries updates from one fix to the next.
         */
        final List<DraradexInVehicleLocation> locations = new ArrayList<>();

        @Override
        protected void onInVehicleLocationUpdate(Context context, DraradexInVehicleLocation inVehicleLocation) {
            locations.add(inVehicleLocation);
        }
    }

    /** a road eastwards along this latitude, in five segments of about 150 m; its name has a space */
    static final double LAT = 48.8584;
    static final double LON = 2.2945;
    /**
     * Longitude gap between road points: 0.002 degrees × 111195 m × cos(48.8584°) ≈ 0.658 gives
     * about 146 m per segment, so the first joint sits at LON + STEP.
     */
    static final double STEP = 0.002;
    /** degrees of latitude in a meter */
    static final double NORTH = 1 / 111195.0;

    Application context;
    GeomServer server;
    LocationEngineService service;
    InVehicleLocationController controller;
    /**
     * Fix time in wall-clock milliseconds; it starts a minute back and each fix adds 1000 ms, so
     * fixes are exactly one second apart.
     */
    long time;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Fine location is granted and the GPS provider enabled before the service is built, so
        // the service starts with GPS available.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        server = new GeomServer(0);
        // Six points, latitude then longitude each, all on LAT and STEP apart eastwards, give the
        // five segments.
        server.addRoad("Main Street", LAT, LON, LAT, LON + STEP, LAT, LON + 2 * STEP, LAT, LON + 3 * STEP, LAT, LON + 4 * STEP,
            LAT, LON + 5 * STEP);
        service = Robolectric.buildService(LocationEngineService.class).create().get();
        // The road server URL goes into the engine's config right after the service is created and
        // before any fix, so the road requests the first fix makes reach this server.
        EngineHolder.instance.components.config.properties.put("geomServer", server.getUrl());
        controller = service.getController(InVehicleLocationController.class);
        // Starting a minute in the past keeps the early fix times behind the wall clock, even with
        // the one-second step added per fix.
        time = System.currentTimeMillis() - 60000;

        ClientRegistration registration = new ClientRegistration();
        registration.packageName = context.getPackageName();
        registration.receiverClass = Receiver.class.getName();
        // With latency 0 the tests expect each fix to bring its update within the second that fix
        // idles the looper.
        registration.addParameter("inVehicleLocationMaxLatency", "0");
        // 200 is the success code; a refused request fails setUp here rather than later inside a
        // test.
        assertEquals(200, controller.requestMaxLatency(registration).code);
        // Runs whatever the request posted to the main looper, so that work is done before the
        // first fix is given.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    List<DraradexInVehicleLocation> fix(double lat, double lon) {
        return fix(lat, lon, 15);
    }

    /** A GPS fix heading east, a second after the one before, and what the receiver gets. */
    List<DraradexInVehicleLocation> fix(double lat, double lon, float speed) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setSpeed(speed);
        location.setBearing(90);
        // Pre-increment: the first fix gets time + 1000, and every later one a second more.
        location.setTime(time += 1000);
        // Taken from the same clock that idleFor advances, so it also grows by about a second per
        // fix.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Drops earlier broadcasts so only those sent for this fix are replayed below.
        shadowOf(context).clearBroadcastIntents();
        shadowOf(locationManager).simulateLocation(location);
        // A second of looper time lets the engine's posted and delayed work for this fix run
        // before the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Receiver receiver = new Receiver();
        // Only broadcasts aimed at Receiver by class name are replayed, straight into onReceive;
        // each recorded intent must carry a component, since getComponent() is used without a
        // check.
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (Receiver.class.getName().equals(intent.getComponent().getClassName())) {
                receiver.onReceive(context, intent);
            }
        }
        // Empty when the engine sent nothing for this fix; the tests read that as an update held
        // back or tracking stopped.
        return receiver.locations;
    }

    /** Gives a first fix and waits until the engine has the road pages around it. */
    void loadRoads() throws InterruptedException {
        // The first fix, 10 m north of the road's west end, makes the engine ask for the roads
        // around it.
        fix(LAT + 10 * NORTH, LON);
        LocationEngine engine = (LocationEngine) controller.getConfig();
        // Road pages load off the main thread, so this sleeps in real time: up to 100 polls of 50
        // ms, five seconds in all, until the cache returns locations for a 50 m centroid at the
        // road's start.
        for (int i = 0; i < 100 && engine.roadNetwork.geomCache.loadLocations(GeoMath.centroidAt(LAT, LON, 50)) == null; i++) {
            Thread.sleep(50);
        }
        // Fails only if the server was never asked; the poll above can run out without failing, so
        // a slow load shows up in the tests' own asserts.
        assertTrue(server.getRequestCount() > 0);
    }

    @Test
    public void driveAlongRoadIsMatchedToIt() throws Exception {
        loadRoads();
        List<DraradexInVehicleLocation> path = new ArrayList<>();
        // 10 m north of the road, 15 m a fix, past the joint of the first two segments
        for (int i = 1; i <= 15; i++) {
            // 15 m east at this latitude is 15 × NORTH / cos(LAT) ≈ 0.000205 degrees; 15 fixes
            // make 225 m, past the joint at about 146 m.
            List<DraradexInVehicleLocation> locations = fix(LAT + 10 * NORTH, LON + i * 15 * NORTH / Math.cos(Math.toRadians(LAT)));
            // Exactly one update per fix, since latency is 0 and every fix is near the road.
            assertEquals(1, locations.size());
            // An update can carry several points, so the path may gain more than one point per
            // fix.
            path.addAll(locations.get(0).getPoints());
        }
        assertTrue(path.size() >= 15);
        double lon = 0;
        for (DraradexInVehicleLocation point : path) {
            // Every point lies on the road's latitude to within 1e-7 degrees, about 1 cm, although
            // the fixes were 10 m north.
            assertEquals(LAT, point.getLatitude(), 1e-7);
            // Strictly increasing longitudes, so no point repeats or steps back; lon starts at 0,
            // below every point here.
            assertTrue(point.getLongitude() > lon);
            lon = point.getLongitude();
        }
        // the joint itself is a point of the path
        boolean joint = false;
        for (DraradexInVehicleLocation point : path) {
            // A match within 1e-9 degrees means the path passes through the exact vertex between
            // the first two segments, not just near it.
            joint |= Math.abs(point.getLongitude() - (LON + STEP)) < 1e-9;
        }
        assertTrue(joint);
    }

    @Test
    public void fixOffRoadIsPassedOnAsItIs() throws Exception {
        loadRoads();
        // 10 m from the road, the fix is snapped onto LAT.
        assertEquals(LAT, fix(LAT + 10 * NORTH, LON + 0.0003).get(0).getLatitude(), 1e-7);

        // 500 m from the road: the first fix without a road is held back, the second is sent as it is
        double far = LAT + 500 * NORTH;
        // About 500 m north, with no road in reach, the first such fix yields no update.
        assertTrue(fix(far, LON + 0.0005).isEmpty());
        List<DraradexInVehicleLocation> locations = fix(far, LON + 0.0007);
        assertEquals(1, locations.size());
        // The second far fix comes out with its own coordinates to within 1e-9 and still carries a
        // points list.
        assertEquals(far, locations.get(0).getLatitude(), 1e-9);
        assertEquals(LON + 0.0007, locations.get(0).getLongitude(), 1e-9);
        assertNotNull(locations.get(0).getPoints());
    }

    /**
     * the time of the last accelerometer reading by the wall clock, which the engine averages them
     * by; here the looper's clock, that the readings are stamped in (since boot), runs apart from it
     */
    long sensorTime = System.currentTimeMillis();

    /** A second of accelerometer readings, ten a second, that swing by the given amount. */
    void shake(double swing) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Ten readings, one per 100 ms of sensorTime, make one second of data.
        for (int i = 0; i < 10; i++) {
            // Stamp = the looper's elapsed realtime plus the gap between sensorTime and the wall
            // clock, in nanoseconds. For example, if sensorTime has run 300 ms ahead, the reading
            // is stamped elapsedRealtimeNanos() + 300000000. x alternates between swing and 0
            // while z holds 9.81, so only the swing varies.
            SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setTimestamp(SystemClock.elapsedRealtimeNanos() + ((sensorTime += 100) - System.currentTimeMillis()) * 1000000L)
                .setValues(new float[]{(float) (i % 2 == 0 ? swing : 0), 0f, 9.81f})
                .build();
            shadowOf(sensorManager).sendSensorEventToListeners(event);
        }
        // The looper moves on the same second that the ten readings cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void stillVehicleIsDetectedAsStationary() throws Exception {
        // The shadow needs an accelerometer so getDefaultSensor in shake finds one; it is added
        // before loadRoads.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        loadRoads();
        double lon = LON + 0.0003;
        // A moving fix on the road, 0.0003 degrees east of LON, gets its one update.
        assertEquals(1, fix(LAT, lon).size());

        // standing still: after two minutes without moving the engine stops tracking
        for (int i = 0; i < 13; i++) {
            // Each round is a zero-speed fix with its one second, then nine more seconds: 13
            // rounds make 130 s of standing still, past two minutes.
            fix(LAT, lon, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        }
        // After that, a still fix brings nothing.
        assertTrue(fix(LAT, lon, 0).isEmpty());

        // the stationary checks find the phone still, so tracking stays off
        for (int i = 0; i < 60; i++) {
            // 60 shakes make a minute of readings that swing by only 0.1 on x.
            shake(0.1);
        }
        assertTrue(fix(LAT, lon, 0).isEmpty());

        // a check that finds motion ends stationary, and tracking starts again
        for (int i = 0; i < 60 && fix(LAT, lon).isEmpty(); i++) {
            // Checked before each shake: up to 60 shakes of 3, until a moving fix at the same spot
            // brings an update again.
            shake(3);
        }
        // A fix 0.0002 degrees further east must now give exactly one update.
        assertEquals(1, fix(LAT, lon + 0.0002).size());
    }
}
