/*
 * Runs each kind of places request against a local PlacesServer that holds three fixed places, and
 * checks what reaches the listener. setUp starts the server once per JVM and reloads the same
 * places before every test, so results do not depend on test order. Each test checks the
 * synchronous return code of execute. It then blocks in Collector.await until the callback has
 * run, which also asserts that the callback ran on the main looper.
 */
package com.here.android.mpa.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.here.android.mpa.MapTestSupport;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.AppContext;
import com.here.android.mpa.internal.MapContext;
import com.here.server.PlacesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Text search, place lookup, reverse geocoding and suggestions against the places stand-in: each
 * listener gets the matching places on the main thread, a server error gets its error code, and a
 * reverse geocode without a location is refused before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Started once: the PLACES-SERVER setting is read when the first request is made. */
    private static PlacesServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        // The static field outlives each test instance. The server and its setting are therefore
        // created only in the first setUp, and every later test reuses the same port.
        if (server == null) {
            server = new PlacesServer(0);
            MapContext.getInstance(context).setSetting("PLACES-SERVER", server.getUrl());
        }
        // Replaced on every setUp, so every test starts from exactly these three places.
        server.setPlaces(Arrays.asList(
                new PlacesServer.Place("p1", "Cafe Alpha", 52.5200, 13.4050, "Alexanderplatz 1, Berlin"),
                new PlacesServer.Place("p2", "Museum Island", 52.5169, 13.4019, "Bodestrasse 1, Berlin"),
                new PlacesServer.Place("p3", "Cafe Beta", 52.5300, 13.4200, "Torstrasse 9, Berlin")));
    }

    /** Collects what a listener is given, and whether it ran on the main thread. */
    private static class Collector<T> implements ResultListener<T> {
        final List<T> data = new ArrayList<T>();
        final List<ErrorCode> errors = new ArrayList<ErrorCode>();
        boolean onMainThread;

        @Override
        public void onCompleted(T result, ErrorCode error) {
            // Overwritten on each call. If the listener ran more than once, only the thread of the
            // last call would be checked.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            data.add(result);
            errors.add(error);
        }

        /**
         * Polls until the first callback has arrived, then returns its result. The result is null
         * when the request failed, as in serverErrorReachesTheListener.
         */
        T await() throws Exception {
            MapTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !errors.isEmpty();
                }
            });
            assertTrue(onMainThread);
            return data.get(0);
        }
    }

    @Test
    public void textSearchAroundAPoint() throws Exception {
        Collector<DiscoveryResultPage> listener = new Collector<DiscoveryResultPage>();
        // The expected order puts p3 first; it is the place nearest this centre, at 52.53, 13.42.
        // Museum Island does not match "cafe", which leaves two places.
        SearchRequest request = new SearchRequest("cafe").setSearchCenter(new GeoCoordinate(52.531, 13.421));
        assertEquals(ErrorCode.NONE, request.execute(listener));

        List<Place> places = listener.await().getItems();
        assertEquals(ErrorCode.NONE, listener.errors.get(0));
        assertEquals(2, places.size());
        assertEquals("p3", places.get(0).getId());
        assertEquals("Cafe Alpha", places.get(1).getName());
        assertEquals(52.52, places.get(1).getLocation().getCoordinate().getLatitude(), 1e-9);
    }

    @Test
    public void placeLookupById() throws Exception {
        Collector<Place> listener = new Collector<Place>();
        assertEquals(ErrorCode.NONE, new PlaceRequest("sharing", "p2").execute(listener));

        Place place = listener.await();
        assertEquals(ErrorCode.NONE, listener.errors.get(0));
        assertEquals("Museum Island", place.getName());
        assertEquals("Bodestrasse 1, Berlin", place.getLocation().getAddress().getText());
        // A place without ratings still returns a ratings object, with a count of zero; a null
        // object would throw here.
        assertEquals(0, place.getRatings().getCount());
    }

    @Test
    public void reverseGeocode() throws Exception {
        Collector<Address> listener = new Collector<Address>();
        // The point lies about 0.0001 degrees from Museum Island on both axes, so that place's
        // address is the one expected.
        assertEquals(ErrorCode.NONE, new ReverseGeocodeRequest(new GeoCoordinate(52.5168, 13.4020)).execute(listener));

        assertEquals("Bodestrasse 1, Berlin", listener.await().getText());
        assertEquals(ErrorCode.NONE, listener.errors.get(0));
    }

    @Test
    public void textSuggestions() throws Exception {
        Collector<List<String>> listener = new Collector<List<String>>();
        // Only the two names starting with "caf" are suggested, Alpha before Beta.
        TextSuggestionRequest request = new TextSuggestionRequest("caf").setSearchCenter(new GeoCoordinate(52.52, 13.40));
        assertEquals(ErrorCode.NONE, request.execute(listener));

        assertEquals(Arrays.asList("Cafe Alpha", "Cafe Beta"), listener.await());
        assertEquals(ErrorCode.NONE, listener.errors.get(0));
    }

    @Test
    public void serverErrorReachesTheListener() throws Exception {
        Collector<Place> listener = new Collector<Place>();
        // An unknown id is still accepted by execute with NONE. The failure arrives later through
        // the listener, as a null result together with NOT_FOUND.
        assertEquals(ErrorCode.NONE, new PlaceRequest("sharing", "unknown").execute(listener));

        assertNull(listener.await());
        assertEquals(ErrorCode.NOT_FOUND, listener.errors.get(0));
    }

    @Test
    public void reverseGeocodeWithoutLocationRefused() throws Exception {
        Collector<Address> listener = new Collector<Address>();
        // A missing coordinate is refused synchronously. The sleep and the idle then give any
        // request that was sent anyway time to call back, and the empty error list shows that none
        // did.
        assertEquals(ErrorCode.QUERY_LOCATION_CONTEXT_MISSING, new ReverseGeocodeRequest(null).execute(listener));

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listener.errors.isEmpty());
    }
}
