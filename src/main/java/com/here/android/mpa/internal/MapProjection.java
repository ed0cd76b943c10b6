package com.here.android.mpa.internal;

import android.graphics.Point;
import android.graphics.PointF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

// Implements functions relating to conversions between screen and map coordinates.
public class MapProjection extends NonCloneable {

    MapObjectManager map;
    private PointF center = new PointF();

    public MapProjection(MapObjectManager map) {
        this.map = map;
    }

    // Used to define the new centre pixel position for the map on the screen when there is a
    // size change
    public void setCenterFromSize(float alignFactor, float newHeight, float newWidth) {
        // alignFactor is not read. The center is half the given size, e.g. width 1080 and height
        // 1920 give (540, 960). Note that height comes before width.
        float newX = newWidth / 2;
        float newY = newHeight / 2;
        center.set(newX, newY);
    }

    public boolean isValid() {
        // Zoom below 2, or a zero-sized screen, makes projections invalid.
        return (map.getZoomLevel() >= 2 && map.getScreenWidth() > 0 && map.getScreenHeight() > 0);
    }

    // Convert geo coordinates to screen coordinates
    public Point geoToScreen(GeoCoordinate geoCoordinate) {
        GeoCoordinate geoCenter = map.getCenter();
        double scaleFactor = map.getTileSize();
        if (center == null || geoCenter == null || geoCoordinate == null) {
            return null;
        }
        // tileSize is the number of pixels per world unit. Screen offset = (point world - center
        // world) * tileSize, added to the center pixel. The int cast truncates toward zero.
        return new Point(
                (int) (center.x - (RectUtils.worldX(geoCenter) - RectUtils.worldX(geoCoordinate)) * scaleFactor),
                (int) (center.y - (RectUtils.worldY(geoCenter) - RectUtils.worldY(geoCoordinate)) * scaleFactor));
    }

    // Convert screen coordinates to geo coordinates
    public GeoCoordinate screenToGeo(float x, float y) {
        // point in screen coordinates
        float[] center = {x, y};
        // The local array shadows the center field, so this.center is needed here.
        GeoCoordinate geoCenter = map.toGeoCoordinate(this.center);
        // scale factor in one axis, world-scale coordinate measured in pixels
        double scaleFactor = this.map.getTileSize();
        // Measured from the middle of the screen, not from this.center. E.g. x = 640 on a
        // 1280-pixel-wide screen gives a delta of 0.
        double deltaWorldX = (center[0] - this.map.getScreenWidth() * 0.5) / scaleFactor;
        double deltaWorldY = (center[1] - this.map.getScreenHeight() * 0.5) / scaleFactor;

        double toWorldX = RectUtils.worldX(geoCenter) + deltaWorldX;
        double toWorldY = RectUtils.worldY(geoCenter) + deltaWorldY;
        GeoCoordinate rv = RectUtils.geoFromWorld(toWorldX, toWorldY);
        return rv;
    }

    // Calculate the geo bounding box of a screen rectangle
    public GeoBoundingBox getBoundingBox(float screenLeft, float screenTop, float screenRight, float screenBottom, GeoBoundingBox dummy) {
        int tileSize = this.map.getTileSize();
        return getBoundingBox(screenLeft, screenTop, screenRight, screenBottom, dummy, tileSize);
    }

    public GeoBoundingBox getBoundingBox(float screenLeft, float screenTop, float screenRight, float screenBottom, GeoBoundingBox dummy, int tileSize) {
        GeoCoordinate center = this.map.toGeoCoordinate(this.center);

        double scaleFactor = tileSize;

        // The same screen-to-world step as screenToGeo, applied to each edge with the given
        // tileSize.
        double worldLeft = RectUtils.worldX(center) + (screenLeft - this.map.getScreenWidth() * 0.5) / scaleFactor;
        double worldTop = RectUtils.worldY(center) + (screenTop - this.map.getScreenHeight() * 0.5) / scaleFactor;
        double worldRight = RectUtils.worldX(center) + (screenRight - this.map.getScreenWidth() * 0.5) / scaleFactor;
        double worldBottom = RectUtils.worldY(center) + (screenBottom - this.map.getScreenHeight() * 0.5) / scaleFactor;

        // top is minimum, bottom is maximum
        GeoCoordinate screenGeoCoordTopLeft = new GeoCoordinate(RectUtils.latitudeFromWorldY(worldTop), RectUtils.longitudeFromWorldX(worldLeft));
        GeoCoordinate screenGeoCoordBottomRight = new GeoCoordinate(RectUtils.latitudeFromWorldY(worldBottom), RectUtils.longitudeFromWorldX(worldRight));

        GeoBoundingBox rv = new GeoBoundingBox(screenGeoCoordTopLeft, screenGeoCoordBottomRight);
        return rv;
    }

    // Same as geoToScreen
    public Point getScreenPoint(GeoCoordinate geoCoordinate) {
        return geoToScreen(geoCoordinate);
    }

}
