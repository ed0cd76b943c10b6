/*
 * Holds three process-wide on/off flags, for tracking, suspicion and parking, in one lazily
 * created instance that callers read and set through getInstance; all three start false.
 */
package com.pelnorix.android.tracking.base;

public class TrackServiceState {

    private static TrackServiceState instance;

    private boolean trackingEnabled;
    private boolean suspicionEnabled;
    private boolean parkingEnabled;

    /**
     * The instance is created on the first call and then returned on every later call, so all
     * callers share the same flags.
     */
    public static TrackServiceState getInstance(){
        if (instance == null){
            instance = new TrackServiceState();
        }
        return instance;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public void setSuspicionEnabled(boolean suspicionEnabled) {
        this.suspicionEnabled = suspicionEnabled;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public void setParkingEnabled(boolean parkingEnabled) {
        this.parkingEnabled = parkingEnabled;
    }

    public boolean isSuspicionEnabled() {
        return suspicionEnabled;
    }

    public boolean isParkingEnabled() {
        return parkingEnabled;
    }

    /**
     * Renders all three flags, e.g. TrackServiceState: { trackingEnabled : true, suspicionEnabled
     * : false, parkingEnabled : false }.
     */
    @Override
    public String toString() {
        return "TrackServiceState: { trackingEnabled : " + trackingEnabled + ", " +
                "suspicionEnabled : " + suspicionEnabled + ", " +
                "parkingEnabled : " + parkingEnabled + " }";
    }
}
