/*
 * The callback through which a search request delivers its outcome.
 */
package com.here.android.mpa.search;

/**
 * Receives the result of a search request on the main thread: the data with NONE, or null with
 * the error.
 */
public interface ResultListener<T> {

    void onCompleted(T data, ErrorCode error);
}
