/*
 * Wraps the Tracking SDK for injection. Constructing an instance initializes Tracking with the
 * held context, and each method then forwards to the matching Tracking call with that context.
 */
package com.pelnorix.cardif.tracking

import android.content.Context
import com.pelnorix.android.sdk.Result
import com.pelnorix.android.sdk.Settings
import com.pelnorix.android.sdk.Tracking
import com.pelnorix.android.sdk.TripOriginDictionary
import com.pelnorix.cardif.R
import javax.inject.Inject
import rx.Observable

class TrackingInteractor @Inject constructor(private val context: Context) {

    init {
        // Runs on every construction, so the SDK is set up before any method here can be called.
        Tracking.initialize(context, Settings(true, 5, 100, true))
    }

    fun clearDeviceId() {
        Tracking.clearDeviceID(context)
    }

    fun getTripOriginDict(): Observable<MutableList<TripOriginDictionary?>?>? {
        // The language code is read from the lang string resource, so it follows the resource set
        // Android picks for the current configuration.
        return Tracking.getTripOriginDict(context, context.getResources().getString(R.string.lang))
    }

    fun changeTripOrigin(tripId: String, tripCode: String): Observable<Result?>? {
        return Tracking.changeTripOrigin(tripId, tripCode, context)
    }

    fun isRunning() : Boolean {
        return Tracking.isRunning()
    }



}
