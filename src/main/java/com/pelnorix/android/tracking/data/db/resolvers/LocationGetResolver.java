/*
 * Rebuilds an android.location.Location from one LocationTable row, reading the nine columns
 * LocationPutResolver writes.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.database.Cursor;
import android.location.Location;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pelnorix.android.tracking.utils.DoubleUtils;

public class LocationGetResolver extends DefaultGetResolver {
    @NonNull
    @Override
    public Object mapFromCursor(@NonNull Cursor cursor) {
        return readLocation(cursor);
    }

    @NonNull
    public Location readLocation(@NonNull Cursor cursor) {
        String provider = cursor.getString(cursor.getColumnIndex("PROVIDER"));
        Location location = new Location(provider);
        // setAccuracy and setBearing run unconditionally, so the returned Location reports both as
        // present with whatever value was stored.
        location.setAccuracy(cursor.getFloat(cursor.getColumnIndex("ACCURACY")));
        location.setAltitude(DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("ALTITUDE"))));
        location.setBearing(cursor.getFloat(cursor.getColumnIndex("BEARING")));
        location.setLatitude(DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("LATITUDE"))));
        location.setLongitude(DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("LONGITUDE"))));
        // HAS_SPEED holds the stored hasSpeed() Boolean as 1 or 0; only 1 applies SPEED, so with 0
        // the Location has no speed even though the column holds a value.
        boolean hasSpeed = cursor.getInt(cursor.getColumnIndex("HAS_SPEED")) == 1;
        if(hasSpeed){
            location.setSpeed(cursor.getFloat(cursor.getColumnIndex("SPEED")));
        }
        // TIME is the column the put and delete resolvers match on, so it is restored exactly as
        // stored.
        location.setTime(cursor.getLong(cursor.getColumnIndex("TIME")));
        return location;
    }
}
