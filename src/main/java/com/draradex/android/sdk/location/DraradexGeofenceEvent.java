/*
 * Parses one geofence entry out of a Location's extras into a value object. fromLocation reads the
 * shared "context" extra to set the ingress and egress flags, and the indexed "g_<n>" string to
 * get the id, latitude, longitude, radius and event. It returns null unless every step succeeds.
 * fromIntent does this for index 0, while DraradexGeofenceEventsReceiver calls fromLocation once
 * per index. The source Location is kept but is transient, so it is lost when the object is
 * serialized.
 */
package com.draradex.android.sdk.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

/**
 * Geofence event containing user entry or exit event.
 *
 */
public class DraradexGeofenceEvent implements Serializable {

    /**
     * Generated serial version id.
     */
    private static final long serialVersionUID = -8324847736283931602L;

    static final String TAG = DraradexGeofenceEvent.class.getSimpleName();

    boolean ingress;

    boolean egress;

    String geofenceId;

    double latitude;

    double longitude;

    int radius;

    int event;

    /**
     * Because the field is transient it is null after Java deserialization, so getLocation returns
     * null on a deserialized copy.
     */
    transient Location location;

    private DraradexGeofenceEvent() {
    }

    public static DraradexGeofenceEvent fromIntent(Intent intent) {
        // Always decodes entry index 0 of the Intent's "location" extra.
        return fromLocation(intent.<Location>getParcelableExtra("location"), 0);
    }

    /**
     * Returns null in several cases: location is null; the entry has fewer than five '|'-separated
     * fields; any of the first five fields lacks a double quote; or something throws, such as
     * missing extras, a missing "g_<n>" key or an unparsable number. Fields after the fifth are
     * ignored.
     */
    static DraradexGeofenceEvent fromLocation(Location location, int n) {
        if (location != null) {
            try {
                Bundle extras = location.getExtras();
                String context = extras.getString("context");
                // The key is built from n before n is overwritten with the field count;
                // String.split never returns null, so the else branch below is not reached.
                String[] split = extras.getString("g_" + n).split("\\|");
                String s0;
                int lastIndexOf;
                if (split != null) {
                    n = split.length;
                } else {
                    n = 0;
                }
                if (n > 4) {
                    DraradexGeofenceEvent draradexGeofenceEvent = new DraradexGeofenceEvent();
                    // A context other than "ingress" or "egress", or none at all, leaves both
                    // flags false.
                    draradexGeofenceEvent.setIngress("ingress".equals(context));
                    draradexGeofenceEvent.setEgress("egress".equals(context));
                    s0 = split[0];
                    lastIndexOf = s0.lastIndexOf("\"");
                    if (lastIndexOf != -1) {
                        // The id runs from the third character up to the last double quote, and
                        // "%7C" is turned back into '|', which lets ids contain the separator; for
                        // example, the field ["a%7Cb" yields a|b.
                        s0 = s0.substring(2, lastIndexOf);
                        if (s0.indexOf("%7C") != -1) {
                            s0 = s0.replaceAll("%7C", "|");
                        }
                        draradexGeofenceEvent.setGeofenceId(s0);
                        s0 = split[1];
                        lastIndexOf = s0.lastIndexOf("\"");
                        if (lastIndexOf != -1) {
                            // Numeric fields drop one leading character and everything from the
                            // last double quote on, so "1.5" gives 1.5 and "7"] gives 7.
                            draradexGeofenceEvent.setLatitude(Double.valueOf(s0.substring(1, lastIndexOf)));
                            s0 = split[2];
                            lastIndexOf = s0.lastIndexOf("\"");
                            if (lastIndexOf != -1) {
                                draradexGeofenceEvent.setLongitude(Double.valueOf(s0.substring(1, lastIndexOf)));
                                s0 = split[3];
                                lastIndexOf = s0.lastIndexOf("\"");
                                if (lastIndexOf != -1) {
                                    draradexGeofenceEvent.setRadius(Integer.valueOf(s0.substring(1, lastIndexOf)));
                                    s0 = split[4];
                                    lastIndexOf = s0.lastIndexOf("\"");
                                    if (lastIndexOf != -1) {
                                        draradexGeofenceEvent.setEvent(Integer.valueOf(s0.substring(1, lastIndexOf)));
                                        // The same Location instance is stored, not a copy, so all
                                        // events built from one Location share it.
                                        draradexGeofenceEvent.setLocation(location);
                                        return draradexGeofenceEvent;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, null, e);
            }
        }
        return null;
    }

    private void setEgress(boolean egress) {
        this.egress = egress;
    }

    private void setEvent(int event) {
        this.event = event;
    }

    private void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    private void setIngress(boolean ingress) {
        this.ingress = ingress;
    }

    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private void setLocation(Location location) {
        this.location = location;
    }

    private void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    private void setRadius(int radius) {
        this.radius = radius;
    }

    public int getEvent() {
        return event;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Contains an instance of {@link android.location.Location} that is compatible with the Android Location API.
     */
    public Location getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isEgress() {
        return egress;
    }

    public boolean isIngress() {
        return ingress;
    }

    @Override
    public String toString() {
        return "DraradexGeofenceEvent{" +
                "ingress=" + ingress +
                ", egress=" + egress +
                ", geofenceId='" + geofenceId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", event=" + event +
                ", location=" + location +
                '}';
    }

}
