/*
 * Defines the Retrofit calls for trip upload and heartbeat, all sending the DeviceToken header.
 * The two upload calls return a Call, so callers run them with execute or enqueue themselves,
 * while the heartbeat returns an Observable like the other services.
 */
package com.pelnorix.android.tracking.data.api.services;

import com.pelnorix.android.tracking.data.api.models.request.HeartBeatRequest;
import com.pelnorix.android.tracking.data.api.models.request.TrackRequest;
import com.pelnorix.android.tracking.data.api.models.response.ApiResponse;
import com.pelnorix.android.tracking.data.api.models.rest.HeartBitResult;
import com.pelnorix.android.tracking.data.api.models.rest.UploadTrackRest;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface TrackingService {
    /**
     * The TrackRequest body is serialized by the JSON converter.
     */
    @POST("incoming/upload_track/v1")
    Call<ApiResponse<UploadTrackRest>> uploadTrack(@Header("DeviceToken") String deviceToken, @Body TrackRequest track);

    /**
     * Takes a prebuilt RequestBody, so any compression and content type are set by the caller.
     */
    @POST("incoming/upload_compressed_track/v2")
    Call<ApiResponse<UploadTrackRest>> uploadCompressedTrack(@Header("DeviceToken") String deviceToken, @Body RequestBody requestBody);

    /**
     * The reply carries HeartBitResult with the logging and tracking flags.
     */
    @POST("incoming/heartbeat/v1")
    Observable<ApiResponse<HeartBitResult>> heartbeat(@Header("DeviceToken") String deviceToken, @Body HeartBeatRequest heartbeat);
}
