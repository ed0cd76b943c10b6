/*
 * Finds the address at one coordinate. The constructor passes the coordinate to a
 * ReverseGeocodeRequestImpl, and execute and cancel forward to that impl.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.ReverseGeocodeRequestImpl;

/**
 * Finds the address at a coordinate.
 */
public class ReverseGeocodeRequest {

    /**
     * Created with the request, so each request has its own impl and its own cancel.
     */
    private final ReverseGeocodeRequestImpl impl = new ReverseGeocodeRequestImpl();

    public ReverseGeocodeRequest(GeoCoordinate coordinate) {
        impl.setLocation(coordinate);
    }

    /** @return NONE when the request is sent; the listener then gets the address. */
    public ErrorCode execute(ResultListener<Address> listener) {
        return impl.submit(listener);
    }

    public boolean cancel() {
        return impl.cancel();
    }
}
