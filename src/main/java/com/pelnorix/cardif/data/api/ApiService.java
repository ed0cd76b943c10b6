/*
 * Wraps each endpoint of the injected RootService in an RxJava pipeline that reports every failure
 * as an ApiError. Each public method makes the request, converts errors from the call itself with
 * ApiError.from(Throwable, ...), and then unpacks the BaseResponse envelope through one of two
 * private handlers. handleApiResponse accepts any data when the envelope code is 200.
 * handleApiNotEmptyRest also rejects a missing payload. Both handlers write
 * ProfileService.needUpdated: code 1005 sets it and posts UserStatus.BLOCKED on the bus, and any
 * successful response clears it.
 */
package com.pelnorix.cardif.data.api;

import android.app.Application;

import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.common.NetworkPresenter;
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
import com.pelnorix.cardif.data.api.services.RootService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.qualifiers.LocaleQualifier;
import com.pelnorix.cardif.ui.models.enums.PeriodType;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

/**
 * Scoped to the application, so all callers share one instance and therefore the same
 * ProfileService flag and bus.
 */
@ApplicationScope
public class ApiService {
    private final NetworkPresenter network;
    private final RootService rootService;
    private final String locale;
    /**
     * Receives UserStatus.BLOCKED whenever a response carries code 1005.
     */
    private final Bus bus;
    /**
     * Used here only for its Resources, to resolve ApiError messages.
     */
    private final Application app;
    /**
     * Its needUpdated flag is written by both handlers on every response.
     */
    private final ProfileService profileService;

