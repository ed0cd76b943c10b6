/*
 * Checked exception that carries a Play services Result and uses its status text as the exception
 * message.
 */
package com.pelnorix.android.tracking.utils.geofencing;

import com.google.android.gms.common.api.Result;

public class GeofenceException extends Exception {

    private final Result result;

    public GeofenceException(Result result) {
        super(result.getStatus().toString());
        this.result = result;
    }
}
