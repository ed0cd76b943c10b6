/*
 * Runs a single place fetch, either by place id or by a lookup id and value pair, and reports the
 * outcome to a ResultListener. The constructor picks the endpoint type. executeRequest then builds
 * a SearchRequest whose success and failure callbacks post deliverResult to the main thread,
 * starts it, and keeps it so cancelRequest can cancel it. Static converters installed by
 * setConverters map this class to the public PlaceRequest.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceRequest;
import com.here.android.mpa.search.ResultListener;

/**
 * Place Request Implementation
 */
public class PlaceRequestImpl extends BaseRequestImpl<Place> {
    private static ImageFactory<PlaceRequest, PlaceRequestImpl> toImplConverter;
    private static MarkerConverter<PlaceRequest, PlaceRequestImpl> toRequestConverter;
    private String lookupId;
    private String lookupValue;
    /**
     * Stays null until executeRequest runs; cancelRequest checks for this before cancelling.
     */
    private SearchRequest<Place> request = null;

    static {
        ClassRegistry.register(PlaceRequest.class);
    }

    public static void setConverters(ImageFactory<PlaceRequest, PlaceRequestImpl> converter,
                                     MarkerConverter<PlaceRequest, PlaceRequestImpl> converter2) {
        toImplConverter = converter;
        toRequestConverter = converter2;
    }

    /**
     * Passes null through; any other argument needs setConverters to have run first.
     */
    static PlaceRequest toPlaceRequest(PlaceRequestImpl place) {
        return (place != null) ? toRequestConverter.convert(place) : null;
    }

    /**
     * Constructor
     *
     * @param placeId PlaceId
     */
    public PlaceRequestImpl(String placeId) {
        super(Endpoints.RequestType.PLACE);
        // id is the inherited field that the place-id branch of executeRequest reads.
        this.id = placeId;
    }

    /**
     * Constructor
     *
     * @param lookupId    LookupId
     * @param lookupValue LookupValue
     */
    public PlaceRequestImpl(String lookupId, String lookupValue) {
        // The lookup pair is held until executeRequest hands it to SearchRequest.setSourceId.
        super(Endpoints.RequestType.PLACES_LOOKUP);
        this.lookupId = lookupId;
        this.lookupValue = lookupValue;
    }

    /**
     * Accepts every parameter set; no checks are made here.
     */
    @Override
    ErrorCode validateParameters() {
        return ErrorCode.NONE;
    }

    @Override
    void executeRequest(final ResultListener<Place> listener) {
        // The branch follows the constructor used. Only the lookup request gets a source id, while
        // the place request passes the id to the SearchRequest constructor. Both branches deliver
        // results the same way.
        if (requestType == Endpoints.RequestType.PLACES_LOOKUP) {
            request = new SearchRequest<Place>(requestType) {
                @Override
                protected void onSuccess(final Place result) {
                    if (listener != null) {
                        // Delivery is posted to the main thread rather than made on the search
                        // callback's thread. With no listener the result is dropped.
                        UiThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                PlaceRequestImpl.this.deliverResult(listener, result, com.here.android.mpa.search.ErrorCode.NONE);
                            }
                        });
                    }
                }

                @Override
                protected void onFailure(NetworkTask<Void, Place>.ErrorInfo errorResult) {
                    if (listener != null) {
                        // Copied into a final local so the Runnable can read it. The error code is
                        // read only when the Runnable runs on the main thread.
                        final NetworkTask<Void, Place>.ErrorInfo result = errorResult;
                        UiThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                PlaceRequestImpl.this.deliverResult(listener, null, result.getErrorCode());
                            }
                        });
                    }
                }
            };
            request.setSourceId(lookupId, lookupValue);
        } else {
            request = new SearchRequest<Place>(requestType, id) {
                @Override
                protected void onSuccess(final Place result) {
                    if (listener != null) {
                        UiThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                PlaceRequestImpl.this.deliverResult(listener, result, com.here.android.mpa.search.ErrorCode.NONE);
                            }
                        });
                    }
                }

                @Override
                protected void onFailure(NetworkTask<Void, Place>.ErrorInfo errorResult) {
                    if (listener != null) {
                        final NetworkTask<Void, Place>.ErrorInfo result = errorResult;
                        UiThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                PlaceRequestImpl.this.deliverResult(listener, null, result.getErrorCode());
                            }
                        });
                    }
                }
            };
        }
        // Each execution replaces the request field, so a later cancelRequest reaches only the
        // most recent request.
        request.start();
    }

    @Override
    boolean cancelRequest() {
        if (null != request) {
            request.cancel(true);
        }

        return true;
    }
}
