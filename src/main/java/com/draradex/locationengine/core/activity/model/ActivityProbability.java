/*
 * Holds one activity's probability, confidence and timestamp, ordered for use in a TreeSet.
 */
package com.draradex.locationengine.core.activity.model;

import com.draradex.locationengine.core.activity.ActivityType;

/**
 * The confidence of one activity in a recognized window. Sorted by confidence, highest first.
 */
public class ActivityProbability implements Comparable<ActivityProbability> {

    public ActivityType type;

    public double probability;

    public double confidence;

    public long timestamp;

    @Override
    public int compareTo(ActivityProbability other) {
        // The arguments are swapped to sort in descending order: confidence 0.8 against 0.5 gives
        // -1, so 0.8 comes first. Equal confidences fall back to enum order, so two activities
        // with the same confidence both stay in the set.
        int result = Double.compare(other.confidence, confidence);
        return result != 0 ? result : type.compareTo(other.type);
    }

    @Override
    public String toString() {
        return type + "=" + confidence;
    }
}
