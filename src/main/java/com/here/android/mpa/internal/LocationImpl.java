/*
 * Gson fills position and address from JSON, and toLocation turns them into the public Location.
 * equals and hashCode use the same two parts: the contents of the position array and the text of
 * the address, where a null address matches only another null one.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.Location;

import java.util.Arrays;

/**
 * Where a place is: its position as [latitude, longitude] and its address.
 */
class LocationImpl {

    @SerializedName("position")
    private double[] position;
    @SerializedName("address")
    private Address address;

    static Location toLocation(LocationImpl location) {
        if (location == null) {
            return null;
        }
        // Index 0 is the latitude and index 1 the longitude. A missing array, or one with fewer
        // than two numbers, gives a null coordinate, but the address is still kept.
        GeoCoordinate coordinate = location.position != null && location.position.length >= 2
                ? new GeoCoordinate(location.position[0], location.position[1]) : null;
        return new Location(coordinate, location.address);
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null address text into "null", the same way equals compares it,
        // so the hash and equals agree.
        return 31 * Arrays.hashCode(position) + (address == null ? 0 : String.valueOf(address.getText()).hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LocationImpl)) {
            return false;
        }
        LocationImpl other = (LocationImpl) obj;
        return Arrays.equals(position, other.position) && (address == null ? other.address == null
                : other.address != null && String.valueOf(address.getText()).equals(String.valueOf(other.address.getText())));
    }
}
