/*
 * Pairs a coordinate with its Address as one immutable value. Both references are stored as given,
 * so either may be null.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * A position with its address.
 */
public class Location {

    private final GeoCoordinate coordinate;
    private final Address address;

    public Location(GeoCoordinate coordinate, Address address) {
        this.coordinate = coordinate;
        this.address = address;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public Address getAddress() {
        return address;
    }
}
