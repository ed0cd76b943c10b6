/*
 * Supports a map screen of markers: it groups markers that would be drawn close together into
 * clusters, builds pin and cluster-count images, and turns a cluster's extent into a bounding box.
 * Coordinates are projected with Mercator formulas onto a pixel grid for zoom level 21, and
 * distances are then scaled down to the requested zoom. cluster() changes the caller's marker and
 * service lists in place, so afterwards they hold only the unclustered markers and their matching
 * services.
 */
package com.pelnorix.cardif.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.MapMarker;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.Service;
import com.pelnorix.cardif.ui.screens.service.Cluster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    static int OFFSET = 268435456; // half of the Earth's circumference in pixels at zoom level 21
    static double pi = 3.1444;
    static double RADIUS = 8.54456594471E07; // Earth's radius in pixels at zoom level 21

    /**
     * Maps longitude linearly onto x, with 0° at OFFSET in the middle of the grid and east
     * positive; the rounded long is returned as a double.
     */
    private static double lonToX(double lon) {
        return Math.round(OFFSET + RADIUS * lon * pi / 180);
    }

    /**
     * Mercator y is half the log of (1+sin)/(1-sin), scaled and subtracted from OFFSET, so
     * northern latitudes get smaller y, as screen coordinates do.
     */
    private static double latToY(double lat) {
        return Math.round(OFFSET - RADIUS *
                Math.log((1 + Math.sin(lat * pi / 180)) /
                        (1 - Math.sin(lat * pi / 180))) / 2);
    }

    /**
     * The distance is truncated to int and then halved once per zoom level below 21 by the shift.
     * For example, 100 pixels at zoom 21 becomes 25 at zoom 19.
     */
    private static int pixelDistance(double lat1, double lon1, double lat2, double lon2, int zoom) {
        double x1 = lonToX(lon1);
        double y1 = latToY(lat1);

        double x2 = lonToX(lon2);
        double y2 = latToY(lat2);

        return (int) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2)) >> (21 - zoom);
    }

    /**
     * serviceList must run parallel to markers, index for index, because every removal is made at
     * the same position in both. Each cluster's id is its position in the returned list.
     */
    public static ArrayList<Cluster> cluster(List<MapMarker> markers, int zoom, List<Service> serviceList) {
        ArrayList<Cluster> clusters = new ArrayList<>();
        List<MapMarker> tempMarkers = new ArrayList<>();
        for (MapMarker mapMarker : markers) {
            tempMarkers.add(mapMarker);
        }

        //For each marker
        for (int i = 0; i < tempMarkers.size(); i++) {

            // Collects the later markers within 40 pixels of marker i. Each one is removed from
            // all three lists, and pos steps back so that the marker sliding into its slot is
            // still checked.
            ArrayList<MapMarker> cluster = new ArrayList<>();

            //Compare distance with all other markers in data list
            for (int pos = i + 1; pos < markers.size(); pos++) {
                //If distance between A and B less than 40 pixels we marking it to cluster
                if (pixelDistance(markers.get(i).getCoordinate().getLatitude(),
                        markers.get(i).getCoordinate().getLongitude(),
                        markers.get(pos).getCoordinate().getLatitude(),
                        markers.get(pos).getCoordinate().getLongitude(), zoom) < 40) {
                    cluster.add(markers.get(pos));
                    markers.remove(pos);
                    tempMarkers.remove(pos);
                    serviceList.remove(pos);
                    pos--;
                }
            }

            //If we have marked markers for cluster - add marker A to cluster and make new cluster from marked markers
            if (cluster.size() > 0) {
                // Marker i joins its own cluster last. The cluster centre is the centre of the
                // members' lat/lng bounds, not their average.
                cluster.add(markers.get(i));

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MapMarker marker : cluster) {
                    double latitude = marker.getCoordinate().getLatitude();
                    double longitude = marker.getCoordinate().getLongitude();
                    builder.include(new LatLng(latitude, longitude));
                }
                LatLngBounds bounds = builder.build();
                double mLatitude = bounds.getCenter().latitude;
                double mLongitude = bounds.getCenter().longitude;

                clusters.add(new Cluster(clusters.size(), cluster, cluster.size(), mLatitude, mLongitude));
                // Marker i is removed as well and i steps back, so the marker now at i is visited
                // next. A marker with no neighbours stays in the lists.
                tempMarkers.remove(i);
                markers.remove(i);
                serviceList.remove(i);
                i--;
            }
        }
        return clusters;
    }

    /**
     * Reads the canvas size from its clip bounds, then reuses the same Rect for the text bounds.
     * Left alignment matters because x is the text's left edge; subtracting r.left and r.bottom
     * offsets the glyph box from the origin and baseline so the text is centred.
     */
    public static void drawCenter(Canvas canvas, Paint paint, String text) {
        Rect r = new Rect();
        canvas.getClipBounds(r);
        int cHeight = r.height();
        int cWidth = r.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), r);
        float x = cWidth / 2f - r.width() / 2f - r.left;
        float y = cHeight / 2f + r.height() / 2f - r.bottom;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * If the drawable fails to load, the stack trace is printed and an Image without content is
     * returned; the other pin getters behave the same way.
     */
    public static Image getGreenMarkerImage() {
        Image image = new Image();
        try {
            image.setImageResource(R.drawable.ic_pin_green);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Image getRedMarkerImage() {
        Image image = new Image();
        try {
            image.setImageResource(R.drawable.ic_pin_red);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * The bitmap is decoded as mutable because a Canvas can only draw into a mutable bitmap; the
     * count is drawn in white, centred.
     */
    public static Image getClusterImage(Context context, int markersCount) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cluster, options);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(android.R.color.white));
        paint.setTextSize(30);
        drawCenter(canvas, paint, String.valueOf(markersCount));

        Image image = new Image();
        image.setBitmap(bitmap);
        return image;
    }

    public static Image getPhoneImage(){
        Image image = new Image();
        try {
            image.setImageResource(R.drawable.ic_phone);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * An empty list makes build() throw. The box corners are the north-east latitude with the
     * south-west longitude (north-west), then the south-west latitude with the north-east
     * longitude (south-east).
     */
    public static GeoBoundingBox getClusterBoundingBox(List<MapMarker> clusterMarkers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapMarker marker : clusterMarkers) {
            double latitude = marker.getCoordinate().getLatitude();
            double longitude = marker.getCoordinate().getLongitude();
            builder.include(new LatLng(latitude, longitude));
        }
        LatLngBounds bounds = builder.build();

        double minLatitude = bounds.northeast.latitude;
        double minLongitude = bounds.southwest.longitude;
        double maxLatitude = bounds.southwest.latitude;
        double maxLongitude = bounds.northeast.longitude;
        GeoCoordinate coordinate1 = new GeoCoordinate(minLatitude, minLongitude);
        GeoCoordinate coordinate2 = new GeoCoordinate(maxLatitude, maxLongitude);
        return new GeoBoundingBox(coordinate1, coordinate2);
    }


}
