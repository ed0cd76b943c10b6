/*
 * Runs network requests on two fixed thread pools and hands the results to each request's
 * callback. submit wraps a NetworkRequest in an HttpRequestTask. That task waits for connectivity,
 * opens an HttpURLConnection, sends the body if there is one, and retries until it gets a status
 * code or reaches 20 combined waits and attempts. A 200 body is copied into memory and passed
 * through processResponse to a ResponseDeliveryTask on the second pool, which calls onResponse and
 * then onComplete. Any other final result calls onComplete directly from the request thread, with
 * the status code already set on the request.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Default request manager implementation. Creates up to 5 HTTP requests threads and 6 threads to
 * deliver successful response. Each request task keeps on polling the network connectivity status
 * and executes the request, when the network becomes available.
 */
public class RequestManager extends NonCloneable implements RequestSubmitter {

    private Context context;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile RequestManager instance;
    private ThreadPoolExecutor requestExecutor;
    private ThreadPoolExecutor streamExecutor;

    /**
     * Constructs new instance with 5 threads for HTTP requests and 6 threads for reading response.
     */
    private RequestManager(Context context) {
        this.context = context;
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of being rejected. The keep-alive applies only to threads above the core
        // size, and there are none.
        requestExecutor = new ThreadPoolExecutor(5, 5, 5000, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        streamExecutor = new ThreadPoolExecutor(6, 6, 5000, TimeUnit.SECONDS,
               new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument and return
     * the same instance.
     */
    public static RequestManager getInstance(final Context context) {
        if (null == instance) {
            synchronized (RequestManager.class) {
                if (null == instance) {
                    instance = new RequestManager(context);
                }
            }
        }
        return instance;
    }

    /** {@inheritDoc} */
    @Override
    public void submit(NetworkRequest request) throws NetworkException {
        synchronized (requestExecutor) {
            requestExecutor.execute(new HttpRequestTask(request));
        }
    }

    /**
     * Queues delivery of the given response stream to the request's callback.
     *
     * @param request the request for which response has come
     * @param stream  the stream containing the data returned from server
     * @throws NetworkException the exception in case of any error while requesting to server or
     *                          reading response.
     */
    public void processResponse(NetworkRequest request, InputStream stream)
            throws NetworkException {

        synchronized (streamExecutor) {
            streamExecutor.execute(new ResponseDeliveryTask(request, stream));
        }
    }

    /**
     * Returns true if the network is available, otherwise returns false.
     *
     * @return true if the network is available, otherwise returns false.
     */
    private boolean isNetworkAvailable() {
        if (context == null) {
            // Without a context the network is assumed to be available.
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only a null active network counts as unavailable; a non-null network that is still
        // connecting is treated as available.
        return !(connectivityManager.getActiveNetworkInfo() == null);
    }

    /**
     * Task to execute the HTTP request. Sleeps for 4 seconds, if network is not available and check
     * again.
     */
    private class HttpRequestTask implements Runnable {


        private NetworkRequest request;

        public HttpRequestTask(NetworkRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // A request cancelled before it starts gets no callback at all.
            if (this.request.isCancelled()) {
                this.request = null;
                return;
            }
            this.request.setStartTime(System.currentTimeMillis());
            // -1 means no final result yet and keeps the retry loop going.
            int statusCode = -1;
            // One counter serves both the connectivity waits and the attempts, capped at 20. If
            // the network is down for 3 checks, counter reaches 3 and the first attempt makes it
            // 4. If it stays down for all 20 checks, the attempt is still made, with counter 21.
            int counter = 0;
            HttpURLConnection connection = null;
            while (statusCode == -1 && counter < 20) {
                if (this.request.isCancelled()) {
                    break;
                }
                try {
                    while (!isNetworkAvailable() && counter < 20) {
                        // wait needs the monitor of this task, so it sits inside the synchronized
                        // block. It acts as a 4 s pause that ends early only on interrupt.
                        synchronized (this) {
                            counter++;
                            wait(4000);
                        }
                    }

                   // The recorded retry count is the counter after the increment, so a first
                   // attempt on a live network records 1.
                   request.setRetryCount(++counter);
                   connection = (HttpURLConnection) request.getUrl().openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setDoInput(true);
                    // getBody returns a fresh copy on each call. A non-null body makes the request
                    // a POST; otherwise the connection keeps its default GET.
                    if (null != this.request.getBody()) {
                        connection.setRequestMethod("POST");
                        if (this.request.hasNoContentType()) {
                            connection.setRequestProperty("Content-type", "");
                        } else {
                            connection.setRequestProperty("Content-type", this.request.getContentType());
                        }
                        connection.setDoOutput(true);
                        // Writing the body already connects, so the later connect() call has no
                        // further effect.
                        connection.getOutputStream().write(this.request.getBody());
                    }
                    connection.connect();
                    // getResponseCode returns -1 when the reply is not valid HTTP, which leaves
                    // statusCode at -1 so the loop tries again.
                    statusCode = connection.getResponseCode();
                   this.request.setStatusCode(statusCode);
                    if (statusCode > 0) {
                        // A 200 body goes to readResponse. A 401 or 403 only has its error body
                        // logged. Every other code is just recorded and reported by the finally
                        // block.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            // read response
                            request = readResponse(connection, request);
                        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                                statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            // read error response
                            String error = readErrorStream(connection);
                            // Logs the error body text returned by readErrorStream.
                            Log.e("HERE", error);
                        }
                    }

                } catch (UnknownHostException e) {
                    // The local statusCode is still -1 here, so the loop retries; only the code
                    // stored on the request becomes 404. This catch must come before the
                    // IOException catch because UnknownHostException is a subclass of it.
                    this.request.setStatusCode(404);
                    Log.e(getClass().getName(), "UnknownHostException : while creating server "
                            + "connection. | " + e.getMessage() + " for URL: " + this.request.getUrl());
                } catch (MalformedURLException e) {
                    this.request.setStatusCode(404);
                    Log.e(getClass().getName(), "MalformedURLException : while creating server "
                            + "connection. | " + e.getMessage() + " for URL: " + this.request.getUrl());
                } catch (IOException e) {
                    this.request.setStatusCode(500);
                    Log.e(getClass().getName(), "IOException : while creating server "
                            + "connection. | " + e.getMessage() + " for URL: " + this.request.getUrl());
                    // Resets the local status to -1 when the exception came after a code was read,
                    // so the loop keeps retrying while attempts remain.
                    if (counter < 20) {
                        // retry while attempts remain
                        statusCode = -1;
                    }
                } catch (InterruptedException e) {
                    // Catching the exception clears the thread's interrupt status, and the local
                    // code is still -1, so the loop keeps going until the counter runs out.
                    this.request.setStatusCode(500);
                    Log.e(getClass().getName(), "Interrupted Exception: while creating server "
                            + "connection. | " + e.getMessage() + " for URL: " + this.request.getUrl());
                } finally {
                    // onComplete is called here only for a final non-200 result. Either a real
                    // code arrived, such as a 404 that ends the loop, or the attempts ran out with
                    // -1, and the callback then sees whatever code the last failure recorded. A
                    // 200 result is delivered through ResponseDeliveryTask instead.
                    if (statusCode != HttpURLConnection.HTTP_OK && (statusCode != -1 || counter >= 20)) {
                        if (null != this.request.getCallback() && !this.request.isCancelled()) {
                            this.request.getCallback().onComplete(this.request);
                        }
                    }
                    if (connection != null) {
                        // Disconnecting after each attempt is possible because a 200 body has
                        // already been copied into memory by then.
                        connection.disconnect();
                    }
                }
            }
            this.request = null;
        }

        /**
         * getErrorStream can return null. The read then throws NullPointerException, which is
         * caught as a RuntimeException and turned into a fixed message.
         */
        private String readErrorStream(HttpURLConnection connection) {
            String error = "";
            InputStream errorStream = null;
            try {
                errorStream = connection.getErrorStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 16];
                int length = 0;
                while ((length = errorStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                error = outputStream.toString(Charset.forName("UTF-8").toString());
            } catch (RuntimeException e) {
                error = "RuntimeException : while opening error stream";
            } catch (Exception e) {
                error = "Exception : while opening error stream";
            } finally {
                try {
                    // A failure while closing replaces any text already read with the close
                    // message.
                    if (null != errorStream)
                        errorStream.close();
                } catch (Exception exception) {
                    error = "Exception : while closing error stream";
                }
            }
            return error;
        }

        /**
         * Start reading the response from server.
         *
         * @param connection the HTTP connection
         * @param request    the request
         * @return NetworkRequest the request with response stream
         */
        private NetworkRequest readResponse(HttpURLConnection connection,
                NetworkRequest request) {

            // Returns the same request object it was given, so the caller's reassignment does not
            // change which request is used.
            NetworkRequest tempRequest = request;
            InputStream serverResponse = null;
            try {
                serverResponse = connection.getInputStream();
                // The whole body is buffered in 16 KiB chunks so that delivery on the other pool
                // does not depend on the connection, which run disconnects right afterwards.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 16];
                int len = 0;
                while ((len = serverResponse.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.flush();
                byte[] byteArray = baos.toByteArray();
                ByteArrayInputStream responseCopy = new ByteArrayInputStream(byteArray);
                // The end time is set only when the body was read completely.
                tempRequest.setEndTime(System.currentTimeMillis());
                RequestManager.this.processResponse(tempRequest, responseCopy);
            } catch (IOException e) {
                Log.e(getClass().getName(), "IOException : while parseing the response from "
                        + "server. | " + e.getMessage());
                // Reports the read failure here. The loop's local status is already 200, so the
                // finally block in run skips its own callback and the request is reported only
                // once.
                tempRequest.setStatusCode(500);
                if (null != tempRequest.getCallback() && !tempRequest.isCancelled()) {
                    tempRequest.getCallback().onComplete(tempRequest);
                }
            } finally {
                if (null != serverResponse) {
                    try {
                        serverResponse.close();
                    } catch (IOException e) {
                        Log.e(getClass().getName(),
                                "IOException : while closing input stream. | " + e.getMessage());
                        // The code becomes 500 even though delivery of the body has already been
                        // queued.
                        tempRequest.setStatusCode(500);
                    }
                }
            }
            return tempRequest;
        }
    }

    /**
     * Delivers HTTP server response to the caller.
     */
    private static class ResponseDeliveryTask implements Runnable {

        private NetworkRequest request;
        private InputStream stream;

        /**
         * Constructs the instance.
         *
         * @param stream  the input stream of server response
         * @param request the original server request
         */
        public ResponseDeliveryTask(NetworkRequest request, InputStream stream) {
            this.stream = stream;
            this.request = request;
        }

        @Override
        public void run() {
            // Without a callback nothing runs, not even onResponse. A cancelled TileRequest gets
            // onCancelled; other cancelled requests are dropped silently.
            if (null != request.getCallback()) {
                if (!request.isCancelled()) {
                    // onResponse reads the buffered stream before onComplete runs, so the callback
                    // sees the parsed result.
                    request.onResponse(stream);
                    try {
                        stream.close();
                    } catch (Exception e) {
                        // Ignore
                    }
                    // Reads the callback again because onResponse may have changed it.
                    TileCallback callback = request.getCallback();
                    if (null != callback) {
                        callback.onComplete(request);
                    }
                } else if (request instanceof TileRequest) {
                    ((TileRequest) request).onCancelled();
                }
            }
        }
    }
}
