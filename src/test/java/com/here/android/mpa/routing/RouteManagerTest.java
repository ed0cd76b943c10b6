/*
 * Points the routing server setting at an address where nothing listens, then checks two things.
 * RouteManager refuses a one-waypoint plan synchronously. A two-waypoint plan is accepted, fails
 * later and reports exactly once. The listener copies every callback into two lists that the test
 * thread reads after waiting and draining the main looper.
 */
package com.here.android.mpa.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.here.android.mpa.MapTestSupport;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.AppContext;
import com.here.android.mpa.internal.MapContext;
import com.here.server.RouteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A route request whose server cannot be reached ends once, with NETWORK_COMMUNICATION and no
 * results; a plan with one waypoint is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {

    @Test
    public void failedRouteRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        // Port 0 lets the server take any free port. Stopping it straight after reading its URL
        // leaves an address on which nothing answers, so the accepted request can only fail on the
        // network.
        RouteServer server = new RouteServer(0);
        String url = server.getUrl();
        server.stop();
        // Set before either request is made, so both calculateRoute calls are aimed at the dead
        // address.
        MapContext.getInstance(context).setSetting("ROUTING-SERVER", url);

        RoutePlan plan = new RoutePlan();
        plan.addWaypoint(new GeoCoordinate(52.52, 13.40));
        final List<RouteManager.Error> errors = new ArrayList<>();
        final List<RouteResult> results = new ArrayList<>();
        RouteManager.Listener listener = new RouteManager.Listener() {
            @Override
            public void onProgress(int percentage) {
            }

            @Override
            public void onCalculateRouteFinished(RouteManager.Error error, List<RouteResult> list) {
                errors.add(error);
                results.addAll(list);
            }
        };
        // A single waypoint is refused on the spot. The listener must not be called for it either,
        // or the final size check of one would fail.
        assertEquals(RouteManager.Error.INVALID_PARAMETERS, new RouteManager().calculateRoute(plan, listener));

        plan.addWaypoint(new GeoCoordinate(52.53, 13.42));
        assertEquals(RouteManager.Error.NONE, new RouteManager().calculateRoute(plan, listener));
        MapTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !errors.isEmpty();
            }
        });
        // The sleep and the idle give a second, late callback time to arrive on the main looper.
        // The size check below then proves the listener ran exactly once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(RouteManager.Error.NETWORK_COMMUNICATION, errors.get(0));
        assertTrue(results.isEmpty());
    }
}
