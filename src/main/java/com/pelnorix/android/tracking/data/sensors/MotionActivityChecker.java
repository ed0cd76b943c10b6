/*
 * Collects motion and position input for tracking. Accelerometer and gyroscope readings go into
 * two reusable VectorEvent holders. Location fixes from a LocationRequester are kept as the last
 * raw Location and are also folded into a GpsTrackLocation through InputModelBuilder.merge. The
 * sensor and location feeds start and stop separately, so callers pair startSensors with
 * stopSensors and startLocation with stopLocation, then poll the getters for the newest values. A
 * location error resets and restarts the requester, and a mock location sets the blocked and
 * mock-location preferences.
 */
package com.pelnorix.android.tracking.data.sensors;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelnorix.android.tracking.base.interactors.InputModelBuilder;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.data.sensors.models.GpsTrackLocation;
import com.pelnorix.android.tracking.data.sensors.models.VectorEvent;
import com.pelnorix.android.tracking.utils.TimeUtils;

import java.util.List;

public class MotionActivityChecker {

    /**
     * When false, sensorManager and both VectorEvent holders stay null, so the sensor getters
     * return null and start/stop skip sensor registration.
     */
    private boolean         useSensors;
    /**
     * Tracks only the sensor side: startSensors sets it and stopSensors clears it, even when
     * useSensors is false, while location start and stop leave it alone.
     */
    private boolean         started;
    private Location        lastLocation;
    private LocationRequester locationRequester;

    private Context         appContext;

    private SensorManager   sensorManager;
    private VectorEvent     accelerometer;
    private VectorEvent     gyroscope;
    private GpsTrackLocation gpsTrack;

    public MotionActivityChecker(Context context, boolean withSensors) {
        appContext = context;
        useSensors = withSensors;

        if (useSensors) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            gyroscope = new VectorEvent();
            accelerometer = new VectorEvent();
        }
        started = false;

        // Built in every case, whatever useSensors is, and it does not run until startLocation is
        // called.
        locationRequester = new LocationRequester(context, locationCallback, LocationRequester.Priority.HIGH, 1000L, false);
    }

    public static boolean hasAccelerometer(Context appContext) {
        SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // Walks the full sensor list and returns true at the first accelerometer; an empty list
        // gives false.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == Sensor.TYPE_ACCELEROMETER)
                return true;
        }
        return false;
    }

    public void startSensors() {
        started = true;
        if (useSensors) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void startLocation() {
        if (locationRequester != null) locationRequester.start();
    }

    public void stopSensors() {
        started = false;
        if (useSensors) {
            sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        }
        // Dropping the track means the next fix merges from null, so a new sensor session begins a
        // fresh track; location updates keep arriving unless stopLocation was called.
        gpsTrack = null;
    }

    public void stopLocation() {
        if (locationRequester != null) locationRequester.stop();
    }

    /**
     * Each reading overwrites that sensor's holder in place, so the objects handed out by the
     * getters change under the caller after every event.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { }

        @Override
        public void onSensorChanged(SensorEvent event) {
            VectorEvent position;
            float[] values = event.values;
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometer.setX(values[0]);
                accelerometer.setY(values[1]);
                accelerometer.setZ(values[2]);
                position = accelerometer;
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                gyroscope.setX(values[0]);
                gyroscope.setY(values[1]);
                gyroscope.setZ(values[2]);
                position = gyroscope;
            } else return;

            // The timestamp comes from the clock at delivery, not from event.timestamp.
            position.setTimestamp(TimeUtils.currentUnixSecondsFraction());
        }
    };

    private LocationRequester.Callback locationCallback = new LocationRequester.Callback() {
        @Override public void onStarted() { }
        @Override public void onStopped() { }
        @Override public void onPermissionRequired(View.OnClickListener dismissListener, DialogInterface.OnClickListener retryListener) { }

        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            // Each fix replaces the track with the merge of the previous track and the new fix;
            // gpsTrack starts as null.
            gpsTrack = InputModelBuilder.merge(gpsTrack, location);
            LogManager.getInstance(appContext).logLocation(location);
        }

        @Override
        public void onError(LocationRequester.ErrorType type, String message) {
            LogManager.getInstance(appContext).log("SU [onError] Error type " +type+" msg: " +message);
            // Each error is logged and followed by reset and then start, so the feed is retried on
            // every error.
            locationRequester.reset();
            locationRequester.start();
        }

        @Override
        public void onMockLocationDetected(View.OnClickListener dismissListener, DialogInterface.OnClickListener retryListener) {
            LogManager.getInstance(appContext).log("SU [MockLocationsDetected] Mock location has detected");
            // Only preferences are written here; this callback does not stop location updates.
            SharedPrefsModule.init(appContext).getSdkBlockedPref().setValue(true);
            SharedPrefsModule.init(appContext).getSdkMockLocationPref().setValue(true);
        }
    };

    /**
     * Null when constructed without sensors.
     */
    @Nullable
    public VectorEvent getAccelerometer() {
        return accelerometer;
    }

    @Nullable
    public VectorEvent getGyroscope() {
        return gyroscope;
    }

    public GpsTrackLocation getGpsTrack() {
        return gpsTrack;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public boolean isStarted() {
        return started;
    }

    public void clearLastLocation() {
        lastLocation = null;
    }
}
