/*
 * Runs an HTTP GET off the UI thread through AsyncTask and turns the reply into a Response that
 * subclasses parse and receive. The URL passed to execute goes from doInBackground through
 * requestUrl and requestUrlWithHeaders to performRequest. performRequest sends the task's headers
 * plus fixed Accept headers, reads the possibly gzipped body, and hands the bytes to parseResult
 * on HTTP 200 or to parseError otherwise. Exceptions during the request become an ERROR Response
 * with an ErrorCode instead of being thrown. onPostExecute then calls dispatchResult, which sends
 * OK data to onSuccess on a new thread and ERROR details to onFailure, under one 30-second budget
 * that bounds connecting and reading.
 */
package com.here.android.mpa.internal;

import android.os.AsyncTask;

import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.search.ErrorCode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Result is the parsed body type carried in Response.data; the String varargs of execute carry the
 * URL as their first element.
 */
public abstract class NetworkTask<Progress, Result> extends AsyncTask<String, Progress, Response<Result>> {

    private static final String TAG = "ca";

    /**
     * performRequest compares header names exactly, including case, so only a key spelled like
     * USER_AGENT_HEADER replaces the connection's value instead of being appended.
     */
    private static String USER_AGENT_HEADER = "User-Agent";
    private static String ACCEPT_HEADER = "Accept";
    private static String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
    private static String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    private static String CONTENT_ENCODING_HEADER = "Content-Encoding";

    private static String SEPARATOR = "/";

    /**
     * Base for the shared timeout budget; applyTimeout measures the time left from this value.
     */
    private long requestStartTime;
    /**
     * Total milliseconds allowed for connect plus reads, counted from requestStartTime rather than
     * per operation.
     */
    private static final long TIMEOUT = 30000;
    /**
     * Set when the task object is built, so the logged network time also includes any wait before
     * the task is executed.
     */
    private long taskStartTime = System.currentTimeMillis();

    /**
     * Starts with at most a User-Agent entry and grows through addHeader; performRequest sends
     * every entry on each request.
     */
    protected HashMap<String, String> headers;

    /**
     * Headers are built once per task, so the User-Agent reflects platform info as it stands at
     * construction.
     */
    public NetworkTask() {
        headers = createDefaultHeaders();
    }

    @Override
    protected Response<Result> doInBackground(String... strings) {
        return requestUrl(strings);
    }

    @Override
    protected void onPostExecute(Response<Result> result) {
        // AsyncTask calls this on the UI thread with whatever doInBackground returned.
        dispatchResult(result);
    }

    protected final void addHeader(String key, String value) {
        // Empty keys or values are skipped, and because headers is a map, a repeated key keeps
        // only the last value.
        if (!key.isEmpty() && !value.isEmpty()) {
            headers.put(key, value);
        }
    }

