package com.draradex.android.sdk.location;

/**
 * <p>
 * Receives the answer of {@link DraradexLocationProviderApi#monitoringGeofence}.
 * </p>
 */
public interface DraradexMonitoringGeofenceCallback {

    /**
     * @param geofenceId DraraDex geofence ID
     * @param monitored true if the geofence is monitored
     */
    void onMonitoringGeofenceCallback(String geofenceId, Boolean monitored);
}
