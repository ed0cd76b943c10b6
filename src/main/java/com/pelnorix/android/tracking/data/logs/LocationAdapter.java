/*
 * Lets Moshi read and write android.location.Location as JSON by converting it to and from
 * GpsTrackLocation, which Moshi serializes in its place.
 */
package com.pelnorix.android.tracking.data.logs;

import android.location.Location;

import com.pelnorix.android.tracking.data.sensors.models.GpsTrackLocation;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class LocationAdapter {

	  /**
	   * Rebuilds a Location from the stored provider, copying position, time, altitude, bearing
	   * and speed.
	   */
	  @FromJson Location locationFromGpsTrackLocation(GpsTrackLocation location) {
		Location locationApi = new Location(location.getProvider());

		locationApi.setLongitude(location.getLongitude());
		locationApi.setLatitude(location.getLatitude());
		locationApi.setTime(location.getTimestamp());
		locationApi.setAltitude(location.getHeight());
		locationApi.setBearing((float) location.getBearing());
		locationApi.setSpeed(location.getSpeed());

		return locationApi;
	}

	@ToJson GpsTrackLocation locationToGpsTrackLocation(Location gpsTrackLocation) {
		return new GpsTrackLocation(gpsTrackLocation);
	}
}
