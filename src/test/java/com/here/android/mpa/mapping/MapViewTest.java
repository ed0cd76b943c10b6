/*
 * Drives a MapView through showing a phone and a car. Markers are added, a pedestrian route is
 * fetched from a local RouteServer and drawn, and the view is zoomed to the route. Then come
 * projection round trips, a tap that selects a marker, a long-press drag that moves one, and
 * removal. setUp points MapContext's routing and tile settings at local servers before any map is
 * built. The view is measured and laid out at 480 by 800 first, since the bounding box, centre and
 * projection depend on its size.
 */
package com.here.android.mpa.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.MapTestSupport;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.internal.MapContext;
import com.here.android.mpa.internal.MapProjection;
import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.server.RouteServer;
import com.here.server.TileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The My car job on a map view: phone and car markers, the route between them from the routing
 * stand-in, the view's bounding box and projection, a tap on a marker, a marker dragged, removal.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private RouteServer routeServer;
    private TileServer tileServer;

    @Before
    public void setUp() throws Exception {
        routeServer = new RouteServer(0);
        tileServer = new TileServer(0);
        MapContext settings = MapContext.getInstance(context);
        settings.setSetting("ROUTING-SERVER", routeServer.getUrl());
        settings.setSetting("TILE-SERVER", tileServer.getUrl());
    }

    @After
    public void tearDown() {
        routeServer.stop();
        tileServer.stop();
    }

    /**
     * A blank 20 by 20 bitmap; the markers need an image, but any will do.
     */
    private static Image icon() {
        Image image = new Image();
        image.setBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        return image;
    }

    private static List<RouteResult> route(GeoCoordinate from, GeoCoordinate to) throws Exception {
        RoutePlan plan = new RoutePlan();
        plan.addWaypoint(from);
        plan.addWaypoint(to);
        plan.setRouteOptions(new RouteOptions().setTransportMode(RouteOptions.TransportMode.PEDESTRIAN));
        final List<RouteResult> results = new ArrayList<>();
        // One-element array so the anonymous listener can store the error it receives.
        final RouteManager.Error[] error = new RouteManager.Error[1];
        new RouteManager().calculateRoute(plan, new RouteManager.Listener() {
            @Override
            public void onProgress(int percentage) {
            }

            @Override
            public void onCalculateRouteFinished(RouteManager.Error e, List<RouteResult> list) {
                error[0] = e;
                results.addAll(list);
            }
        });
        // Waits until the listener has run: any error, NONE included, ends the wait, and the
        // assert after it accepts only NONE.
        MapTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error[0] != null;
            }
        });
        assertEquals(RouteManager.Error.NONE, error[0]);
        return results;
    }

    private static void touch(View view, int action, Point p) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with no meta state; the event is recycled once
        // the view has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void markersAndRouteOnMapView() throws Exception {
        MapView view = new MapView(context);
        Map map = new Map();
        view.setMap(map);
        // EXACTLY specs fix the size at 480 by 800 whatever the content; layout then places the
        // view at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);

        GeoCoordinate phone = new GeoCoordinate(52.5200, 13.4000);
        // The car is 0.003 degrees north and 0.006 degrees east of the phone.
        GeoCoordinate car = new GeoCoordinate(52.5230, 13.4060);
        MapMarker phoneMarker = new MapMarker(phone, icon());
        MapMarker carMarker = new MapMarker(car, icon());
        assertTrue(map.addMapObject(phoneMarker));
        assertTrue(map.addMapObject(carMarker));
        map.setCenter(phone, Map.Animation.NONE);
        map.setZoomLevel(17);
        assertEquals(17, map.getZoomLevel(), 0);

        List<RouteResult> results = route(phone, car);
        MapRoute mapRoute = new MapRoute(results.get(0).getRoute());
        assertTrue(map.addMapObject(mapRoute));
        List<MapObject> objects = view.getAllMapObjects();
        // Three objects: the two markers and the route.
        assertEquals(3, objects.size());
        assertTrue(objects.containsAll(Arrays.asList(phoneMarker, carMarker)));

        // The route fills the view: the box holds both ends, centred between them.
        map.zoomTo(mapRoute.getRoute().getBoundingBox(), Map.Animation.NONE, -1);
        GeoBoundingBox box = map.getBoundingBox();
        assertTrue(box.getTopLeft().getLatitude() >= car.getLatitude());
        assertTrue(box.getBottomRight().getLatitude() <= phone.getLatitude());
        assertTrue(box.getTopLeft().getLongitude() <= phone.getLongitude());
        assertTrue(box.getBottomRight().getLongitude() >= car.getLongitude());
        // The centre is the midpoint of the two ends: (52.5200 + 52.5230) / 2 = 52.5215 and
        // (13.4000 + 13.4060) / 2 = 13.4030.
        assertEquals(52.5215, view.getCenter().getLatitude(), 1e-4);
        assertEquals(13.4030, view.getCenter().getLongitude(), 1e-4);

        // geo -> screen -> geo
        MapProjection projection = view.getMapImpl().getViewport();
        Point carPoint = projection.geoToScreen(car);
        Point phonePoint = projection.geoToScreen(phone);
        // Screen y grows downward, so the car, north-east of the phone, has a larger x and a
        // smaller y.
        assertTrue(carPoint.x > phonePoint.x && carPoint.y < phonePoint.y);
        assertTrue(carPoint.x >= 0 && carPoint.x < 480 && carPoint.y >= 0 && carPoint.y < 800);
        // The car's pixel converts back to its coordinate within 1e-4 degrees; rounding to whole
        // pixels limits how close it can get.
        GeoCoordinate back = projection.screenToGeo(carPoint.x, carPoint.y);
        assertEquals(car.getLatitude(), back.getLatitude(), 1e-4);
        assertEquals(car.getLongitude(), back.getLongitude(), 1e-4);

        // A tap on the car marker selects it, not the phone marker.
        final List<ViewObject> selected = new ArrayList<>();
        view.getMapGesture().addOnGestureListener(new SelectionListener(selected));
        // A down and an up at the same point, with no time between them, make a tap on the car
        // marker.
        touch(view, MotionEvent.ACTION_DOWN, carPoint);
        touch(view, MotionEvent.ACTION_UP, carPoint);
        assertTrue(selected.contains(carMarker));
        assertFalse(selected.contains(phoneMarker));

        // A long press on the car marker drags it to where the finger lifts.
        long down = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, carPoint.x, carPoint.y, 0));
        // Keeps the finger down for a second of looper time, so the press lasts long enough to
        // count as long before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 40 px right and 60 px down, that is east and south of the car.
        Point target = new Point(carPoint.x + 40, carPoint.y + 60);
        touch(view, MotionEvent.ACTION_MOVE, target);
        touch(view, MotionEvent.ACTION_UP, target);
        GeoCoordinate dropped = projection.screenToGeo(target.x, target.y);
        // The marker now sits at the geo point under the lifted finger, within 1e-5 degrees.
        assertEquals(dropped.getLatitude(), carMarker.getCoordinate().getLatitude(), 1e-5);
        assertEquals(dropped.getLongitude(), carMarker.getCoordinate().getLongitude(), 1e-5);

        map.removeMapObject(phoneMarker);
        map.removeMapObject(mapRoute);
        // Only the car marker remains; copying into an ArrayList makes the check a plain list
        // equality.
        assertEquals(Arrays.<MapObject>asList(carMarker), new ArrayList<>(view.getAllMapObjects()));
        // The map still has a bounding box after the route is gone.
        assertNotNull(map.getBoundingBox());

        // Leaving the screen saves the view; the next map view opens over the saved state.
        view.onPause();
        // A new view with a new Map starts with no map objects.
        MapView next = new MapView(context);
        next.setMap(new Map());
        assertTrue(next.getAllMapObjects().isEmpty());
    }

    /**
     * Records every object passed to onMapObjectsSelected and returns true to report the selection
     * handled; every other gesture callback does nothing or returns false.
     */
    private static class SelectionListener implements MapGesture.OnGestureListener {

        private final List<ViewObject> selected;

        SelectionListener(List<ViewObject> selected) {
            this.selected = selected;
        }

        @Override
        public boolean onMapObjectsSelected(List<ViewObject> objects) {
            selected.addAll(objects);
            return true;
        }

        @Override public void onPanStart() {}
        @Override public void onPanEnd() {}
        @Override public void onMultiFingerManipulationStart() {}
        @Override public void onMultiFingerManipulationEnd() {}
        @Override public boolean onTapEvent(PointF point) { return false; }
        @Override public boolean onDoubleTapEvent(PointF point) { return false; }
        @Override public void onPinchLocked() {}
        @Override public boolean onPinchZoomEvent(float scaleFactor, PointF point) { return false; }
        @Override public void onRotateLocked() {}
        @Override public boolean onRotateEvent(float rotateAngle) { return false; }
        @Override public boolean onTiltEvent(float angle) { return false; }
        @Override public boolean onLongPressEvent(PointF point) { return false; }
        @Override public void onLongPressRelease() {}
        @Override public boolean onTwoFingerTapEvent(PointF point) { return false; }
    }
}
