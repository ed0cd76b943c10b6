/*
 * Rebuilds a vehicle location update from an Intent. The Intent's "location" extra is copied into
 * a DraradexInVehicleLocation. When its extras hold "numPoints", each "p_<i>" string is parsed
 * into another DraradexInVehicleLocation and collected in points. A point that fails a format
 * check is dropped on its own, but a missing key or an unparsable number makes fromIntent return
 * null for the whole update. DraradexInVehicleLocationUpdateReceiver calls fromIntent and skips
 * its callback on null.
 */
package com.draradex.android.sdk.location;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.draradex.locationengine.core.model.LocationSample;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle location points bundled together.
 *
 */
public class DraradexInVehicleLocation extends Location {

    static final String TAG = DraradexInVehicleLocation.class.getSimpleName();

    /**
     * Null when the source extras had no "numPoints" key; the parsed points keep their own points
     * field null.
     */
    List<DraradexInVehicleLocation> points;

    private DraradexInVehicleLocation() {
        // Used for parsed points; the provider name comes from LocationSample.providerName(3).
        super(LocationSample.providerName(3));
    }

    private DraradexInVehicleLocation(Location location) {
        // Uses Location's copy constructor, so the outer object carries the received fix's fields
        // and extras.
        super(location);
    }

    public static DraradexInVehicleLocation fromIntent(Intent intent) {
        try {
            Location location = null;
            if (intent != null) {
                location = intent.getParcelableExtra("location");
            }
            if (location != null) {
                DraradexInVehicleLocation draradexInVehicleLocation = new DraradexInVehicleLocation(location);
                Bundle extras = location.getExtras();
                int indexOf;
                if (extras != null) {
                    if (extras.containsKey("numPoints")) {
                        // The count is stored as a string; a missing p_<i> key for any index below
                        // it throws and discards the whole result.
                        int n = Integer.valueOf(extras.getString("numPoints"));
                        List<DraradexInVehicleLocation> points = new ArrayList<>(n);
                        String p;
                        String[] split;
                        for (int i = 0; i < n; i++) {
                            p = extras.getString("p_" + i);
                            split = p.split("\\|");
                            // Only entries with exactly eight '|'-separated fields are used; any
                            // other count skips the point silently.
                            if ((split != null ? split.length : 0) == 8) {
                                DraradexInVehicleLocation draradexInVehicleLocation2 = new DraradexInVehicleLocation();
                                p = split[0];
                                indexOf = p.lastIndexOf("\"");
                                // A field with no double quote ends the nesting and drops only
                                // this point, while a field that fails to parse throws and makes
                                // fromIntent return null.
                                if (indexOf != -1) {
                                    // The first field drops two leading characters and the others
                                    // drop one, each ending at the last double quote; for example,
                                    // ["52.1" gives 52.1 and "3.5" gives 3.5.
                                    draradexInVehicleLocation2.setLatitude(Double.valueOf(p.substring(2, indexOf)));
                                    p = split[1];
                                    indexOf = p.lastIndexOf("\"");
                                    if (indexOf != -1) {
                                        draradexInVehicleLocation2.setLongitude(Double.valueOf(p.substring(1, indexOf)));
                                        p = split[2];
                                        indexOf = p.lastIndexOf("\"");
                                        if (indexOf != -1) {
                                            draradexInVehicleLocation2.setAltitude(Double.valueOf(p.substring(1, indexOf)));
                                            p = split[3];
                                            indexOf = p.lastIndexOf("\"");
                                            if (indexOf != -1) {
                                                draradexInVehicleLocation2.setTime(Long.valueOf(p.substring(1, indexOf)));
                                                p = split[4];
                                                indexOf = p.lastIndexOf("\"");
                                                if (indexOf != -1) {
                                                    draradexInVehicleLocation2.setAccuracy(Float.valueOf(p.substring(1, indexOf)));
                                                    p = split[5];
                                                    indexOf = p.lastIndexOf("\"");
                                                    if (indexOf != -1) {
                                                        draradexInVehicleLocation2.setSpeed(Float.valueOf(p.substring(1, indexOf)));
                                                        p = split[6];
                                                        indexOf = p.lastIndexOf("\"");
                                                        if (indexOf != -1) {
                                                            draradexInVehicleLocation2.setBearing(Float.valueOf(p.substring(1, indexOf)));
                                                            // Below API 17, Location has no
                                                            // setElapsedRealtimeNanos, so the eighth field is
                                                            // ignored there, though it must still be present.
                                                            if (Build.VERSION.SDK_INT >= 17) {
                                                                p = split[7];
                                                                indexOf = p.lastIndexOf("\"");
                                                                if (indexOf == -1) {
                                                                    // continue skips the add below, dropping this point.
                                                                    continue;
                                                                }
                                                                draradexInVehicleLocation2.setElapsedRealtimeNanos(Long.valueOf(p.substring(1, indexOf)));
                                                            }
                                                            points.add(draradexInVehicleLocation2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Points are set whenever "numPoints" exists, even if the list ends up
                        // empty.
                        draradexInVehicleLocation.setPoints(points);
                    }
                }
                // The outer location is returned even when it has no extras.
                return draradexInVehicleLocation;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, null, e);
        }
        return null;
    }

    private void setPoints(List<DraradexInVehicleLocation> points) {
        this.points = points;
    }

    public List<DraradexInVehicleLocation> getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "DraradexInVehicleLocation{" +
                "points=" + points +
                "} " + super.toString();
    }

}
