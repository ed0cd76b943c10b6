/*
 * Turns failures from the server API into an Exception that carries a numeric code and a
 * user-facing message read from Android string resources. The int-based factory picks a string
 * resource for the code. The Throwable-based factory first reduces an exception to a code and then
 * calls the int-based one: -1 for connectivity failures, the HTTP status for HTTP errors, and 0
 * for anything else. getMessage and toString prefer the resolved text.
 */
package com.pelnorix.cardif.data.api;

import android.accounts.NetworkErrorException;
import android.content.res.Resources;
import android.text.TextUtils;

import com.pelnorix.cardif.R;

import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

public class ApiError extends Exception {
    /**
     * Holds the local -1, an HTTP status, or a code from the server's response envelope; codes
     * with no mapping are still kept exactly as given.
     */
    public int code;
    /**
     * Localized text resolved when the error is built; getMessage falls back to the Exception
     * message when this is null or empty.
     */
    public String msg;

    public ApiError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ApiError from(int code, Resources resources) {
        final int resId;
        // Any code without a case, such as 0 or 500, gets the generic error_api text but keeps its
        // own value in code, so callers can still branch on it; 401 and 1004 share the
        // unauthorized text.
        switch (code) {
            // -1 is neither an HTTP nor a server code; within this code only from(Throwable)
            // produces it, for connectivity failures.
            case -1:
                resId = R.string.error_api_network_disabled;
                break;
            case 400:
                resId = R.string.chat_send_error_file_ext;
                break;
            case 401:
                resId = R.string.error_api_unauthorized;
                break;
            case 1001:
                resId = R.string.error_api_customer_not_found;
                break;
            case 1002:
                resId = R.string.error_api_email_busy;
                break;
            case 1003:
                resId = R.string.error_api_bad_request;
                break;
            case 1004:
                resId = R.string.error_api_unauthorized;
                break;
            case 1005:
                resId = R.string.error_api_update_app;
                break;
            case 1006:
                resId = R.string.error_api_need_to_set_vin;
                break;
            case 1007:
                resId = R.string.error_api_email_or_password_invalid;
                break;
            case 1008:
                resId = R.string.reg_error_token_invalid;
                break;
            case 1010:
                resId = R.string.reg_error_vin_is_busy;
                break;
            case 1015:
                resId = R.string.reg_error_password_invalid;
                break;
            case 1016:
                resId = R.string.reg_error_email_empty;
                break;
            case 1017: 
                resId = R.string.reg_error_password_mask;
                break;
            case 1018:
                resId = R.string.error_api_survey_has_completed;
                break;
            case 1019:
                resId = R.string.error_api_vin_incorrect;
                break;
            default:
                resId = R.string.error_api;
                break;
        }
        // The text is read now, so the message uses the resources' language at the moment of the
        // failure.
        return new ApiError(code, resources.getString(resId));
    }

    public static ApiError from(Throwable e, Resources resources) {
        // A missing host and a NetworkErrorException both collapse to -1, the network_disabled
        // text.
        if (e instanceof UnknownHostException || e instanceof NetworkErrorException) {
            return from(-1, resources);
        } else if (e instanceof HttpException) {
            // Uses the status of the failed HTTP response: a 401 reply gets the unauthorized text,
            // while a 503 falls to the generic one.
            return from(((HttpException) e).response().code(), resources);
        } else {
            return from(0, resources);
        }
    }

    @Override
    public String getMessage() {
        // The constructor passes no message to Exception, so this fallback yields null when msg is
        // empty.
        return TextUtils.isEmpty(msg) ? super.getMessage() : msg;
    }

    @Override
    public String toString() {
        return "ApiError { code: " + code + ", message: " + getMessage();
    }
}
