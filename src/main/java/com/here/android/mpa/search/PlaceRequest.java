/*
 * Looks up one place by source and id. It forwards execute and cancel to a PlaceRequestImpl made
 * in the constructor.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.internal.PlaceRequestImpl;

/**
 * Looks up a place by the id that a source gives it.
 */
public class PlaceRequest {

    private final PlaceRequestImpl impl;

    public PlaceRequest(String source, String id) {
        // The source and the id go to the impl unchecked.
        impl = new PlaceRequestImpl(source, id);
    }

    /** @return NONE when the request is sent; the listener then gets the place. */
    public ErrorCode execute(ResultListener<Place> listener) {
        return impl.execute(listener);
    }

    public boolean cancel() {
        return impl.cancel();
    }
}
