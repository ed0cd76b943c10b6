/*
 * Append-only list of motion samples with a public counter that add keeps in step.
 */
package com.draradex.locationengine.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion sensor samples in the order they were taken.
 */
public final class SampleSeries {

    final List<AccelSample> samples = new ArrayList<AccelSample>();

    /**
     * the number of samples
     */
    public int size;

    public final void add(AccelSample sample) {
        samples.add(sample);
        // Refreshed after every add so that size matches the list length.
        size = samples.size();
    }

    public final AccelSample get(int index) {
        return samples.get(index);
    }
}
