/*
 * Converts between coordinates, distances in metres and web-mercator tiles. distance uses the
 * haversine formula on a sphere, and centroidAt turns a point and a radius into a Centroid box.
 * toTileIndex, tileArea and tileRange map points and boxes to tile columns and rows and back, and
 * tileKey names a tile by its quadkey. Row 0 is the northern edge and rows grow southward, so a
 * box's maximum latitude goes with its minimum row.
 */
package com.draradex.geo;

import com.draradex.spatial.TileIndex;

/**
 * Distances on the earth, and the web-mercator tiles that cover it, named by their quadkeys.
 */
public final class GeoMath {

    /**
     * mean earth radius, in meters
     */
    static final double EARTH_RADIUS = 6371008.8;

    /**
     * Latitudes beyond this are clamped in toTileIndex, because the mercator y grows without bound
     * toward the poles. At this latitude the projected world is square.
     */
    static final double MAX_LATITUDE = 85.05112878;

    private GeoMath() {
    }

    /**
     * Great-circle distance, in meters, between two points given in decimal degrees.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The min with 1.0 keeps rounding from pushing the asin argument above 1, which would give
        // NaN. For example, one degree of longitude along the equator comes out at about 111.2 km.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /**
     * @return the area within radius meters of the point, centred on it
     */
    public static Centroid centroidAt(double latitude, double longitude, double radius) {
        // Converts the radius into an angle in degrees; a radius of 1000 m gives about 0.008993°
        // of latitude.
        double dLat = Math.toDegrees(radius / EARTH_RADIUS);
        // A degree of longitude shrinks with the cosine of the latitude, so at 60° the half-width
        // doubles to about 0.017986°. The 1e-6 floor avoids dividing by zero at the poles.
        double dLon = dLat / Math.max(Math.cos(Math.toRadians(latitude)), 1e-6);
        Centroid area = new Centroid();
        area.add(latitude, longitude);
        area.extend(latitude - dLat, longitude - dLon, latitude + dLat, longitude + dLon);
        return area;
    }

    /**
     * @param index reused when given
     * @return the tile at the zoom level that holds the point
     */
    public static TileIndex toTileIndex(double latitude, double longitude, int zoom, TileIndex index) {
        // The zoom level must be between 0 and 30 for this shift to give a positive tile count.
        int n = 1 << zoom;
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        // For example, latitude 0 and longitude 0 at zoom 1 give n = 2, x = floor(0.5 × 2) = 1 and
        // y = floor((1 − 0) / 2 × 2) = 1, so the tile is (1, 1).
        int x = (int) Math.floor((longitude + 180.0) / 360.0 * n);
        int y = (int) Math.floor((1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * n);
        TileIndex tile = index != null ? index : new TileIndex();
        // Clamping keeps edge inputs inside the grid: longitude 180 gives x = n, which becomes n −
        // 1.
        tile.x = Math.max(0, Math.min(n - 1, x));
        tile.y = Math.max(0, Math.min(n - 1, y));
        tile.zoom = zoom;
        return tile;
    }

    /**
     * @return the area of the tile
     */
    public static Centroid tileArea(int x, int y, int zoom) {
        int n = 1 << zoom;
        Centroid area = new Centroid();
        // The southern edge comes from row y + 1, because rows grow southward. For example, tile
        // (0, 0) at zoom 1 spans latitude 0 to about 85.05 and longitude −180 to 0, with count
        // left at 0.
        area.extend(latitudeOf(y + 1, n), x * 360.0 / n - 180.0, latitudeOf(y, n), (x + 1) * 360.0 / n - 180.0);
        return area;
    }

    static double latitudeOf(int y, int n) {
        // Inverse of the mercator row formula in toTileIndex. Row 0 maps to MAX_LATITUDE and row n
        // / 2 maps to the equator.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / n))));
    }

    /**
     * The tiles of an area: its edges on a tile border belong to the tile inside the area.
     *
     * @return minimum column, minimum row, maximum column, maximum row and zoom
     */
    public static int[] tileRange(Centroid area, int zoom) {
        // a hair inside the bounds, so an area that is one tile covers that tile alone
        double eLat = (area.maxLatitude - area.minLatitude) * 1e-9;
        double eLon = (area.maxLongitude - area.minLongitude) * 1e-9;
        // The top-left tile comes from the northern, western corner. For example, tile (0, 0) at
        // zoom 1, passed back in, gives the range 0, 0, 0, 0, 1. Without the inward nudge, its
        // corner at latitude 0 and longitude 0 would reach tile (1, 1). A box of a single point
        // has zero span and is not nudged.
        TileIndex min = toTileIndex(area.maxLatitude - eLat, area.minLongitude + eLon, zoom, null);
        TileIndex max = toTileIndex(area.minLatitude + eLat, area.maxLongitude - eLon, zoom, null);
        return new int[]{min.x, min.y, max.x, max.y, zoom};
    }

    /**
     * @return the quadkey of the tile: one digit per zoom level, so a tile's key starts with the
     * key of each tile that holds it
     */
    public static String tileKey(int x, int y, int zoom) {
        StringBuilder key = new StringBuilder(zoom);
        for (int i = zoom; i > 0; i--) {
            int mask = 1 << (i - 1);
            // Each digit adds 1 for the column bit and 2 for the row bit, from the highest level
            // down. For example, x = 3, y = 5 at zoom 3 gives "2", then "1", then "3", so the key
            // is "213".
            key.append((char) ('0' + ((x & mask) != 0 ? 1 : 0) + ((y & mask) != 0 ? 2 : 0)));
        }
        return key.toString();
    }
}
