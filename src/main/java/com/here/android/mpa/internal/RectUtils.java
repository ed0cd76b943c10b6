/*
 * Converts between geographic coordinates and unit world coordinates; toMapX, toX and their kin
 * are other names for the same four conversions.
 */
package com.here.android.mpa.internal;

import android.graphics.Rect;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * Web Mercator math. World coordinates run from 0 to 1: x from longitude -180 to 180, y from
 * the north edge (latitude 85.05) to the south edge.
 */
public class RectUtils {

    public static double worldX(GeoCoordinate coordinate) {
        // Longitude 0 gives 0.5 and longitude 90 gives 0.75.
        return (coordinate.getLongitude() + 180.0) / 360.0;
    }

    public static double worldY(GeoCoordinate coordinate) {
        double sin = Math.sin(Math.toRadians(coordinate.getLatitude()));
        // The clamp keeps the log finite at the poles; the equator gives 0.5, while latitude 90
        // gives about -0.288, outside 0 to 1.
        sin = Math.min(Math.max(sin, -0.9999), 0.9999);
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public static double longitudeFromWorldX(double x) {
        return x * 360.0 - 180.0;
    }

    public static double latitudeFromWorldY(double y) {
        // The inverse of worldY: y 0.5 gives latitude 0.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public static GeoCoordinate geoFromWorld(double x, double y) {
        // GeoCoordinate takes the latitude first.
        return new GeoCoordinate(latitudeFromWorldY(y), longitudeFromWorldX(x));
    }

    public static double toMapX(GeoCoordinate coordinate) {
        return worldX(coordinate);
    }

    public static double toMapY(GeoCoordinate coordinate) {
        return worldY(coordinate);
    }

    public static double toX(GeoCoordinate coordinate) {
        return worldX(coordinate);
    }

    public static double toY(GeoCoordinate coordinate) {
        return worldY(coordinate);
    }

    public static double toLongitude(double x) {
        return longitudeFromWorldX(x);
    }

    public static double toLatitude(double y) {
        return latitudeFromWorldY(y);
    }

    /** x and y are world coordinates. */
    public static GeoCoordinate toGeoCoordinate(double x, double y) {
        return geoFromWorld(x, y);
    }

    public static boolean isEmpty(Rect rect) {
        // Null, or a rect with no width or no height, counts as empty.
        return rect == null || rect.width() <= 0 || rect.height() <= 0;
    }
}