    protected Response<Result> requestUrl(String... params) {
        Response<Result> objResponse = null;
        try {
            // Only params[0] is used; with no arguments the index fails, the catch prints it and
            // null is returned.
            objResponse = requestUrlWithHeaders(params[0], headers);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objResponse;
    }

    protected void dispatchResult(final Response<Result> result) {
        Logger.debug(TAG, "onPostExecute");

        // Measured from construction, not from recordStartTime, so this is the whole task
        // duration.
        long timeDiff = System.currentTimeMillis() - taskStartTime;

        Logger.info(getTaskName(), "Networktime [ms]: " + timeDiff);
        // A cancelled task reports nothing, whatever status the response holds.
        if (!isCancelled()) {
            switch (result.status) {
                case OK:
                    // onSuccess runs on a newly started thread, while onFailure below runs on the
                    // UI thread that called onPostExecute.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result.data);
                        }
                    }).start();
                    break;
                case ERROR:
                    Logger.error(TAG, "Error code=%s,  reason=%s", result.errorCode.toString(),
                            result.message);
                    onFailure(new ErrorInfo(result.errorCode, result.routeError, result.message));
                    break;
                // CANCELED and a null status land here and dispatch nothing.
                default:

                    break;
            }
        }
    }

    /**
     * Anonymous subclasses have an empty simple name, so the walk up the superclass chain returns
     * the first named class, such as NetworkTask itself.
     */
    private String getTaskName() {
        String name = "";
        for (Class<?> cls = getClass(); cls != null; cls = cls.getSuperclass()) {
            name = cls.getSimpleName();
            if (name.length() > 0) {
                return name;
            }
        }
        return TAG; // no nametag
    }

    protected abstract void onSuccess(Result result);

    protected abstract void onFailure(ErrorInfo errorInfo);

    /**
     * A null return makes parseBody record ERROR with NO_CONTENT, and a thrown ContentException
     * ends as NO_CONTENT in requestUrlWithHeaders.
     */
    protected abstract Result parseResult(byte[] content) throws ContentException ;

    /**
     * A null return keeps the code from buildErrorCode; a non-null one replaces errorCode and
     * routeError, and replaces message only when its message is non-empty.
     */
    protected abstract ErrorInfo parseError(byte[] content) throws ContentException ;

    protected Response<Result> requestUrlWithHeaders(final String url,
            HashMap<String, String> headers) {
        Logger.verbose(TAG, ">> url=%s", url);
        Response<Result> response = new Response<Result>();
        try {
            performRequest(response, url, headers);
            // On a normal return performRequest has set the status on every path: OK, ERROR or
            // CANCELED.
            return response;
        } catch (ContentException e) {
            Logger.debug(TAG, "ContentException: %s", e.getLocalizedMessage());
            // ContentException comes from parseResult or parseError through performRequest; any
            // message already set on the response is kept.
            response.errorCode = ErrorCode.NO_CONTENT;
        } catch (Exception e) {
            Logger.error(TAG, "Failed for unknown reason.  Exception: %s", e.getLocalizedMessage());
            response.errorCode = ErrorCode.UNKNOWN;
        }
        // Both catches share this, so any exception escaping performRequest yields ERROR.
        response.status = ResultStatus.ERROR;
        Logger.verbose(TAG, "<< url=%s", url);
        return response;
    }

    public void performRequest(Response<Result> pRet, String pURL, HashMap<String, String> pHeader) throws ContentException {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        InputStream gzippedIn = null; // Raw stream under the gzip stream of a gzipped OK response.
        // It is closed separately on the way out.
        InputStream gzipErrorStream = null; // Raw error stream under the gzip stream of a gzipped
        // error response.  It is closed separately on the way out.
        try {
            int respCode;
            // A malformed URL throws MalformedURLException, an IOException, so it is reported as
            // NETWORK_COMMUNICATION below.
            URL url = new URL(pURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setInstanceFollowRedirects(true);

            /**
             * Start tracking time
             */
            recordStartTime();

            /*
             * Set the read and connect timeouts
             */
            applyTimeout(urlConnection);

            /**
             * Add request headers
             */
            if (pHeader != null) {
                // The caller's headers go first, so the fixed Accept headers below are added
                // alongside any caller value for the same name rather than replacing it.
                for (Map.Entry<String, String> entry : pHeader.entrySet()) {
                    // The User-Agent header replaces any existing value; all other headers are appended.
                    final String keyName = entry.getKey();
                    if (keyName.compareTo(USER_AGENT_HEADER) == 0) {
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    } else {
                        urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }

            //
            // Add headers common to all HTTP messages
            //
            urlConnection
                    .addRequestProperty(ACCEPT_HEADER, "application/json");
            // Asking for gzip is why both response branches check Content-Encoding and wrap the
            // stream in GZIPInputStream.
            urlConnection.addRequestProperty(ACCEPT_ENCODING_HEADER, "gzip");
            urlConnection.addRequestProperty(ACCEPT_LANGUAGE_HEADER, UrlUtils.getLocaleString());

            // Checked once before connecting; later cancellation is seen only by readStream and
            // dispatchResult.
            if (isCancelled()) {
                pRet.status = ResultStatus.CANCELED;
                urlConnection.disconnect();
                return;
            }
            Logger.info(TAG, "%s", buildCurlCommand(urlConnection));
            urlConnection.connect();
            // Re-applying after each blocking step shrinks the read timeout to what is left; if
            // connect took 5,000 ms, later reads get about 25,000 ms.
            applyTimeout(urlConnection);
            respCode = urlConnection.getResponseCode();
            applyTimeout(urlConnection);
            // Only 200 counts as success; 201 or 204, for example, take the error branch and are
            // parsed with parseError.
            if (respCode == HttpURLConnection.HTTP_OK) {
                // Handle gzip on the response.
                if ("gzip".equals(urlConnection.getHeaderField(CONTENT_ENCODING_HEADER))) {
                    // The raw stream is kept so the finally block can close it even if wrapping it
                    // in GZIPInputStream throws.
                    gzippedIn = urlConnection.getInputStream();
                    in = new BufferedInputStream(new GZIPInputStream(gzippedIn));
                } else {
                    in = new BufferedInputStream(urlConnection.getInputStream());
                }
                // parseBody decides between OK and ERROR from what parseResult returns.
                parseBody(pRet, in);
            } else {
                // If the status code is 4xx or 5xx, getInputStream will throw
                // a FileNotFoundException that must be caught.  getErrorStream
                // on the other hand does not throw any exceptions.
                //
                Logger.error(TAG, "Failed loading from: %s", pURL);
                // The task's headers are logged as well, to help reproduce the failed request.
                Logger.error(TAG, "Response code: %s", respCode);
                Logger.error(TAG, "Response message: %s", urlConnection.getResponseMessage());
                if (pHeader != null) {
                    for (Map.Entry<String, String> entry : pHeader.entrySet()) {
                        Logger.error(TAG, "Header: Key=%s Value=%s", entry.getKey(), entry.getValue());
                    }
                }
                Logger.error(TAG, "failed request: %s", buildCurlCommand(urlConnection));
                if ("gzip".equals(urlConnection.getHeaderField(CONTENT_ENCODING_HEADER))) {
                    // Kept for the same reason as gzippedIn, for error bodies.
                    gzipErrorStream = urlConnection.getErrorStream();
                    in = new BufferedInputStream(new GZIPInputStream(gzipErrorStream));
                } else {
                    in = new BufferedInputStream(urlConnection.getErrorStream());
                }
                pRet.status = ResultStatus.ERROR;
                // For example 404 gives NOT_FOUND and 503 gives SERVICE_UNAVAILABLE;
                // parseErrorBody may then replace these with details from the body.
                pRet.errorCode = buildErrorCode(respCode);
                pRet.routeError = RouteManager.Error.NONE;
                pRet.message = urlConnection.getResponseMessage();
                parseErrorBody(pRet, in);
            }
        } catch (IOException e) {
            Logger.debug(TAG, "IOException: %s", e.getLocalizedMessage());
            // Also covers read or connect timeouts, whose exceptions are IOExceptions.
            pRet.errorCode = ErrorCode.NETWORK_COMMUNICATION;
            pRet.status = ResultStatus.ERROR;
            pRet.message = e.getLocalizedMessage();
        } catch (SecurityException e) {
            Logger.debug(TAG, "SecurityException: %s", e.getLocalizedMessage());
            pRet.errorCode = ErrorCode.NETWORK_COMMUNICATION;
            pRet.status = ResultStatus.ERROR;
            pRet.message = e.getLocalizedMessage();
        } finally {
            // The buffered wrapper is closed first, which closes the chain beneath it; the raw
            // streams are then closed separately and the connection is released last.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "error closing: %s", e.getLocalizedMessage());
                }
            }
            if (gzippedIn != null) {
                try {
                    // Closing in already closes the underlying stream; closing it again is harmless.
                    gzippedIn.close();
                } catch (Exception e) {
                    Logger.error(TAG, "error closing: %s", e.getLocalizedMessage());
                }
            }

            if (gzipErrorStream != null) {
                try {
                    gzipErrorStream.close();
                } catch (Exception e) {
                    Logger.error(TAG, "error closing: %s", e.getLocalizedMessage());
                }
            }

            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    Logger.error(TAG, "error disconnecting: %s", e.getLocalizedMessage());
                }
            }
        }
    }

    /*
     * Builds a curl command line for debugging from the connection's header
     * fields and URL. Returns null if it cannot be built.
     */
    private static String buildCurlCommand(HttpURLConnection urlConnection) {
        // Each header value becomes its own option; a Content-Type header with value text/plain
        // adds " --header 'Content-Type: text/plain'", and the quoted URL ends the command.
        StringBuilder command = new StringBuilder("curl");
        try {
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            if (headers != null) {
                // Iterate through all headers and format them for the
                // command.
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    String headerName = entry.getKey();
                    // Transfer-Encoding is skipped; the other names are copied as the connection
                    // reports them.
                    if ("Transfer-Encoding".equals(headerName)) {
                        // Transfer-Encoding is left out of the command.
                        continue;
                    }
                    for (String headerValue : entry.getValue()) {
                        command.append(" --header '").append(headerName)
                                .append(": ").append(headerValue).append("'");
                    }
                }
            }
            return command.append(" '")
                    .append(urlConnection.getURL().toString()).append("'")
                    .toString();
        } catch (Exception ex) {
            Logger.error(TAG,
                    "Unable to construct a CURL command.  Exception: %s",
                    ex.getLocalizedMessage());
        }
        return null;
    }

    private void recordStartTime() {
        requestStartTime = System.currentTimeMillis();
    }

    /**
     * Remaining budget in milliseconds: called 12,000 ms after recordStartTime it gives 18,000;
     * called 31,000 ms after it gives -1,000, which the clamp turns into 1.
     */
    private void applyTimeout(HttpURLConnection urlConnection) {
        // Get the amount of time we have left.
        int timeout = (int) (requestStartTime + TIMEOUT - System.currentTimeMillis());

        // In case the current thread has fallen behind the timeout time,
        // we can never pass in zero or negative or it will wait indefinitely. 1 is
        // the next smallest positive number, so just use that instead.
        timeout = Math.max(1, timeout);

        // Set the same timeout on both reads and connects.
        urlConnection.setReadTimeout(timeout);
        urlConnection.setConnectTimeout(timeout);
    }

    private void parseBody(Response<Result> pRet, InputStream pIn) throws IOException, ContentException {

        // The whole body is read into memory before parsing, so parseResult always gets a complete
        // array unless the task was cancelled mid-read.
        Result info = parseResult(readStream(pIn));

        if (info == null) {
            pRet.status = ResultStatus.ERROR;
            pRet.errorCode = ErrorCode.NO_CONTENT;
        } else {
            pRet.status = ResultStatus.OK;
            pRet.data = info;
        }

    }

    /**
     * The error branch has already set status, errorCode, routeError and message; this only
     * refines them.
     */
    private void parseErrorBody(Response<Result> pRet, InputStream pIn) throws IOException, ContentException {

        ErrorInfo errorInfo = parseError(readStream(pIn));

        if (errorInfo != null) {
            pRet.errorCode = errorInfo.getErrorCode();
            pRet.routeError = errorInfo.getRouteError();
            if (errorInfo.getMessage() != null && errorInfo.getMessage().length() > 0) {
                pRet.message = errorInfo.getMessage();
            }
        }
    }

    /**
     * Copies in 1,024-byte chunks; an empty stream yields an empty array.
     */
    private byte[] readStream(InputStream pIn) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        while (true) {
            int bytes = pIn.read(buffer, 0, buffer.length);
            // Cancellation stops reading early, and the partial bytes are still returned and
            // passed on for parsing.
            if (bytes == -1 || isCancelled()) {
                break;
            } else {
                baos.write(buffer, 0, bytes);
            }
        }
        return baos.toByteArray();
    }

    /**
     * Builds "name/version app/appVersion (os/osVersion; model) "; with name Agent, version 1.0,
     * app App 2, OS Android 13 and model M it yields "Agent/1.0 App/2 (Android/13; M) ".
     */
    private HashMap<String, String> createDefaultHeaders() {
        String uaString = "";
        TileLayer instance = TileLayer.getInstance();
        // Without both a user agent name and an SDK version no User-Agent is built and the map
        // stays empty.
        if (instance.getUserAgentName().length() > 0 && PlatformInfo.getVersion().length() > 0) {
            uaString = instance.getUserAgentName() + SEPARATOR + PlatformInfo.getVersion();
            if (PlatformInfo.getAppName().length() > 0 && PlatformInfo.getAppVersion().length() > 0) {
                uaString += " " + PlatformInfo.getAppName() + SEPARATOR + PlatformInfo.getAppVersion();
            }
            if (PlatformInfo.getOsName().length() > 0 && PlatformInfo.getOsVersion().length() > 0) {
                uaString += " (" 
                + PlatformInfo.getOsName() + SEPARATOR + PlatformInfo.getOsVersion();
            } else {
                uaString += " (";
            }
            if (PlatformInfo.getDeviceModel().length() > 0) {
                // Without OS data the model stands alone in the parentheses, as in "Agent/1.0 (M)
                // "; without a model the string ends in ")" with no trailing space.
                if (PlatformInfo.getOsName().length() > 0 && PlatformInfo.getOsVersion().length() > 0) {
                    uaString += "; " + PlatformInfo.getDeviceModel() + ") ";
                } else {
                    uaString += PlatformInfo.getDeviceModel() + ") ";
                }
            } else {
                uaString += ")";
            }
        }

        HashMap<String, String> hMap = new HashMap<String, String>();
        if (!uaString.isEmpty()) {
            hMap.put(USER_AGENT_HEADER, uaString);
        }

        return hMap;
    }

    protected void logException(Exception exp) {
        // Exceptions are logged and printed only when logging is not switched off.
        if (Logger.getLogLevel() != Logger.LogLevel.NONE) {
            Logger.error(exp.getClass().getSimpleName(), "%s", exp);
            exp.printStackTrace();
        }
    }

    /**
     * Maps an HTTP status code to an ErrorCode.
     */
    private ErrorCode buildErrorCode(int statusCode) {
        // performRequest calls this only for codes other than 200; unlisted codes such as 418 or
        // 507 fall through to HTTP, while 408 and 504 give NETWORK_COMMUNICATION and 407 gives
        // UNAUTHORIZED.
        if (statusCode == 200) {
            return ErrorCode.NONE;
        } else if (statusCode == 201) {
            return ErrorCode.CREATED;
        } else if (statusCode == 202) {
            return ErrorCode.ACCEPTED;
        } else if (statusCode == 203) {
            return ErrorCode.HTTP;
        } else if (statusCode == 204) {
            return ErrorCode.NO_CONTENT;
        } else if (statusCode == 205) {
            return ErrorCode.HTTP;
        } else if (statusCode == 206) {
            return ErrorCode.HTTP;
        } else if (statusCode == 300) {
            return ErrorCode.HTTP;
        } else if (statusCode == 301) {
            return ErrorCode.HTTP;
        } else if (statusCode == 302) {
            return ErrorCode.HTTP;
        } else if (statusCode == 303) {
            return ErrorCode.HTTP;
        } else if (statusCode == 304) {
            return ErrorCode.HTTP;
        } else if (statusCode == 305) {
            return ErrorCode.HTTP;
        } else if (statusCode == 400) {
            return ErrorCode.BAD_REQUEST;
        } else if (statusCode == 402) {
            return ErrorCode.HTTP;
        } else if (statusCode == 401) {
            return ErrorCode.UNAUTHORIZED;
        } else if (statusCode == 403) {
            return ErrorCode.FORBIDDEN;
        } else if (statusCode == 404) {
            return ErrorCode.NOT_FOUND;
        } else if (statusCode == 405) {
            return ErrorCode.HTTP;
        } else if (statusCode == 406) {
            return ErrorCode.HTTP;
        } else if (statusCode == 407) {
            return ErrorCode.UNAUTHORIZED;
        } else if (statusCode == 408) {
            return ErrorCode.NETWORK_COMMUNICATION;
        } else if (statusCode == 409) {
            return ErrorCode.HTTP;
        } else if (statusCode == 410) {
            return ErrorCode.HTTP;
        } else if (statusCode == 411) {
            return ErrorCode.HTTP;
        } else if (statusCode == 412) {
            return ErrorCode.HTTP;
        } else if (statusCode == 413) {
            return ErrorCode.HTTP;
        } else if (statusCode == 414) {
            return ErrorCode.HTTP;
        } else if (statusCode == 415) {
            return ErrorCode.HTTP;
        } else if (statusCode == 500) {
            return ErrorCode.SERVER_INTERNAL;
        } else if (statusCode == 501) {
            return ErrorCode.HTTP;
        } else if (statusCode == 502) {
            return ErrorCode.HTTP;
        } else if (statusCode == 503) {
            return ErrorCode.SERVICE_UNAVAILABLE;
        } else if (statusCode == 504) {
            return ErrorCode.NETWORK_COMMUNICATION;
        } else if (statusCode == 505) {
            return ErrorCode.HTTP;
        }

        return ErrorCode.HTTP;
    }

    /**
     * A non-static inner class, so each instance is created from a NetworkTask instance, as
     * dispatchResult does; its fields are set only in the constructor.
     */
    public class ErrorInfo {
        private ErrorCode errorCode;
        private RouteManager.Error routeError;
        private String message;

        public ErrorInfo(ErrorCode errorCode, RouteManager.Error routeError, String message) {
            this.errorCode = errorCode;
            this.routeError = routeError;
            this.message = message;
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }

        public RouteManager.Error getRouteError() {
            return routeError;
        }

        public String getMessage() {
            return message;
        }

    }

}
