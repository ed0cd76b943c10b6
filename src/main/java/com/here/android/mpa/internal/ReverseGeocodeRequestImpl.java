/*
 * Runs a reverse geocode lookup for a coordinate and reports the resulting address to the caller's
 * listener on the main thread. execute builds a ReverseGeocodeTask around the inherited location,
 * configures it with the shared timeout and starts it. The task's success and failure callbacks
 * post the outcome back through notifyListener, and cancelTask stops the task kept in the task
 * field.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;

import java.util.List;

public class ReverseGeocodeRequestImpl extends SearchRequestBase<Address> {
    private static MarkerConverter<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> listenerRaw;
    private static ImageFactory<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> listener;

    /**
     * Shared by all requests and passed to each task as its timeout, 10000 ms by default.
     */
    private static int timeoutMs = 10000;

    private ReverseGeocodeTask task = null; // the task for the search

    /**
     * Stores both listeners in static fields, so a new pair replaces the earlier one for every
     * instance.
     */
    public static void setListeners(
            MarkerConverter<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> listenerRaw,
            ImageFactory<ReverseGeocodeRequest, ReverseGeocodeRequestImpl> listener) {
        ReverseGeocodeRequestImpl.listenerRaw = listenerRaw;
        ReverseGeocodeRequestImpl.listener = listener;
    }

    static {
        ClassRegistry.register(ReverseGeocodeRequest.class);
    }

    /**
     * Creates a new reverse geocode request.
     */
    public ReverseGeocodeRequestImpl() {
        super(Endpoints.RequestType.REVERSE_GEOCODE);
    }

    @Override
    ErrorCode getErrorCode() {
        // NONE unless the request has no location, because the lookup needs a coordinate to
        // resolve.
        ErrorCode errorCode = ErrorCode.NONE;

        // check for location
        if (location == null) {
            errorCode = ErrorCode.QUERY_LOCATION_CONTEXT_MISSING;
        }

        return errorCode;
    }

    @Override
    void execute(final ResultListener<Address> resultListener) {
        task = new ReverseGeocodeTask(requestType) {
            @Override
            protected void onSuccess(List<Location> result) {
                final Address address;

                if (resultListener != null) {
                    // Only the first location's address is delivered; an empty result list gives a
                    // null address with error NONE.
                    address = (result.size() > 0) ? result.get(0).getAddress() : null;
                    final ResultListener<Address> finalResultListener = resultListener;
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ReverseGeocodeRequestImpl.this.notifyListener(finalResultListener, address,
                                    ErrorCode.NONE);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(final NetworkTask<Void, List<Location>>.ErrorInfo error) {
                if (resultListener != null) {
                    final ResultListener<Address> finalResultListener = resultListener;
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the listener gets a null address together with the task's
                            // error code.
                            ReverseGeocodeRequestImpl.this.notifyListener(finalResultListener, null,
                                    error.getErrorCode());
                        }
                    });
                }
            }
        };

        task.configure(location, timeoutMs);
        task.start();
    }

    @Override
    boolean cancelTask() {
        if (task != null) {
            // Cancels with interruption allowed, and returns true even when execute was never
            // called and no task exists.
            task.cancel(true);
        }
        return true;
    }
}
