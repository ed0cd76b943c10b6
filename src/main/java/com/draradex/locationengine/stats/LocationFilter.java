/*
 * Static tests that decide whether a new fix is worth taking, each comparing it with an earlier
 * fix by distance, accuracy and time. isDistinct and isBetterLocation judge a replacement, and
 * isConsistent judges whether two fixes fit one path. All of them read sample times in
 * milliseconds and accuracies in metres.
 */
package com.draradex.locationengine.stats;

import com.draradex.geo.GeoMath;
import com.draradex.locationengine.core.model.LocationSample;

/**
 * Checks of a new location against an earlier one.
 */
public final class LocationFilter {

    private LocationFilter() {
    }

    /**
     * A new location is distinct when it lies apart from the earlier one by more than their
     * combined accuracy, sqrt(a1^2 + a2^2).
     */
    public static boolean isDistinct(LocationSample location, LocationSample previous) {
        // Accuracies of 30 and 40 combine to 50, so a fix 60 away is distinct and one 45 away is
        // not; a distance exactly equal to the combined radius is not distinct.
        return GeoMath.distance(previous.latitude, previous.longitude, location.latitude, location.longitude)
            > Math.sqrt(location.accuracy * location.accuracy + previous.accuracy * previous.accuracy);
    }

    /**
     * With a hint that the device is moving near a boundary, a location is also taken when it is
     * more accurate than the earlier one.
     */
    public static boolean isDistinctWithHint(LocationSample location, LocationSample previous) {
        // The accuracy test comes first, so a more accurate fix is taken even at the same
        // position.
        return location.accuracy < previous.accuracy || isDistinct(location, previous);
    }

    /**
     * A location is better than the last accepted one when it is newer by more than two minutes,
     * or not older and at least as accurate.
     */
    public static boolean isBetterLocation(LocationSample location, LocationSample last) {
        long age = location.time - last.time;
        // A fix 130 s newer wins whatever its accuracy; one 90 s newer wins only if its accuracy
        // is no larger; any older fix loses.
        if (age > 120000L) {
            return true;
        }
        return age >= 0 && location.accuracy <= last.accuracy;
    }

    /**
     * Two fixes are consistent when the later one was taken within maxInterval milliseconds of
     * the earlier one and no faster than a vehicle could have moved, 50 m/s, beyond their
     * combined accuracy.
     */
    public static boolean isConsistent(LocationSample previous, LocationSample location, long maxInterval) {
        long interval = location.time - previous.time;
        if (interval < 0 || interval > maxInterval) {
            return false;
        }
        double distance = GeoMath.distance(previous.latitude, previous.longitude, location.latitude, location.longitude);
        // An interval of 2000 ms with accuracies 10 and 5 allows up to 10 + 5 + 100 = 115 m. A
        // zero interval allows just the two accuracies, and a fix older than the previous one is
        // never consistent.
        return distance <= location.accuracy + previous.accuracy + 50.0 * interval / 1000.0;
    }
}
