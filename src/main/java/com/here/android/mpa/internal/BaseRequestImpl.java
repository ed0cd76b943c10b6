/*
 * A template for place requests. execute calls validateParameters, runs executeRequest only when
 * the check gives NONE, and returns the code either way. Subclasses supply the check, the sending
 * and the cancelling, and call deliverResult to hand the listener its data and error.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;

/**
 * Base of the place requests: checks the request, then runs it and hands the result to the
 * listener.
 */
public abstract class BaseRequestImpl<T> {

    String id;
    /**
     * Fixed at construction; each subclass passes the kind of request it makes.
     */
    final Endpoints.RequestType requestType;

    BaseRequestImpl(Endpoints.RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * Runs the request when its parameters pass; otherwise nothing is sent and the listener is
     * not called.
     *
     * @return the error that refused the request, or NONE
     */
    public ErrorCode execute(ResultListener<T> listener) {
        // The check runs first, so a bad request is refused at once with its error code. A refused
        // request never reaches the listener, so callers must read the returned code.
        ErrorCode error = validateParameters();
        if (error == ErrorCode.NONE) {
            executeRequest(listener);
        }
        return error;
    }

    public boolean cancel() {
        return cancelRequest();
    }

    void deliverResult(ResultListener<T> listener, T data, ErrorCode error) {
        listener.onCompleted(data, error);
    }

    abstract ErrorCode validateParameters();

    abstract void executeRequest(ResultListener<T> listener);

    abstract boolean cancelRequest();
}
