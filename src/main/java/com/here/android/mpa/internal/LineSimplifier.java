/*
 * Simplifies a geographic polyline in screen space, in the style of Douglas–Peucker. simplify
 * projects every point through the given render state, marks both end points as kept, and runs
 * markSegment over the whole range. markSegment keeps the farthest interior point of a span if it
 * lies beyond the tolerance, then recurses on both halves. The kept points are copied out in
 * order. The render state sits in a static field, so concurrent calls share it.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;

import java.util.ArrayList;
import java.util.List;

public class LineSimplifier {
    static MapCanvas.RenderState projection;

    /**
     * d is the squared tolerance and zArr holds the keep flags. A span with no interior point ends
     * the recursion.
     */
    public static void markSegment(double d, List<PointF> list, boolean[] zArr, int i, int i2) {
        if (i2 > i + 1) {
            PointF pointF = list.get(i);
            PointF pointF2 = list.get(i2);
            PointF subtract = subtract(pointF2, pointF);
            double dot = dot(subtract, subtract);
            double d2 = 0.0d;
            PointF pointF3 = null;
            int i3 = 0;
            for (int i4 = i + 1; i4 < i2; i4++) {
                PointF subtract2 = subtract(list.get(i4), pointF);
                double dot2 = dot(subtract2, subtract);
                double distance;
                // Each interior point is measured against the chord from start to end. A point
                // before the start is measured to the start, and one past the end to the end. Any
                // other point is measured to its rounded foot on the chord. Example: start (0,0),
                // end (10,0) and point (5,3) give dot 100, dot2 50, d3 0.5, foot (5,0) and squared
                // distance 9.
                if (dot2 <= 0.0d) {
                    pointF3 = pointF;
                    distance = distanceSquared(list.get(i4), pointF3);
                } else if (dot2 > dot) {
                    pointF3 = pointF2;
                    distance = distanceSquared(list.get(i4), pointF3);
                } else {
                    // This branch runs only when 0 < dot2 <= dot, so dot is positive and d3 lies
                    // in (0, 1]. Coincident end points make every dot2 zero and take the first
                    // branch instead.
                    double d3 = dot2 / dot;
                    PointF pointF4 = new PointF();
                    pointF4.x = (float) Math.round(pointF.x + (subtract.x * d3));
                    pointF4.y = (float) Math.round(pointF.y + (subtract.y * d3));
                    pointF3 = pointF4;
                    distance = distanceSquared(list.get(i4), pointF3);
                }
                if (distance > d2) {
                    i3 = i4;
                    d2 = distance;
                }
            }
            // The comparison is strict. With tolerance 2 (d = 4) the point above, at squared
            // distance 9, is kept, but a point exactly 2 pixels away is dropped.
            if (d2 > d) {
                zArr[i3] = true;
                markSegment(d, list, zArr, i, i3);
                markSegment(d, list, zArr, i3, i2);
            }
        }
    }

    /**
     * Appends the kept points to list in their original order and returns how many it added. With
     * fewer than two points it adds nothing and returns 0.
     */
    public static int simplify(double d, MapCanvas.RenderState renderState, GeoPolyline geoPolyline, List<GeoCoordinate> list) {
        projection = renderState;
        List<PointF> arrayList = new ArrayList<>();
        int numberOfPoints = geoPolyline.getNumberOfPoints();
        int i = 0;
        if (numberOfPoints < 2) {
            return 0;
        }
        // Squaring lets markSegment compare squared distances without taking square roots.
        double d2 = d * d;
        int numberOfPoints2 = geoPolyline.getNumberOfPoints();
        boolean[] zArr = new boolean[numberOfPoints2];
        zArr[0] = true;
        zArr[numberOfPoints2 - 1] = true;
        for (int i2 = 1; i2 < numberOfPoints2 - 1; i2++) {
            zArr[i2] = false;
        }
        for (int i3 = 0; i3 < geoPolyline.getNumberOfPoints(); i3++) {
            arrayList.add(projection.toScreenPointFCentered(geoPolyline.getPoint(i3)));
        }
        markSegment(d2, arrayList, zArr, 0, numberOfPoints2 - 1);
        int i4 = 0;
        int i5 = 0;
        while (i5 < numberOfPoints2) {
            if (zArr[i5]) {
                list.add(geoPolyline.getPoint(i5));
                i = i4 + 1;
            } else {
                i = i4;
            }
            i5++;
            i4 = i;
        }
        return i4;
    }

    private static PointF subtract(PointF pointF, PointF pointF2) {
        PointF pointF3 = new PointF();
        pointF3.x = pointF.x - pointF2.x;
        pointF3.y = pointF.y - pointF2.y;
        return pointF3;
    }

    private static double dot(PointF pointF, PointF pointF2) {
        return (pointF.x * pointF2.x) + (pointF.y * pointF2.y);
    }

    private static double lengthSquared(PointF pointF) {
        return (pointF.x * pointF.x) + (pointF.y * pointF.y);
    }

    public static double distanceSquared(PointF pointF, PointF pointF2) {
        return lengthSquared(subtract(pointF, pointF2));
    }
}
