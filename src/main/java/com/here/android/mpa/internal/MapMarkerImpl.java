/*
 * Shows a MapMarker as an icon. intersects projects the marker's coordinate to the screen and
 * places the container's bitmap around it by the anchor. update builds an ImageMarkerRenderer from
 * that bitmap once and sets its alpha on every call, and draw paints it at the screen position.
 * setMarker must come before the other calls, since most methods read the marker without a null
 * check.
 */
package com.here.android.mpa.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.MapMarker;

/**
 * The internal side of a {@link MapMarker}: its icon on the screen, hit by taps inside the icon,
 * drawn by an {@link ImageMarkerRenderer}.
 */
public class MapMarkerImpl extends MapObjectBase {

    private MapMarker marker;
    private ImageMarkerRenderer renderer;
    /**
     * The renderer that refresh replaced. It is kept until the next draw, which hands its GL
     * resources to the canvas for deletion.
     */
    private ImageMarkerRenderer retired;

    public void setMarker(MapMarker marker) {
        this.marker = marker;
    }

    @Override
    public GeoBoundingBox getBoundingBox() {
        // A marker with a coordinate gets a box whose two corners are the same point.
        return marker.getCoordinate() == null ? null
                : new GeoBoundingBox(marker.getCoordinate(), marker.getCoordinate());
    }

    /** The anchor sits on the coordinate; without one, the middle of the icon. */
    private PointF anchor(Bitmap bitmap) {
        PointF anchor = marker.getAnchorPoint();
        // The anchor is in icon pixels from the icon's top-left corner, so a 64 by 48 icon with no
        // anchor gets (32, 24).
        return anchor != null ? anchor : new PointF(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
    }

    @Override
    public boolean intersects(RectF rect, GeoBoundingBox box) {
        Bitmap bitmap = container == null ? null : container.getMarkerBitmap(marker);
        if (bitmap == null || marker.getCoordinate() == null) {
            return false;
        }
        Point p = container.getMapImpl().getViewport().geoToScreen(marker.getCoordinate());
        PointF anchor = anchor(bitmap);
        // For example, a coordinate at (100, 200) with anchor (32, 24) and a 64 by 48 icon gives
        // the box from (68, 176) to (132, 224).
        RectF icon = new RectF(p.x - anchor.x, p.y - anchor.y,
                p.x - anchor.x + bitmap.getWidth(), p.y - anchor.y + bitmap.getHeight());
        // Edges are inclusive, so a rectangle that only touches the icon counts as a hit.
        return icon.left <= rect.right && rect.left <= icon.right
                && icon.top <= rect.bottom && rect.top <= icon.bottom;
    }

    @Override
    public void update(int width, int height, MapCanvas.RenderState state) {
        // The renderer is built only once the container gives a bitmap; if there is none, it is
        // tried again on the next update.
        if (renderer == null && container != null) {
            Bitmap bitmap = container.getMarkerBitmap(marker);
            if (bitmap != null) {
                renderer = new ImageMarkerRenderer(bitmap);
                renderer.setAnchor(anchor(bitmap));
            }
        }
        if (renderer != null) {
            renderer.setAlpha(marker.getTransparency());
        }
    }

    @Override
    public void draw(MapCanvas canvas, float[] projectionMatrix, int width, int height) {
        if (retired != null) {
            canvas.addPendingDeletes(retired.detachGlResources());
            retired = null;
        }
        // Nothing is drawn until both a renderer and a screen position exist.
        if (renderer != null && screenPosition != null) {
            renderer.ensureTexture();
            renderer.draw(canvas, projectionMatrix, screenPosition.x, screenPosition.y);
        }
    }

    /** The GL surface was lost, and the textures with it: the renderer is built again. */
    @Override
    public void onRecycle() {
        // The renderer is not retired, because its GL objects went with the surface, so nothing is
        // queued for deletion.
        renderer = null;
    }

    /** A new icon: the renderer is built again from it, and the old one's GL objects go. */
    @Override
    public void refresh() {
        if (renderer != null) {
            retired = renderer;
            renderer = null;
        }
        // The frame this asks for runs the draw that deletes the retired renderer's resources and
        // the update that builds the new one.
        super.refresh();
    }
}
