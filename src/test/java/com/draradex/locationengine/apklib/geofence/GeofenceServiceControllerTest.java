/*
 * Tests the geofence controller through the engine service. Registrations built as an app would
 * send them add, remove and check geofences, and GPS fixes given through the LocationManager
 * shadow make the engine send ingress and egress broadcasts. fixAt waits until a GPS listener
 * exists, gives one fix north of a fixed point, and replays the broadcasts meant for Receiver into
 * a fresh instance. moveTo repeats that every simulated second until events arrive or three
 * minutes pass.
 */
package com.draradex.locationengine.apklib.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;


import com.draradex.android.sdk.location.DraradexGeofenceEvent;
import com.draradex.android.sdk.location.DraradexGeofenceEventsReceiver;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The geofence job behind the licence gate: the engine service is driven with the registrations
 * DraradexLocationProviderApi would send, and GPS fixes come through the LocationManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceServiceControllerTest {

    /** Collects the events of each broadcast, as an app's receiver would get them. */
    public static class Receiver extends DraradexGeofenceEventsReceiver {
        /**
         * Filled by onGeofenceEvents with every event of each replayed broadcast; a fresh Receiver
         * per fix keeps the list to that fix.
         */
        final List<DraradexGeofenceEvent> events = new ArrayList<>();

        @Override
        protected void onGeofenceEvents(Context context, List<DraradexGeofenceEvent> draradexGeofenceEvents) {
            events.addAll(draradexGeofenceEvents);
        }
    }

    static final double LAT = 48.8584;
    static final double LON = 2.2945;

    Application context;
    LocationEngineService service;
    GeofenceServiceController controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // without Wi-Fi scans, the engine checks geofences with GPS fixes
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        service = Robolectric.buildService(LocationEngineService.class).create().get();
        controller = service.getController(GeofenceServiceController.class);
    }

    @After
    public void tearDown() {
        // Resets the static instance so no test reads the one an earlier test filled.
        GeofenceDatabase.instance = null;
    }

    /**
     * The radius goes in as text, so tests can give values the controller must parse and check,
     * such as "49"; geofenceEvent is "0" for every geofence built here.
     */
    ClientRegistration geofence(String id, double lat, double lon, String radius) {
        ClientRegistration registration = new ClientRegistration();
        registration.packageName = context.getPackageName();
        registration.receiverClass = Receiver.class.getName();
        registration.addParameter("geofenceId", id);
        registration.addParameter("geofenceLatitude", String.valueOf(lat));
        registration.addParameter("geofenceLongitude", String.valueOf(lon));
        registration.addParameter("geofenceRadius", radius);
        registration.addParameter("geofenceEvent", "0");
        return registration;
    }

    /**
     * Only package and id: enough to name a geofence for remove and check, with no receiver.
     */
    ClientRegistration id(String id) {
        ClientRegistration registration = new ClientRegistration();
        registration.packageName = context.getPackageName();
        registration.addParameter("geofenceId", id);
        return registration;
    }

    /**
     * GPS fixes north of the point by the given distance, and the events they make the receiver
     * get. The in-vehicle tracker keeps GPS on too, so the fix is given each second until the
     * geofence engine's next check takes it, or for three minutes.
     */
    List<DraradexGeofenceEvent> moveTo(double metersNorth) {
        List<DraradexGeofenceEvent> events = new ArrayList<>();
        // At most 180 rounds of one simulated second each, three minutes. The loop stops at the
        // first fix that brings any event, so a leg that yields nothing always spends the full
        // three minutes.
        for (int i = 0; i < 180 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            events = fixAt(metersNorth);
        }
        return events;
    }

    List<DraradexGeofenceEvent> fixAt(double metersNorth) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation reaches only listeners already registered for GPS, so this waits up to
        // 600 simulated seconds for the engine to request updates.
        for (int i = 0; i < 600 && shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // 111195 m per degree of latitude: 500 m north adds about 0.0044966 degrees.
        location.setLatitude(LAT + metersNorth / 111195.0);
        location.setLongitude(LON);
        location.setAccuracy(5);
        // Stamped with the wall clock, so each fix is current when the engine reads it.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Drops earlier broadcasts so only those this fix causes are replayed.
        shadowOf(context).clearBroadcastIntents();
        shadowOf(locationManager).simulateLocation(location);
        // idle runs only what is due now and leaves the clock alone; moveTo makes the time pass.
        shadowOf(Looper.getMainLooper()).idle();
        Receiver receiver = new Receiver();
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            // Broadcasts for other receivers are skipped; each recorded intent needs a component,
            // as getComponent() is used unchecked.
            if (Receiver.class.getName().equals(intent.getComponent().getClassName())) {
                receiver.onReceive(context, intent);
            }
        }
        return receiver.events;
    }

    @Test
    public void leavingGeofenceSendsEgress() {
        // A 100 m geofence centred on the point the fixes are measured from.
        assertEquals(200, controller.addGeofence(geofence("home", LAT, LON, "100")).code);
        shadowOf(Looper.getMainLooper()).idle();

        // A fix at the centre gives one ingress.
        List<DraradexGeofenceEvent> events = moveTo(0);
        assertEquals(1, events.size());
        assertTrue(events.get(0).isIngress());

        // 500 m is beyond the 100 m radius, so a later check gives one egress.
        events = moveTo(500);
        assertEquals(1, events.size());
        DraradexGeofenceEvent event = events.get(0);
        assertTrue(event.isEgress());
        assertEquals("home", event.getGeofenceId());
        // The event reports the geofence's own radius and centre, and the fix location that set it
        // off.
        assertEquals(100, event.getRadius());
        assertEquals(LAT, event.getLatitude(), 1e-9);
        assertEquals(LAT + 500 / 111195.0, event.getLocation().getLatitude(), 1e-9);

        // Still outside at 600 m, nothing new arrives over the full three minutes.
        assertTrue(moveTo(600).isEmpty());
    }

    @Test
    public void removedGeofenceIsNoLongerWatched() {
        controller.addGeofence(geofence("a", LAT, LON, "100"));
        // An id holding a pipe character must be stored and reported whole; this geofence has
        // radius 200.
        controller.addGeofence(geofence("b|c", LAT, LON, "200"));
        shadowOf(Looper.getMainLooper()).idle();
        // The centre lies in both, so the first fix gives two events, one per geofence.
        assertEquals(2, moveTo(0).size());

        assertEquals(200, controller.removeGeofence(id("a")).code);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.checkGeofence(id("a")).exists);
        assertTrue(controller.checkGeofence(id("b|c")).exists);

        // At 1000 m both radii are passed, but only "b|c" is still watched, so there is one
        // egress.
        List<DraradexGeofenceEvent> events = moveTo(1000);
        assertEquals(1, events.size());
        assertEquals("b|c", events.get(0).getGeofenceId());
        assertTrue(events.get(0).isEgress());
    }

    @Test
    public void invalidGeofenceIsRefused() {
        // 49 is one below the smallest radius accepted, so it is refused with code 500 and this
        // message.
        ApiResponse response = controller.addGeofence(geofence("small", LAT, LON, "49"));
        assertEquals(500, response.code);
        assertEquals("radius cannot be less than 50m", response.message);

        // An id of only a space counts as missing.
        response = controller.addGeofence(geofence(" ", LAT, LON, "100"));
        assertEquals(500, response.code);
        assertEquals("Missing parameter: id", response.message);

        shadowOf(Looper.getMainLooper()).idle();
        // Neither refusal stored anything: "small" does not exist, and a fix at the centre yields
        // no event over three minutes.
        assertFalse(controller.checkGeofence(id("small")).exists);
        assertTrue(moveTo(0).isEmpty());
    }

    @Test
    public void geofenceWithoutEventIsAdded() {
        // No geofenceEvent parameter is given, yet the registration is accepted and the geofence
        // stored.
        ClientRegistration registration = id("home");
        registration.receiverClass = Receiver.class.getName();
        registration.addParameter("geofenceLatitude", String.valueOf(LAT));
        registration.addParameter("geofenceLongitude", String.valueOf(LON));
        registration.addParameter("geofenceRadius", "100");
        assertEquals(200, controller.addGeofence(registration).code);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.checkGeofence(id("home")).exists);
    }
}
