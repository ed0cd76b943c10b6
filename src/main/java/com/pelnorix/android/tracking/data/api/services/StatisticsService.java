/*
 * Defines the Retrofit GET calls for statistics. Each sends the DeviceToken header and returns an
 * Observable of an ApiResponse envelope that ResponseUnwrapFunc can unwrap into its result type.
 * The dashboard call takes no period, while the five detail calls share an interval query string
 * and each return their own result class.
 */
package com.pelnorix.android.tracking.data.api.services;

import com.pelnorix.android.tracking.data.api.models.response.ApiResponse;
import com.pelnorix.android.tracking.data.api.models.rest.DrivingResult;
import com.pelnorix.android.tracking.data.api.models.rest.DrivingTimeResult;
import com.pelnorix.android.tracking.data.api.models.rest.MileageResult;
import com.pelnorix.android.tracking.data.api.models.rest.PhoneResult;
import com.pelnorix.android.tracking.data.api.models.rest.ScoreResult;
import com.pelnorix.android.tracking.data.api.models.rest.SpeedResult;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface StatisticsService {

    /**
     * Returns ScoreResult. It takes only the token, so the summary does not depend on an interval.
     */
    @GET("api/v1/Dashboard")
    Observable<ApiResponse<ScoreResult>> getDashboard(@Header("DeviceToken") String deviceToken);

    /**
     * interval is added to the URL as the interval query parameter. Retrofit drops a null query
     * value, so passing null sends the request without one.
     */
    @GET("api/v1/Driving")
    Observable<ApiResponse<DrivingResult>> getDriving(@Header("DeviceToken") String deviceToken, @Query("interval") String interval);

    @GET("api/v1/Speed")
    Observable<ApiResponse<SpeedResult>> getSpeed(@Header("DeviceToken") String deviceToken, @Query("interval") String interval);

    @GET("api/v1/DrivingTime")
    Observable<ApiResponse<DrivingTimeResult>> getDrivingTime(@Header("DeviceToken") String deviceToken, @Query("interval") String interval);

    @GET("api/v1/Mileage")
    Observable<ApiResponse<MileageResult>> getMileage(@Header("DeviceToken") String deviceToken, @Query("interval") String interval);

    @GET("api/v1/Phone")
    Observable<ApiResponse<PhoneResult>> getPhone(@Header("DeviceToken") String deviceToken, @Query("interval") String interval);
}
