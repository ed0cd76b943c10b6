package com.draradex.locationengine.core.mapmatch.vehicle;

import com.draradex.locationengine.core.model.LocationSample;

import java.util.List;

/**
 * An in-vehicle location with the fixes gathered since the one before.
 */
public class Fix2 extends LocationSample {

    public List<Fix2> samples;
}
