/*
 * Carries one recognized window or a filtered result: a TreeSet of activity probabilities ordered
 * by highest confidence first, the three sample windows and the filters' flags and counters.
 */
package com.draradex.locationengine.core.activity.model;

import com.draradex.locationengine.core.model.SampleSeries;

import java.util.TreeSet;

/**
 * One recognized window, or the filtered result of several: the activities by confidence, the
 * sensor samples of the window and the filters' findings.
 */
public class ActivityEvent {

    public TreeSet<ActivityProbability> probabilities;

    public SampleSeries accelWindow;

    public SampleSeries gravityWindow;

    public SampleSeries gyroWindow;

    /**
     * whether the device itself moves, as when it is held
     */
    public boolean inMotion;

    public boolean still;

    public int unknownHold;

    public int windowCount;

    /**
     * @return the activity of highest confidence
     */
    public ActivityProbability getMostProbable() {
        // In that ordering, first() is the highest confidence. An empty set throws
        // NoSuchElementException, and a null set throws NullPointerException.
        return probabilities.first();
    }

    @Override
    public String toString() {
        return "ActivityEvent " + probabilities + (still ? " still" : "");
    }
}
