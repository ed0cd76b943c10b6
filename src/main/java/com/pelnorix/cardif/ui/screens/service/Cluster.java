/*
 * Holds one map cluster: a count, its HERE MapMarker list, a list size and a coordinate pair. All
 * values are set once in the constructor and are only read through getters afterwards.
 */
package com.pelnorix.cardif.ui.screens.service;

import com.here.android.mpa.mapping.MapMarker;

import java.util.ArrayList;

public class Cluster {
    private int size;
    private ArrayList<MapMarker> markers;
    private int markersListSize;
    private double latitude;
    private double longitude;

    public Cluster(int size, ArrayList<MapMarker> markers, int markersListSize, double latitude, double longitude) {
        this.size = size;
        this.markers = markers;
        this.markersListSize = markersListSize;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getSize() {
        return size;
    }

    public ArrayList<MapMarker> getMarkers() {
        return markers;
    }

    public int getMarkersListSize() {
        return markersListSize;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object obj) {
        // Two clusters are equal when size, latitude, longitude and markersListSize all match
        // exactly; the markers list itself is not compared. The coordinates use ==, so values that
        // differ by a rounding error are treated as different clusters.
        if (obj instanceof Cluster) {
            if (((Cluster) obj).size == this.size
                    && ((Cluster) obj).latitude == this.latitude
                    && ((Cluster) obj).longitude == this.longitude
                    && ((Cluster) obj).markersListSize == this.markersListSize)
            {
                return true;
            } else {
                return false;
            }
        } else {
            // Any other type falls back to Object identity, which gives false here because obj is
            // not a Cluster.
            return super.equals(obj);
        }
    }
}
