/*
 * Tests ActivityController inside a LocationEngineService built by Robolectric, with shadow
 * accelerometer, gravity and gyroscope sensors added in setUp. Each test registers a client
 * through the controller and feeds synthetic sensor data with feed. It then reads the resulting
 * broadcasts, either decoded by Receiver or checked directly for the deviceHolding extra. The main
 * looper is idled after each request and each sensor sample, so work the engine posts runs before
 * anything is checked. tearDown clears the databases' singleton instances between tests.
 */
package com.draradex.locationengine.apklib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import com.draradex.android.sdk.location.DraradexActivityRecognitionReceiver;
import com.draradex.android.sdk.location.DraradexDetectedActivities;
import com.draradex.android.sdk.location.DraradexDetectedActivity;
import com.draradex.locationengine.apklib.LocationDatabase;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientRegistration;
import com.draradex.locationengine.apklib.geofence.GeofenceDatabase;
import com.draradex.locationengine.core.activity.ActivityType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity jobs behind the licence gate: the engine service is driven with the registrations
 * DraradexLocationProviderApi would send, and the motion sensors' events come through the
 * SensorManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityServiceControllerTest {

    /** Collects the activities of each broadcast, as an app's receiver would get them. */
    public static class Receiver extends DraradexActivityRecognitionReceiver {
        /**
         * Filled in the order feed passes broadcasts to onReceive.
         */
        final List<DraradexDetectedActivities> received = new ArrayList<>();

        @Override
        protected void onDetectedActivities(Context context, DraradexDetectedActivities detectedActivities) {
            received.add(detectedActivities);
        }
    }

    Application context;
    SensorManager sensorManager;
    ActivityController controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager has no sensors until they are added, so getDefaultSensor in
        // send needs these.
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE}) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        }
        LocationEngineService service = Robolectric.buildService(LocationEngineService.class).create().get();
        controller = service.getController(ActivityController.class);
        // Runs the work the service posted while starting up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's databases are singletons; each test starts with new ones. */
    @After
    public void tearDown() throws Exception {
        for (Class<?> type : new Class<?>[] {LocationDatabase.class, GeofenceDatabase.class}) {
            // Reflection reaches the private static instance field; setting it to null drops the
            // old database.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    ClientRegistration registration(boolean withReceiver) {
        ClientRegistration registration = new ClientRegistration();
        registration.packageName = context.getPackageName();
        if (withReceiver) {
            // Without a receiverClass, request calls refuse the registration, as
            // requestWithoutReceiverIsRefused checks.
            registration.receiverClass = Receiver.class.getName();
        }
        return registration;
    }

    /**
     * Feeds the sensors for the given time, in 20 ms steps, with the accelerometer's magnitude
     * moving around gravity by the given amplitude, and returns what the receiver gets. A round
     * of recognition takes three one-second windows; the engine stops listening after it, so the
     * time fed may be longer.
     */
    List<DraradexDetectedActivities> feed(long millis, double amplitude) {
        // Only broadcasts sent during this feed are counted.
        shadowOf(context).clearBroadcastIntents();
        long start = SystemClock.elapsedRealtimeNanos();
        // The loop is inclusive: 6000 ms gives 301 samples, 20 ms apart, stamped in nanoseconds
        // from the current elapsed time.
        for (long t = 0; t <= millis; t += 20) {
            // A 2 Hz sine: at t = 125 ms the angle is π/2, so swing equals the full amplitude.
            // With amplitude 3, the y and z readings swing between 0.2 ± 3 and 9.8 ± 3. Amplitude
            // 0 gives a still phone.
            double swing = amplitude * Math.sin(2 * Math.PI * 2 * t / 1000.0);
            send(Sensor.TYPE_ACCELEROMETER, start + t * 1000000L, 0.1f, (float) (0.2 + swing), (float) (9.8 + swing));
            // Gravity stays fixed, so only the accelerometer and gyroscope carry the motion.
            send(Sensor.TYPE_GRAVITY, start + t * 1000000L, 0f, 0.2f, 9.8f);
            // a shaken phone also turns, about every axis
            send(Sensor.TYPE_GYROSCOPE, start + t * 1000000L, (float) (amplitude * 0.02), (float) (swing / 10 + amplitude * 0.015),
                (float) (amplitude * 0.01));
            // Idling per sample lets the engine handle each reading before the next.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Receiver receiver = new Receiver();
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            // Only broadcasts addressed to the Receiver class are delivered, by hand, to a new
            // Receiver; its onReceive does the decoding an app's receiver would get.
            if (Receiver.class.getName().equals(intent.getComponent().getClassName())) {
                receiver.onReceive(context, intent);
            }
        }
        return receiver.received;
    }

    void send(int type, long nanos, float x, float y, float z) {
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensorManager.getDefaultSensor(type))
            .setValues(new float[] {x, y, z}).setTimestamp(nanos).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
    }

    static String type(DraradexDetectedActivity activity) {
        // Reads the number after type= in the activity's toString, up to the next comma. If the
        // text has no such part, replaceAll leaves it whole. Example: text holding type=3, gives
        // 3.
        return activity.toString().replaceAll(".*type=(\\d+),.*", "$1");
    }

    static String type(DraradexDetectedActivities activities) {
        return type(activities.getMostProbableActivity());
    }

    @Test
    public void stillPhoneIsStill() {
        // 200 is the code for an accepted registration; idling afterwards lets it take effect
        // before sensor data arrives.
        assertEquals(200, controller.requestActivityUpdates(registration(true)).code);
        shadowOf(Looper.getMainLooper()).idle();

        List<DraradexDetectedActivities> received = feed(6000, 0);
        // Six seconds of still data give exactly one broadcast.
        assertEquals(1, received.size());
        assertEquals(String.valueOf(ActivityType.STILL.code), type(received.get(0)));
    }

    @Test
    public void shakingIsAnotherActivity() {
        // The response code is not checked here, only the broadcast.
        controller.requestActivityChange(registration(true));
        shadowOf(Looper.getMainLooper()).idle();

        List<DraradexDetectedActivities> received = feed(6000, 3);
        assertEquals(1, received.size());
        // on foot, as the model finds it, stays unknown until walking is seen over several rounds
        List<DraradexDetectedActivity> activities = received.get(0).getDetectedActivities();
        assertEquals(String.valueOf(ActivityType.UNKNOWN.code), type(activities.get(0)));
        assertEquals(String.valueOf(ActivityType.ON_FOOT.code), type(activities.get(1)));
    }

    @Test
    public void heldPhoneIsHolding() {
        controller.requestDeviceHolding(registration(true));
        shadowOf(Looper.getMainLooper()).idle();
        feed(6000, 3);
        assertTrue(holding());

        // Waits 5 s for the next round before feeding still data, which must then report not
        // holding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        feed(6000, 0);
        assertFalse(holding());
    }

    /** The device holding of the one broadcast sent. */
    boolean holding() {
        List<Intent> intents = shadowOf(context).getBroadcastIntents();
        // Exactly one broadcast is expected because feed cleared earlier ones; hasExtra is
        // asserted so the false default never decides the result.
        assertEquals(1, intents.size());
        assertTrue(intents.get(0).hasExtra("deviceHolding"));
        return intents.get(0).getBooleanExtra("deviceHolding", false);
    }

    @Test
    public void requestWithoutReceiverIsRefused() {
        ApiResponse response = controller.requestActivityUpdates(registration(false));
        assertEquals(500, response.code);
        assertEquals("Missing parameter: receiverClass", response.message);

        ClientRegistration noPackage = registration(true);
        noPackage.packageName = null;
        // A missing packageName is refused on unregister as well, with the same 500 code.
        response = controller.unregisterActivityChange(noPackage);
        assertEquals(500, response.code);
        assertEquals("Missing parameter: packageName", response.message);

        shadowOf(Looper.getMainLooper()).idle();
        // Neither refused request registered anything, so still data produces no broadcast.
        assertTrue(feed(6000, 0).isEmpty());
    }

    @Test
    public void removedRequestGetsNoMore() {
        controller.requestActivityUpdates(registration(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, feed(6000, 0).size());

        // Unregistering needs no receiverClass, only the package.
        assertEquals(200, controller.unregisterActivityUpdates(registration(false)).code);
        // the next round of windows starts 5 s after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(feed(6000, 0).isEmpty());
    }
}
