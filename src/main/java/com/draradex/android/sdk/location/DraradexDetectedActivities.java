/*
 * Builds a snapshot of an activity-detection result from an Intent, read through getters.
 * fromIntent turns the "detectedActivities" list of Bundles into DraradexDetectedActivity objects,
 * marks the first one as most probable and copies the "stationary" flag. The constructor and
 * setters are private, so an instance can only be created through fromIntent.
 * DraradexActivityRecognitionReceiver passes the result to its callback only when fromIntent
 * returns non-null.
 */
package com.draradex.android.sdk.location;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of physical activity detection.<br>
 * Refer to {@link DraradexDetectedActivity} for details.
 *
 */
public class DraradexDetectedActivities implements Serializable {

    /**
     * Generated serial version id.
     */
    private static final long serialVersionUID = -4823932595583033764L;

    static final String TAG = DraradexDetectedActivities.class.getSimpleName();

    /**
     * Same object as the first list element; stays null when the Intent carried an empty list.
     */
    DraradexDetectedActivity mostProbableActivity;

    List<DraradexDetectedActivity> detectedActivities;

    boolean stationary;

    private DraradexDetectedActivities() {
    }

    /**
     * Returns null for a null Intent, a missing "detectedActivities" extra, or any exception while
     * building, so callers get either a complete result or none. For example, three bundles give a
     * three-element list whose element 0 is also the most probable activity.
     */
    @SuppressWarnings("unchecked")
    public static DraradexDetectedActivities fromIntent(Intent intent) {
        try {
            ArrayList<Bundle> bundles = null;
            if (intent != null) {
                bundles = intent.getParcelableArrayListExtra("detectedActivities");
            }
            if (bundles != null) {
                DraradexDetectedActivities draradexDetectedActivities = new DraradexDetectedActivities();
                int bundlesSize = bundles.size();
                draradexDetectedActivities.setDetectedActivities(new ArrayList<DraradexDetectedActivity>(bundlesSize));
                Bundle bundle;
                DraradexDetectedActivity draradexDetectedActivity;
                for (int i = 0; i < bundlesSize; i++) {
                    bundle = bundles.get(i);
                    draradexDetectedActivity = new DraradexDetectedActivity(bundle);
                    // Element 0 of the incoming list is taken as most probable, so the sender's
                    // ordering decides it; it is still added to the list below.
                    if (i == 0) {
                        draradexDetectedActivities.setMostProbableActivity(draradexDetectedActivity);
                    }
                    draradexDetectedActivities.getDetectedActivities().add(draradexDetectedActivity);
                }
                // intent is non-null here because bundles can only come from it; a missing flag
                // reads as false.
                draradexDetectedActivities.setStationary(intent.getBooleanExtra("stationary", false));
                return draradexDetectedActivities;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, null, e);
        }
        return null;
    }

    private void setDetectedActivities(List<DraradexDetectedActivity> detectedActivities) {
        this.detectedActivities = detectedActivities;
    }

    private void setMostProbableActivity(DraradexDetectedActivity mostProbableActivity) {
        this.mostProbableActivity = mostProbableActivity;
    }

    private void setStationary(boolean stationary) {
        this.stationary = stationary;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<DraradexDetectedActivity> getDetectedActivities() {
        return detectedActivities;
    }

    /**
     * The most probable of the detected activities (the first one received).
     */
    public DraradexDetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }

    /**
     * Determines if the device was reported as stationary.
     */
    public boolean isStationary() {
        return stationary;
    }

    @Override
    public String toString() {
        return "DraradexDetectedActivities [mostProbableActivity=" + mostProbableActivity
                + ", detectedActivities=" + detectedActivities
                + ", stationary=" + stationary
                + "]";
    }

}
