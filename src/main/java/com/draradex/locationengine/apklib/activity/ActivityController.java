/*
 * API callers reach activity recognition through these calls. There are three kinds of
 * subscription: activity change, activity updates and device holding. Each has a request call and
 * an unregister call that take the client's registration and return an ApiResponse.
 */
package com.draradex.locationengine.apklib.activity;

import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientRegistration;

/**
 * The activity recognition requests of the API, served by {@link ActivityServiceController}.
 */
public interface ActivityController {

    ApiResponse requestActivityChange(ClientRegistration clientRegistration);

    ApiResponse unregisterActivityChange(ClientRegistration clientRegistration);

    ApiResponse requestActivityUpdates(ClientRegistration clientRegistration);

    ApiResponse unregisterActivityUpdates(ClientRegistration clientRegistration);

    ApiResponse requestDeviceHolding(ClientRegistration clientRegistration);

    ApiResponse unregisterDeviceHolding(ClientRegistration clientRegistration);
}
