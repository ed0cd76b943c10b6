/*
 * Declares the app's REST API as a Retrofit interface. Each method maps to one HTTP call on a
 * relative path, which is resolved against the base URL of the Retrofit instance that builds the
 * proxy. Every call returns an RxJava Observable of BaseResponse wrapping a typed payload, so no
 * request is sent until the Observable is subscribed. GET methods carry their inputs as query or
 * path parameters, while POST methods send a request object as the body through the configured
 * converter.
 */
package com.pelnorix.cardif.data.api.services;

import com.pelnorix.cardif.data.api.request.LoginFacebookRequest;
import com.pelnorix.cardif.data.api.request.LoginRequest;
import com.pelnorix.cardif.data.api.request.LoginVKRequest;
import com.pelnorix.cardif.data.api.request.RegistrationRequest;
import com.pelnorix.cardif.data.api.request.SetMobileInfoRequest;
import com.pelnorix.cardif.data.api.request.SettingsRequest;
import com.pelnorix.cardif.data.api.request.VinRequest;
import com.pelnorix.cardif.data.api.response.AuthRest;
import com.pelnorix.cardif.data.api.response.AwardRest;
import com.pelnorix.cardif.data.api.response.BaseResponse;
import com.pelnorix.cardif.data.api.response.CarRest;
import com.pelnorix.cardif.data.api.response.CommonRest;
import com.pelnorix.cardif.data.api.response.DrivingRest;
import com.pelnorix.cardif.data.api.response.EventDescriptionRest;
import com.pelnorix.cardif.data.api.response.EventRest;
import com.pelnorix.cardif.data.api.response.FuelRest;
import com.pelnorix.cardif.data.api.response.ManueversRest;
import com.pelnorix.cardif.data.api.response.MarkRest;
import com.pelnorix.cardif.data.api.response.MiliageLevelRest;
import com.pelnorix.cardif.data.api.response.ModelRest;
import com.pelnorix.cardif.data.api.response.NextQuestionRest;
import com.pelnorix.cardif.data.api.response.PhoneRest;
import com.pelnorix.cardif.data.api.response.ProfileRest;
import com.pelnorix.cardif.data.api.response.ServicesRest;
import com.pelnorix.cardif.data.api.response.SocialRest;
import com.pelnorix.cardif.data.api.response.SpeedingRest;
import com.pelnorix.cardif.data.api.response.StatisticsRest;
import com.pelnorix.cardif.data.api.response.StockRest;
import com.pelnorix.cardif.data.api.response.TimelineRest;
import com.pelnorix.cardif.data.api.response.TripRest;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RootService {

    /**
     * Latitude and longitude are boxed Doubles, and Retrofit leaves out any query parameter whose
     * value is null, so car info can be requested without a position.
     */
    @GET("api/User/MyCar")
    Observable<BaseResponse<CarRest>> getCarInfo(@Query("lat") Double lat, @Query("lon") Double lon);

    @GET("api/user/GetProfile")
    Observable<BaseResponse<ProfileRest>> getProfile();

    /**
     * Both bounds are sent as plain strings that Retrofit only URL-encodes, so their date format
     * must match what the server parses.
     */
    @GET("api/timeLine/getTimeLine")
    Observable<BaseResponse<TimelineRest>> timeline(@Query("startDate") String startDate,
                                                    @Query("endDate") String endDate);

    /**
     * trackId is a primitive int, so it is always present in the query.
     */
    @GET("api/timeLine/getTripDetail")
    Observable<BaseResponse<TripRest>> trip(@Query("trackId") int trackId);

    /**
     * Sets the agreement through a GET with a Boolean query value; passing null drops the
     * parameter from the URL.
     */
    @GET("api/User/SetUserObdAgreement")
    Observable<BaseResponse<AuthRest>> setUserObdAgreement(@Query("userObdAgreement") Boolean userObdAgreement);

    /**
     * The seven dashboard calls from here down share one pattern: the same timeinterval query
     * string, with each returning its own payload type.
     */
    @GET("api/DashBoard/FuelConsumption")
    Observable<BaseResponse<FuelRest>> fuel(@Query("timeinterval") String interval);

    @GET("api/DashBoard/ManeuversLevel")
    Observable<BaseResponse<ManueversRest>> manuevers(@Query("timeinterval") String interval);

    @GET("api/DashBoard/SpeedLevel")
    Observable<BaseResponse<SpeedingRest>> speeding(@Query("timeinterval") String interval);

    @GET("api/DashBoard/PhoneLevel")
    Observable<BaseResponse<PhoneRest>> phone(@Query("timeinterval") String interval);

    @GET("api/DashBoard/SocialActivityLevel")
    Observable<BaseResponse<SocialRest>> social(@Query("timeinterval") String interval);

    @GET("api/DashBoard/DrivingLevel")
    Observable<BaseResponse<DrivingRest>> driving(@Query("timeinterval") String interval);

    @GET("api/DashBoard/MiliageLevel")
    Observable<BaseResponse<MiliageLevelRest>> mileageLevel(@Query("timeinterval") String interval);

    /**
     * The login, registration and social login calls all return AuthRest, and each posts its own
     * request object as the body.
     */
    @POST("api/auth/login")
    Observable<BaseResponse<AuthRest>> login(@Body LoginRequest loginRequest);

    /**
     * logout and demo post with no body and no parameters.
     */
    @POST("api/auth/logout")
    Observable<BaseResponse<AuthRest>> logout();

    @POST("api/auth/demo")
    Observable<BaseResponse<AuthRest>> demo();

    @POST("api/auth/registration")
    Observable<BaseResponse<AuthRest>> registration(@Body RegistrationRequest registrationRequest);

    @POST("api/auth/FbLogin")
    Observable<BaseResponse<AuthRest>> loginFacebook(@Body LoginFacebookRequest loginRequest);

    @POST("api/auth/VkLogin")
    Observable<BaseResponse<AuthRest>> loginVk(@Body LoginVKRequest loginRequest);

    @GET("api/DashBoard/Statistic")
    Observable<BaseResponse<StatisticsRest>> statistics();

    /**
     * Payloads typed as Object here and below are left untyped, so only the BaseResponse wrapper
     * has a fixed shape.
     */
    @POST("api/user/setVin")
    Observable<BaseResponse<Object>> setupVin(@Body VinRequest vinRequest);

    /**
     * This call and resetPassword hit different paths, resetpassword and resetpassword2, and both
     * pass the address as an email query parameter.
     */
    @GET("api/auth/resetpassword")
    Observable<BaseResponse<Object>> forgotPassword(@Query("email") String email);

    @GET("api/DashBoard/ObdErrors")
    Observable<BaseResponse<List<EventRest>>> loadOBDErrors();

    @GET("api/Dictionary/Manufacturers")
    Observable<BaseResponse<List<MarkRest>>> loadBrands();

    @GET("api/DashBoard/ObdErrorInfo")
    Observable<BaseResponse<EventDescriptionRest>> loadOBDErrorDescription(@Query("id") int id);

    /**
     * The id replaces the {id} path segment, so id 12 gives api/Dictionary/Models/12.
     */
    @GET("api/Dictionary/Models/{id}")
    Observable<BaseResponse<List<ModelRest>>> loadModels(@Path("id") int id);

    @GET("api/Leaderboard/GetTopByEvent")
    Observable<BaseResponse<StockRest>> getStockRating();

    @GET("api/Leaderboard/GetTopByRating")
    Observable<BaseResponse<CommonRest>> getCommonRating();

    /**
     * A null id is left out of the query.
     */
    @GET("api/Leaderboard/GetAward")
    Observable<BaseResponse<AwardRest>> getAward(@Query("id") Integer id);

    @GET("api/SocialPoints/Share")
    Observable<BaseResponse<Object>> getSharePoints();

    @GET("api/auth/resetpassword2")
    Observable<BaseResponse<Object>> resetPassword(@Query("email") String login);

    /**
     * Both the reset token and the new password travel as URL query parameters.
     */
    @GET("api/auth/setnewpassword")
    Observable<BaseResponse<Object>> setNewPassword(
            @Query("token") String resetToken,
            @Query("newpassword") String newPassword
    );

    @POST("api/User/SaveSettings")
    Observable<BaseResponse<Object>> saveSettings(@Body SettingsRequest request);

    /**
     * The String argument is sent under the name richTrackId, not as the int trackId that trip
     * uses.
     */
    @GET("api/User/HideTrack")
    Observable<BaseResponse<Object>> hideTrack(@Query("richTrackId") String trackId);

    @GET("api/Survey/NextQuestion/{id}")
    Observable<BaseResponse<NextQuestionRest>> nextQuestion(@Path("id") long postId);

    /**
     * Two long path values build the URL, so question 5 and answer 2 give
     * api/Survey/5/SendAnswer/2.
     */
    @GET("api/Survey/{questionId}/SendAnswer/{answerId}")
    Observable<BaseResponse<NextQuestionRest>> sendAnswer(
            @Path("questionId") long questionId,
            @Path("answerId") long answerId
    );

    @POST("api/User/SetMobileInfo")
    Observable<BaseResponse<Object>> setMobileInfo(@Body SetMobileInfoRequest request);

    /**
     * All three values are primitive doubles, so every call sends latitude, longitude and radius.
     */
    @GET("api/User/Services")
    Observable<BaseResponse<ServicesRest>> getServices(@Query("latitude") double latitude,
                                                       @Query("longitude") double longitude,
                                                       @Query("radius") double radius);


    /**
     * The date string is sent as LastDate, changed only by URL encoding.
     */
    @GET("api/User/SetTI")
    Observable<BaseResponse<Object>> setupTIDate(@Query("LastDate") String lastDate);

}
