/*
 * Bridges the tracking models to a native library. work scales the accelerometer vector, passes
 * the InputModel to nativeWork2 and stamps the result with the input's gyro timestamp and logging
 * time. doSample folds a batch of OutputModels into one Sample: position and speed come from the
 * last model, mid speed is the batch average, and when heading info is requested it also adds
 * acceleration extremes, the lateral peak, and the last adapted and raw sensor values.
 */
package com.pelnorix.android.tracking.base.interactors;

import com.pelnorix.android.tracking.data.db.models.InputModel;
import com.pelnorix.android.tracking.data.db.models.OutputModel;
import com.pelnorix.android.tracking.data.db.models.Sample;
import com.pelnorix.android.tracking.data.sensors.models.Vector;
import com.pelnorix.android.tracking.data.sensors.models.VectorEvent;
import com.pelnorix.android.tracking.utils.UnitConverter;

import java.util.List;

public class Rules {

    static {
        // Runs when the class is first initialized, so the native methods below are bound before
        // any call.
        System.loadLibrary("native");
    }

    public static void clear() {
        nativeClear();
    }

    public static Sample doSample(List<OutputModel> outputModels,
                                  boolean sendHeadingInfo,
                                  VectorEvent accelerometerRaw,
                                  VectorEvent gyroscopeRaw) {
        Sample result = new Sample();

        // outputModels must not be empty, since this reads its last element.
        OutputModel last = outputModels.get(outputModels.size() - 1);
        result.setLatitude(last.getLatitude() * 1.0 / 1e9);
        result.setLongitude(last.getLongitude() * 1.0 / 1e9);
        result.setHeight(last.getHeight());
        result.setTimestamp(last.getTimestamp());
        result.setSpeedKmh(UnitConverter.mpsToKmh(last.getLocationSpeed()));
        result.setTotalMeters(last.getRunningM());

        double accelerationMax = 0;
        double decelerationMax = 0;
        double lateral = 0;

        if (sendHeadingInfo) {
            result.setCourse(last.getLocationTrueHeading());
            result.setEstablishedIndexA(last.isIndex_A());
            result.setEstablishedIndexB(last.isIndex_B());
            result.setYaw(last.getGyroZ_angle());

            // Both extremes start from the last model's negated longitudinal acceleration, and the
            // loop widens them.
            accelerationMax = -last.getAccelX_longitudinal();
            decelerationMax = -last.getAccelX_longitudinal();
        }

        double avgSpeed = 0;

        for (OutputModel outputModel : outputModels) {
            avgSpeed += outputModel.getLocationSpeed();

            if (sendHeadingInfo) {
                accelerationMax = Math.max(accelerationMax, -outputModel.getAccelX_longitudinal());
                decelerationMax = Math.min(decelerationMax, -outputModel.getAccelX_longitudinal());
                // Lateral keeps the largest positive value seen; a negative value never exceeds
                // the absolute value, so a batch without positive values leaves 0.
                if (outputModel.getAccelY_lateral() > Math.abs(lateral)) {
                    lateral = outputModel.getAccelY_lateral();
                }
                lateral = Math.abs(lateral);
            }
        }

        // Averages location speeds over the batch, e.g. 10 and 20 m/s give 15 before conversion to
        // km/h.
        result.setMidSpeed(UnitConverter.mpsToKmh(avgSpeed / outputModels.size()));

        if (sendHeadingInfo) {
            result.setLateral(lateral * UnitConverter.gravity);
            // Signs flip back: for longitudinal values 0.1 then -0.2, accelerationMax is 0.2, so
            // acceleration is -0.2 times gravity, and decelerationMax is -0.1, so deceleration is
            // 0.1 times gravity.
            result.setAcceleration(-1 * accelerationMax * UnitConverter.gravity);
            result.setDeceleration(-1 * decelerationMax * UnitConverter.gravity);
            result.accelerationX = outputModels.isEmpty() ? 0 : outputModels.get(outputModels.size() - 1).accelX_longitudinal;
            result.accelerationY = outputModels.isEmpty() ? 0 : outputModels.get(outputModels.size() - 1).accelY_lateral;
            result.accelerationZ = outputModels.isEmpty() ? 0 : outputModels.get(outputModels.size() - 1).accelZ_adapted;

            Vector gyro = outputModels.get(outputModels.size() - 1).getGyroRotationAdapted();
            // Adapted gyro values are copied only when the last model has them; otherwise the
            // gyroscope fields are left unset.
            if (gyro != null) {
                result.gyroscopeX = outputModels.isEmpty() ? 0 : gyro.x;
                result.gyroscopeY = outputModels.isEmpty() ? 0 : gyro.y;
                result.gyroscopeZ = outputModels.isEmpty() ? 0 : gyro.z;
            }

            result.setAccelerationXOrigin(accelerometerRaw.getX());
            result.setAccelerationYOrigin(accelerometerRaw.getY());
            result.setAccelerationZOrigin(accelerometerRaw.getZ());

            result.setGyroscopeXOrigin(gyroscopeRaw.getX());
            result.setGyroscopeYOrigin(gyroscopeRaw.getY());
            result.setGyroscopeZOrigin(gyroscopeRaw.getZ());
        }
        return result;
    }

    public static native void nativeClear();

    public static native OutputModel nativeWork2(InputModel model, String loggingTime, boolean l);

    public static OutputModel work(InputModel model, boolean l) {
        String loggingTime = model.getLoggingTime();

        // The caller's model is changed in place: its accelerometer vector is divided by
        // UnitConverter.gravity before the native call.
        model.setAccelerometerAcceleration(
                UnitConverter.divideVector(model.getAccelerometerAcceleration(), UnitConverter.gravity));
        OutputModel result = nativeWork2(model, loggingTime, l);
        // Copied onto the native result after the call, as is the logging time that was read
        // before the scaling.
        result.setGyroTimestampSinceReboot(model.getGyroTimestampSinceReboot());
        result.setLoggingTime(loggingTime);

        return result;
    }


}
