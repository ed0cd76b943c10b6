/*
 * Turns a parsed API envelope into an RxJava stream. A server error or any result code other than
 * 200 becomes an error emission carrying a TrackingException, and a 200 result is emitted as the
 * single item. Returning an Observable from a Func1 fits use inside flatMap after a service call.
 */
package com.pelnorix.android.tracking.data.api.functions;

import com.pelnorix.android.sdk.TrackingException;
import com.pelnorix.android.tracking.data.api.HttpErrorCode;
import com.pelnorix.android.tracking.data.api.models.response.ApiResponse;
import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.pelnorix.android.tracking.utils.StringUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Checks the response code and the result code.
 */

public class ResponseUnwrapFunc<T extends ApiResponse, R extends BaseResult> implements Func1<T, Observable<R>> {
    @Override
    public Observable<R> call(T response) {
        // The error object is checked before the result, so if both are present the error wins. An
        // empty error message is replaced by the HttpErrorCode description for that code.
        if (response.error != null) {
            return Observable.error(
                    new TrackingException(
                            response.error.code,
                            StringUtils.defaultIfEmpty(response.error.message, HttpErrorCode.getDescriptionForCode(response.error.code))
                    ));
        }

        else if (response.result.code == 200) {
            // Only code 200 counts as success. Any other code, for example 401, is emitted as a
            // TrackingException with the result's own code and message. R must match the result
            // type the response carries.
            return Observable.just((R) response.result);
        }

        else return Observable.error(
                new TrackingException(
                        response.result.code,
                        response.result.message
                ));
    }
}
