/*
 * Builds a GET URL from the plan's waypoints and options, sends it through RequestManager, and
 * reads the JSON reply into RouteResult objects. onResponse buffers the body, and the completion
 * callback parses it and posts the listener call to the main thread; a one-slot array carries the
 * body between them. calculateRoute returns at once, so NONE only means the request was queued,
 * and the outcome arrives with the listener.
 */
package com.here.android.mpa.routing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.AppContext;
import com.here.android.mpa.internal.MapContext;
import com.here.android.mpa.internal.NetworkException;
import com.here.android.mpa.internal.NetworkRequest;
import com.here.android.mpa.internal.RequestManager;
import com.here.android.mpa.internal.TileCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Calculates routes on the routing server named by the ROUTING-SERVER setting of
 * {@link MapContext}. The listener hears the result once, on the main thread.
 */
public class RouteManager {

    public enum Error {
        NONE,
        UNKNOWN,
        INVALID_PARAMETERS,
        NETWORK_COMMUNICATION,
        GRAPH_DISCONNECTED
    }

    public interface Listener {

        void onProgress(int percentage);

        void onCalculateRouteFinished(Error error, List<RouteResult> results);
    }

    /**
     * Starts the calculation. A plan with fewer than two waypoints is refused with
     * INVALID_PARAMETERS, and the listener is not called.
     */
    public Error calculateRoute(RoutePlan plan, final Listener listener) {
        // Checked before any network work is set up.
        if (plan.getWaypoints().size() < 2) {
            return Error.INVALID_PARAMETERS;
        }
        URL url;
        try {
            url = new URL(buildUrl(plan));
        } catch (MalformedURLException e) {
            return Error.INVALID_PARAMETERS;
        }
        // Made on the calling thread and captured by the callback, which posts the listener call
        // through it.
        final Handler main = new Handler(Looper.getMainLooper());
        // A one-element array because anonymous classes can only capture effectively final locals;
        // onResponse writes it, onComplete reads it, and it stays null when no body was read.
        final String[] body = new String[1];
        NetworkRequest request = new NetworkRequest(url, null) {
            @Override
            public void onResponse(InputStream stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8; a read failure leaves null, which parse
                    // reports as NETWORK_COMMUNICATION.
                    body[0] = out.toString("UTF-8");
                } catch (IOException e) {
                    body[0] = null;
                }
            }
        };
        request.setCallback(new TileCallback() {
            // Guarded by the synchronized onComplete, so the listener is called at most once even
            // if completion is reported twice.
            private boolean delivered;

            @Override
            public synchronized void onComplete(NetworkRequest done) {
                if (delivered) {
                    return;
                }
                delivered = true;
                final List<RouteResult> results = new ArrayList<RouteResult>();
                // Parsing runs on the thread that reports completion; only the finished list and
                // error go to the main thread.
                final Error error = parse(done.getStatusCode(), body[0], results);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCalculateRouteFinished(error, results);
                    }
                });
            }
        });
        try {
            Context context = AppContext.getContext();
            RequestManager.getInstance(context).submit(request);
        } catch (NetworkException e) {
            // A NetworkException from the request manager is returned as NETWORK_COMMUNICATION.
            return Error.NETWORK_COMMUNICATION;
        }
        return Error.NONE;
    }

    private static String buildUrl(RoutePlan plan) {
        StringBuilder waypoints = new StringBuilder();
        for (GeoCoordinate point : plan.getWaypoints()) {
            // Points are joined as lat,lon pairs separated by semicolons: two points give
            // 52.5,13.4;48.1,11.6.
            if (waypoints.length() > 0) {
                waypoints.append(';');
            }
            waypoints.append(point.getLatitude()).append(',').append(point.getLongitude());
        }
        RouteOptions options = plan.getRouteOptions();
        // Mode and type are the enum constant names in lower case, using the English locale so the
        // case mapping does not change with the device language.
        return MapContext.getInstance().getSetting("ROUTING-SERVER") + "/route?waypoints=" + waypoints
                + "&mode=" + options.getTransportMode().name().toLowerCase(Locale.ENGLISH)
                + "&type=" + options.getRouteType().name().toLowerCase(Locale.ENGLISH);
    }

    /** Reads {"routes":[{"shape":[[lat,lon],…]},…]}. */
    private static Error parse(int status, String body, List<RouteResult> results) {
        // Status codes are checked before the body: 400 means bad parameters, 404 a disconnected
        // graph, and any other status but 200, or a missing body, a network failure.
        if (status == 400) {
            return Error.INVALID_PARAMETERS;
        }
        if (status == 404) {
            return Error.GRAPH_DISCONNECTED;
        }
        if (status != 200 || body == null) {
            return Error.NETWORK_COMMUNICATION;
        }
        try {
            JSONArray routes = new JSONObject(body).getJSONArray("routes");
            for (int i = 0; i < routes.length(); i++) {
                JSONArray shape = routes.getJSONObject(i).getJSONArray("shape");
                List<GeoCoordinate> points = new ArrayList<GeoCoordinate>();
                for (int k = 0; k < shape.length(); k++) {
                    points.add(new GeoCoordinate(shape.getJSONArray(k).getDouble(0), shape.getJSONArray(k).getDouble(1)));
                }
                results.add(new RouteResult(new Route(points)));
            }
        } catch (JSONException e) {
            // Routes parsed before the bad entry are dropped, so the caller never sees a partial
            // list.
            results.clear();
            return Error.UNKNOWN;
        }
        // A valid reply with no routes counts as GRAPH_DISCONNECTED.
        return results.isEmpty() ? Error.GRAPH_DISCONNECTED : Error.NONE;
    }
}
