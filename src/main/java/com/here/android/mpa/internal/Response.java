/*
 * Mutable holder filled by NetworkTask; status decides whether data or the error fields apply.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.search.ErrorCode;

public class Response<ResultType> {
    public ResultStatus status;
    public ErrorCode errorCode;
    public String message;
    public RouteManager.Error routeError;
    public ResultType data;
}
