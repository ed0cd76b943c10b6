/*
 * Draws a route as a screen-space line: update simplifies the route shape with a two-pixel
 * tolerance, projects the kept points to pixels and fills a direct float buffer, and draw sends
 * that buffer to the canvas's colour program as a line strip. update must run before draw for each
 * new view state, since draw only reads vertices and vertexCount. Hit tests check the raw route
 * points, not the simplified ones.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.mapping.MapObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The line of a route on the map: the route shape, simplified to the screen by
 * {@link LineSimplifier} and drawn as a line strip.
 */
public class RouteMapObject extends MapObjectBase {

    /** The map object that carries the line. */
    static class Line extends MapObject {
        Line(RouteMapObject base) {
            super(base);
        }
    }

    /**
     * Opaque RGBA colour, each channel from 0 to 1.
     */
    private static final float LINE_COLOR[] = {0.1f, 0.4f, 0.9f, 1f};

    private final RouteData routeData;
    private final Line line;
    /**
     * Scratch model-view-projection matrix, rewritten on every draw.
     */
    private final float[] matrix = new float[16];
    private FloatBuffer vertices;
    private int vertexCount;

    RouteMapObject(RouteData routeData) {
        this.routeData = routeData;
        this.line = new Line(this);
    }

    MapObject a() {
        return line;
    }

    public RouteData getRouteData() {
        return routeData;
    }

    @Override
    public GeoBoundingBox getBoundingBox() {
        return routeData.getBoundingBox();
    }

    /** Hit when a point of the route lies in the box. */
    @Override
    public boolean intersects(RectF rect, GeoBoundingBox box) {
        // The corners may come in either order, so the edges are taken as min and max; only the
        // route's vertices are tested, so a segment that crosses the box with no vertex inside it
        // is not a hit.
        double north = Math.max(box.getTopLeft().getLatitude(), box.getBottomRight().getLatitude());
        double south = Math.min(box.getTopLeft().getLatitude(), box.getBottomRight().getLatitude());
        double west = Math.min(box.getTopLeft().getLongitude(), box.getBottomRight().getLongitude());
        double east = Math.max(box.getTopLeft().getLongitude(), box.getBottomRight().getLongitude());
        for (GeoCoordinate point : routeData.getShape()) {
            if (point.getLatitude() <= north && point.getLatitude() >= south
                    && point.getLongitude() >= west && point.getLongitude() <= east) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(int width, int height, MapCanvas.RenderState state) {
        List<GeoCoordinate> kept = new ArrayList<>();
        LineSimplifier.simplify(2.0, state, new GeoPolyline(routeData.getShape()), kept);
        vertexCount = kept.size();
        // Eight bytes per vertex, for two floats; room for at least one vertex is taken so an
        // empty shape still gets a buffer, and native byte order is what GL reads.
        ByteBuffer buffer = ByteBuffer.allocateDirect(Math.max(1, vertexCount) * 8);
        buffer.order(ByteOrder.nativeOrder());
        vertices = buffer.asFloatBuffer();
        for (GeoCoordinate point : kept) {
            PointF p = state.toScreenPointF(point, width, height);
            // Flips y so it counts up from the bottom: on a 480-pixel-high view, screen y 100
            // becomes 380.
            vertices.put(p.x).put(height - p.y);
        }
        vertices.position(0);
    }

    @Override
    public void draw(MapCanvas canvas, float[] projectionMatrix, int width, int height) {
        // A line strip needs two points, so empty and one-point routes draw nothing.
        if (vertexCount < 2) {
            return;
        }
        int program = canvas.getColorProgram();
        // A zero translation, so this only copies the projection into matrix.
        Matrix.translateM(matrix, 0, projectionMatrix, 0, 0f, 0f, 0f);
        GLES20.glUseProgram(program);
        GLES20.glLineWidth(6f);
        GLES20.glVertexAttribPointer(canvas.colorPositionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(canvas.colorPositionAttrib);
        GLES20.glUniform4fv(canvas.colorUniform, 1, LINE_COLOR, 0);
        GLES20.glUniformMatrix4fv(canvas.colorMvpUniform, 1, false, matrix, 0);
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(canvas.colorPositionAttrib);
    }
}
