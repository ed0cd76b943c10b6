/*
 * Lets a client bound in the same process reach the LocationEngineService object directly; onBind
 * creates a new one for each bind.
 */
package com.draradex.locationengine.apklib;

import android.os.Binder;

/**
 * In-process binder of {@link LocationEngineService}: it hands out the service itself.
 */
public final class LocationEngineBinder extends Binder {

    public final LocationEngineService service;

    public LocationEngineBinder(LocationEngineService service) {
        this.service = service;
    }
}
