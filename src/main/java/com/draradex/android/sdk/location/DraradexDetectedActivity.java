/*
 * Serializable value holding one detected activity, filled from the Bundle the engine sends.
 */
package com.draradex.android.sdk.location;

import android.os.Bundle;

import java.io.Serializable;

/**
 * One detected physical activity: its type code, the confidence of the detection and its time.
 *
 */
public class DraradexDetectedActivity implements Serializable {

    /**
     * Generated serial version id.
     */
    private static final long serialVersionUID = 5385624173259174103L;

    int type;

    double confidence;

    long timestamp;

    /**
     * Reads the "type", "confidence" and "timestamp" entries that the engine writes for each
     * activity.
     */
    DraradexDetectedActivity(Bundle bundle) {
        // A missing key yields the Bundle default, so type, confidence and timestamp fall back to
        // 0, 0.0 and 0L.
        this.type = bundle.getInt("type");
        this.confidence = bundle.getDouble("confidence");
        this.timestamp = bundle.getLong("timestamp");
    }

    @Override
    public String toString() {
        return "DraradexDetectedActivity [type=" + type + ", confidence=" + confidence + ", timestamp=" + timestamp + "]";
    }
}