    @Inject
    public ApiService(NetworkPresenter network, RootService rootService,
                      @LocaleQualifier String locale, Application app,
                      ProfileService profileService, Bus bus) {
        this.network = network;
        this.rootService = rootService;
        this.locale = locale;
        this.app = app;
        this.profileService = profileService;
        this.bus = bus;
    }
    public Observable<AuthRest> login(String email, String password) {
        // The error mapping sits before flatMap so that it only sees failures of the call itself.
        // If it came after, an ApiError raised by the handler would pass through
        // ApiError.from(Throwable) again and come out with code 0 and the generic text.
        return rootService.login(new LoginRequest(email, password))
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * Goes through handleApiResponse, so a 200 envelope with no data still succeeds and emits
     * null.
     */
    public Observable<AuthRest> logout() {
        return rootService.logout()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    /**
     * Same pipeline as login, with no credentials; a 200 reply without data fails with the code
     * 1000 error.
     */
    public Observable<AuthRest> demo() {
        return rootService.demo()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<AuthRest> loginFacebook(String token) {
        return rootService.loginFacebook(new LoginFacebookRequest(token))
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<AuthRest> loginVk(String uid, String token) {
        return rootService.loginVk(new LoginVKRequest(uid, token))
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<Object> forgotPassword(String email) {
        return rootService.forgotPassword(email)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    public Observable<Object> resetPassword(String password) {
        return rootService.resetPassword(password)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    public Observable<Object> setNewPassword(String newPassword, String confirmNewPassword) {
        return rootService.setNewPassword(newPassword, confirmNewPassword)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    /**
     * The order differs: this method takes vin first, while RegistrationRequest receives email,
     * password, vin.
     */
    public Observable<AuthRest> registration(String vin, String email, String password) {
        return rootService.registration(new RegistrationRequest(email, password, vin))
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * map(r -> true) runs only after handleApiResponse succeeds, so subscribers get either a
     * single true or an ApiError; the other Boolean methods work the same way.
     */
    public Observable<Boolean> setupVin(String vin, Integer modelId, Integer brandId) {
        return rootService.setupVin(new VinRequest(vin, null, modelId))
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse)
                .map(r -> true);
    }

    public Observable<AuthRest> setUserObdAgreement(Boolean isProvided) {
        return rootService.setUserObdAgreement(isProvided)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    public Observable<TimelineRest> timeline(Date from, Date till) {
        // A new formatter for each call, since SimpleDateFormat is not thread-safe; the output
        // uses ASCII digits whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(ApiModule.DATE_FORMAT, Locale.US);

        // Both bounds are sent as strings in ApiModule.DATE_FORMAT, the same pattern Gson uses for
        // body dates.
        return rootService.timeline(dateFormat.format(from), dateFormat.format(till))
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<TripRest> trip(int tripId) {
        return rootService.trip(tripId)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * Identifies the track by an encrypted id string rather than the numeric id that trip takes.
     */
    public Observable<Object> hideTrack(String encryptedId) {
        return rootService.hideTrack(encryptedId)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    public Observable<ProfileRest> profile() {
        return rootService.getProfile()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<Boolean> setMobileInfo(String deviceId, String token, String os) {
        return rootService.setMobileInfo(new SetMobileInfoRequest(deviceId, token, os))
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse)
                .map(r -> true);
    }

    /**
     * The server's payload is discarded; only success or failure reaches the caller.
     */
    public Observable<Boolean> getSharePoints() {
        return rootService.getSharePoints()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse)
                .map(r -> true);
    }

    public Observable<StatisticsRest> statistics() {
        return rootService.statistics()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * An empty list is not null, so it passes handleApiNotEmptyRest; only a missing list fails.
     */
    public Observable<List<EventRest>> loadOBDErrors() {
        return rootService.loadOBDErrors()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<EventDescriptionRest> loadOBDErrorDescription(int id) {
        return rootService.loadOBDErrorDescription(id)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * The period goes to the server as the enum's restName string; manueversLevel through
     * phoneLevel follow the same pattern.
     */
    public Observable<MiliageLevelRest> mileageLevel(PeriodType type) {
        return rootService.mileageLevel(type.restName)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<ManueversRest> manueversLevel(PeriodType type) {
        return rootService.manuevers(type.restName)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<SpeedingRest> speedingLevel(PeriodType type) {
        return rootService.speeding(type.restName)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<DrivingRest> drivingLevel(PeriodType type) {
        return rootService.driving(type.restName)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<FuelRest> fuelLevel(PeriodType type) {
        return rootService.fuel(type.restName)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<SocialRest> socialLevel(PeriodType type) {
        return rootService.social(type.restName)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<PhoneRest> phoneLevel(PeriodType type) {
        return rootService.phone(type.restName)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * The caller builds the request, and it is forwarded unchanged.
     */
    public Observable<Boolean> saveSettings(SettingsRequest request) {
        return rootService.saveSettings(request)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse)
                .map(r -> true);
    }

    public Observable<CarRest> getCar(Double lat, Double lon) {
        return rootService.getCarInfo(lat, lon)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<StockRest> getStockRating() {
        return rootService.getStockRating()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<CommonRest> getCommonRating() {
        return rootService.getCommonRating()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<ServicesRest> getServices(double lat, double lon, double radius) {
        return rootService.getServices(lat, lon, radius)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * The date string is sent as the caller formatted it; unlike timeline, no formatting happens
     * here.
     */
    public Observable<Boolean> setupTIDate(String date) {
        return rootService.setupTIDate(date)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse)
                .map(r -> true);
    }

    public Observable<AwardRest> getAward(Integer awardId) {
        return rootService.getAward(awardId)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * Uses handleApiResponse, so a 200 reply without a question emits null rather than an error.
     */
    public Observable<NextQuestionRest> nextQuestion(Long loyaltyId) {
        return rootService.nextQuestion(loyaltyId)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    /**
     * Like nextQuestion, a 200 reply without data emits null instead of failing.
     */
    public Observable<NextQuestionRest> sendAnswer(long questionId, long answerId) {
        return rootService.sendAnswer(questionId, answerId)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiResponse);
    }

    public Observable<List<MarkRest>> loadBrands() {
        return rootService.loadBrands()
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    public Observable<List<ModelRest>> loadModels(int markId) {
        return rootService.loadModels(markId)
                .onErrorResumeNext(e -> Observable.error(ApiError.from(e, app.getResources())))
                .flatMap(this::handleApiNotEmptyRest);
    }

    /**
     * Resolves the envelope. Code 200 emits data as is, even null. Any other code becomes an
     * ApiError through ApiError.from(int); for example, 1007 yields the email_or_password_invalid
     * text and leaves needUpdated untouched.
     */
    private <R> Observable<R> handleApiResponse(BaseResponse<R> response) {
        // This is the envelope's code, not the HTTP status; a failed HTTP exchange was already
        // turned into an error upstream.
        if (response.code != 200) {
            ApiError apiError = ApiError.from(response.code, app.getResources());
            // 1005: the app version is outdated, the user is blocked until update
            if (apiError.code == 1005) {
                // The flag is set before posting, so bus subscribers that react to BLOCKED already
                // see needUpdated as true.
                profileService.needUpdated.set(true);
                bus.post(UserStatus.BLOCKED);
            }
            return Observable.error(apiError);
        } else {
            // A successful response clears the flag set by an earlier 1005.
            profileService.needUpdated.set(false);
            return Observable.just(response.data);
        }
    }

    /**
     * Works the same as handleApiResponse, except that a 200 reply with null data also fails.
     */
    private <R> Observable<R> handleApiNotEmptyRest(BaseResponse<R> response) {
        if (response.code != 200) {
            ApiError apiError = ApiError.from(response.code, app.getResources());
            if (apiError.code == 1005) {
                profileService.needUpdated.set(true);
                bus.post(UserStatus.BLOCKED);
            }
            return Observable.error(apiError);
        } else if (response.data == null) {
            // 1000 has no case in ApiError.from, so this gives code 1000 with the generic
            // error_api text.
            ApiError apiError = ApiError.from(1000, app.getResources());
            if (apiError.code == 1005) {
                profileService.needUpdated.set(true);
                bus.post(UserStatus.BLOCKED);
            }
            return Observable.error(apiError);
        } else {
            profileService.needUpdated.set(false);
            return Observable.just(response.data);
        }
    }
}
