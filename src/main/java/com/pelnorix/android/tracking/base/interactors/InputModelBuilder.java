/*
 * Packs one GPS fix, one accelerometer reading, one gyroscope reading and a millisecond clock
 * value into an InputModel, converting units along the way, and merges a newer platform Location
 * into an existing GpsTrackLocation.
 */
package com.pelnorix.android.tracking.base.interactors;

import android.location.Location;

import com.pelnorix.android.tracking.data.db.models.InputModel;
import com.pelnorix.android.tracking.data.sensors.models.GpsTrackLocation;
import com.pelnorix.android.tracking.data.sensors.models.VectorEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InputModelBuilder {

    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());

    public static InputModel buildInputModel(GpsTrackLocation location,
                                      VectorEvent accelerometerAcceleration,
                                      VectorEvent gyroRotation,
                                      long time) {
        InputModel model = new InputModel();

        model.setAccelerometerTimestampSinceReboot(accelerometerAcceleration.getTimestamp());
        model.setAccelerometerAcceleration(accelerometerAcceleration.getVector());

        model.setGyroRotation(gyroRotation.getVector());
        model.setGyroTimestampSinceReboot(gyroRotation.getTimestamp());

        // Coordinates become fixed-point longs scaled by 1e9 and truncated, e.g. 51.5 becomes
        // 51500000000.
        model.setLatitude((long) (location.getLatitude() * 1e9));
        model.setLongitude((long) (location.getLongitude() * 1e9));
        // Height is multiplied by 1000 and truncated to an int, so 12.3456 becomes 12345.
        model.setHeight((int) (location.getHeight() * 1000));
        model.setLocationSpeed(location.getSpeed());

        // time is in milliseconds, since it also feeds new Date below, so this stores whole
        // seconds, e.g. 1500 becomes 1.
        model.setTimestamp(time / 1000);

        model.setLocationTrueHeading(location.getBearing());
        model.setLoggingTime(timestampFormat.format(new Date(time)));

        return model;
    }

    public static GpsTrackLocation merge(GpsTrackLocation location, Location newLocation){
        // A null newLocation returns the existing location object itself.
        return newLocation != null ? new GpsTrackLocation(location, newLocation) : location;
    }
}
