/*
 * Holds the query, location and other parameters that a request subclass sends, and fixes the
 * order submit follows: the subclass's check runs first, and only a NONE result lets execute start
 * the work. Subclasses supply the check, the execution and the cancellation, and deliver results
 * through notifyListener.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.RichTextFormatting;

/**
 * Base of the search, suggestion and reverse geocode requests: holds what the request asks, checks
 * it, then runs it and hands the result to the listener.
 */
public abstract class SearchRequestBase<T> {

    /**
     * Fixed at construction; subclasses hand it to the task they create.
     */
    final Endpoints.RequestType requestType;
    String query;
    GeoCoordinate location;
    GeoBoundingBox viewport;
    CategoryFilter categoryFilter;
    RichTextFormatting textFormatting;

    SearchRequestBase(Endpoints.RequestType requestType) {
        this.requestType = requestType;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setLocation(GeoCoordinate location) {
        this.location = location;
    }

    /**
     * Runs the request when it passes its check; otherwise nothing is sent and the listener is not
     * called.
     *
     * @return the error that refused the request, or NONE
     */
    public ErrorCode submit(ResultListener<T> listener) {
        ErrorCode error = getErrorCode();
        if (error == ErrorCode.NONE) {
            execute(listener);
        }
        return error;
    }

    public boolean cancel() {
        return cancelTask();
    }

    /**
     * Calls the listener on whatever thread this runs on; a null listener throws here.
     */
    void notifyListener(ResultListener<T> listener, T data, ErrorCode error) {
        listener.onCompleted(data, error);
    }

    abstract ErrorCode getErrorCode();

    abstract void execute(ResultListener<T> listener);

    abstract boolean cancelTask();
}
