/*
 * A plain mutable holder whose fields the controller sets after creation; the defaults are 0, null
 * and false.
 */
package com.draradex.locationengine.apklib.api;

/**
 * Answer of a controller to an API request: an HTTP-like code (200 accepted, 500 refused), the
 * reason of a refusal and, for a geofence check, whether the geofence exists.
 */
public final class ApiResponse {

    public int code;

    public String message;

    public boolean exists;
}
