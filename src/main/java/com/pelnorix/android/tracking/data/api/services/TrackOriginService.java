/*
 * Defines the Retrofit calls for track origins and trip history: fetching the origin dictionary,
 * one track, and a slice of tracks, and changing a track's origin. Every call sends the
 * DeviceToken header, and the read calls also send a Lang header. All return Observables.
 */
package com.pelnorix.android.tracking.data.api.services;

import com.pelnorix.android.tracking.data.api.models.request.TrackOriginRequest;
import com.pelnorix.android.tracking.data.api.models.response.ApiResponse;
import com.pelnorix.android.tracking.data.api.models.response.TracksResult;
import com.pelnorix.android.tracking.data.api.models.rest.ChangeOriginResult;
import com.pelnorix.android.tracking.data.api.models.rest.TrackOriginsResult;
import com.pelnorix.android.tracking.data.api.models.rest.TrackResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TrackOriginService {

    @GET("track/get_track_origin_dict/v1")
    Observable<ApiResponse<TrackOriginsResult>> getTrackOriginDict(@Header("DeviceToken") String deviceToken, @Header("Lang") String lang);

    /**
     * TrackToken is sent as a query parameter, and the reply's result is TrackResult holding the
     * track with its points.
     */
    @GET("track/get_track/v1")
    Observable<ApiResponse<TrackResult>> getTrack(@Header("DeviceToken") String deviceToken, @Header("Lang") String lang, @Query("TrackToken") String trackToken);

    /**
     * Returns TracksResult, a subclass of ApiResponse, rather than a generic envelope. Offset and
     * Size are ints, so unlike the date strings they are always sent.
     */
    @GET("track/get_tracks_offset/v1")
    Observable<TracksResult> getTracksOffset(
            @Header("DeviceToken") String deviceToken, @Header("Lang") String lang, @Query("StartDate") String StartDate, @Query("EndDate") String endDate,
            @Query("Offset") int offset, @Query("Size") int size
    );


    /**
     * The token travels in a header while TrackOriginRequest forms the JSON body.
     */
    @POST("track/change_track_origin/v1")
    Observable<ApiResponse<ChangeOriginResult>> changeTrackOrigin(@Header("DeviceToken") String deviceToken, @Body TrackOriginRequest request);
}
