/*
 * Application-scoped facade between the UI and the backend: each method calls ApiService or
 * TrackingInteractor and maps the REST response into a UI model, or into true when only success
 * matters. Authentication calls pass their response through saveAuth, so ProfileService holds the
 * profile and token before subscribers see true. getProfile also stores each fetched profile, and
 * saveSettings and getCarInfo call it, so those paths refresh the saved profile as a side effect.
 * The statistic level methods read the stored profile's timeline start date when their response
 * arrives.
 */
package com.pelnorix.cardif.data;

import android.app.Application;
import android.util.Log;

import com.pelnorix.android.sdk.Result;
import com.pelnorix.android.sdk.TripOriginDictionary;
import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.api.ApiService;
import com.pelnorix.cardif.data.api.request.SettingsRequest;
import com.pelnorix.cardif.data.api.response.AuthRest;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.tracking.TrackingInteractor;
import com.pelnorix.cardif.ui.models.Badge;
import com.pelnorix.cardif.ui.models.Brand;
import com.pelnorix.cardif.ui.models.Car;
import com.pelnorix.cardif.ui.models.CommonRating;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.models.EventDescription;
import com.pelnorix.cardif.ui.models.Model;
import com.pelnorix.cardif.ui.models.NextQuestion;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.Services;
import com.pelnorix.cardif.ui.models.Settings;
import com.pelnorix.cardif.ui.models.StatisticInfoModel;
import com.pelnorix.cardif.ui.models.Statistics;
import com.pelnorix.cardif.ui.models.StockRating;
import com.pelnorix.cardif.ui.models.Timeline;
import com.pelnorix.cardif.ui.models.Trip;
import com.pelnorix.cardif.ui.models.enums.PeriodType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

@ApplicationScope
public class DataService {
	private final ApiService apiService;
	private final Application application;
	private final ProfileService profileService;
	private final TrackingInteractor trackingInteractor;

	@Inject
	public DataService(ApiService apiService, Application application, ProfileService profileService,
					   TrackingInteractor trackingInteractor) {
		this.apiService = apiService;
		this.application = application;
		this.profileService = profileService;
		this.trackingInteractor = trackingInteractor;
	}

	/**
	 * Saving happens in doOnNext ahead of map, so the token is stored before the caller receives
	 * true; a failed request emits an error and nothing is saved.
	 */
	public Observable<Boolean> login(String login, String password) {
		return apiService.login(login, password)
				.doOnNext(saveAuth())
				.map(response -> true);
	}

	/**
	 * Only maps the response; no stored profile or token is cleared here.
	 */
	public Observable<Boolean> logout() {
		return apiService.logout()
				.map(response -> true);
	}

	public Observable<Boolean> demo() {
		return apiService.demo()
				.doOnNext(saveAuth())
				.map(response -> true);
	}

	/**
	 * forgot, resetPassword and setNewPassword discard the response body and store nothing; an API
	 * error reaches the subscriber as an error, never as false.
	 */
	public Observable<Boolean> forgot(String email) {
		return apiService.forgotPassword(email)
				.map(r -> true);
	}

	public Observable<Boolean> resetPassword(String email) {
		return apiService.resetPassword(email)
				.map(r -> true);
	}

	public Observable<Boolean> setNewPassword(String newPass, String oldPass) {
		return apiService.setNewPassword(newPass, oldPass)
				.map(r -> true);
	}

	public Observable<Boolean> loginFacebook(String token) {
		return apiService.loginFacebook(token)
				.doOnNext(saveAuth())
				.map(response -> true);
	}

	public Observable<Boolean> loginVk(String id, String token) {
		return apiService.loginVk(id, token)
				.doOnNext(saveAuth())
				.map(response -> true);
	}

	public Observable<Boolean> registration(String email, String pass, String repass) {
		return apiService.registration(email, pass, repass)
				.doOnNext(saveAuth())
				.map(response -> true);
	}

	/**
	 * The ids reach apiService.setupVin in the order vin, model, brand; the VIN is written to
	 * ProfileService only when the call emits, and the emitted Boolean itself is ignored.
	 */
	public Observable<Boolean> setupVin(String vin, Integer selectedBrand, Integer selectedModel) {
		return apiService.setupVin(vin, selectedModel, selectedBrand)
				.doOnNext(aBoolean -> profileService.setData(vin));
	}

	public Observable<Boolean> setUserObdAgreement(Boolean obdAgreement) {
		return apiService.setUserObdAgreement(obdAgreement)
				.map(r -> true);
	}

	public Observable<Timeline> timeline(Date date, Date to) {
		return apiService.timeline(date, to)
				.map(Timeline::from);
	}

	/**
	 * Each emitted profile is saved through ProfileService before it reaches the subscriber.
	 */
	public Observable<Profile> getProfile() {
		return apiService.profile()
				.map(Profile::from)
				.doOnNext(profile -> profileService.saveProfile(profile));
	}

	public Observable<Boolean> setMobileInfo(String s, String s1, String s2) {
		return apiService.setMobileInfo(s, s1, s2);
	}

	public Observable<Boolean> getSharePoints() {
		return apiService.getSharePoints();
	}

	public Observable<Trip> trip(int tripId) {
		return apiService.trip(tripId)
				.map(Trip::from);
	}

	public Observable<Object> hideTrack(String tag) {
		return apiService.hideTrack(tag);
	}

	/**
	 * Served by TrackingInteractor rather than ApiService, as is changeTripOrigin below.
	 */
	public Observable<List<TripOriginDictionary>> getDictionary() {
		return trackingInteractor.getTripOriginDict();
	}

	public Observable<Result> changeTripOrigin(String tripId, String tripType) {
		Log.d("TAG", "Trip type: " + tripType +" tripId: " + tripId);
		return trackingInteractor.changeTripOrigin(tripId, tripType);
	}

	public Observable<Statistics> statistics() {
		return apiService.statistics()
				.map(Statistics::from);
	}

	public Observable<List<Event>> loadOBDErrors() {
		return apiService.loadOBDErrors().map(Event::from);
	}

	/**
	 * The mapping calls profileService.getProfile() when the response arrives, so it uses
	 * whichever profile ProfileService holds at that moment; the other level methods below follow
	 * the same pattern.
	 */
	public Observable<StatisticInfoModel> mileageLevel(PeriodType periodType) {
		return apiService.mileageLevel(periodType)
				.map(mileageLevelRest -> StatisticInfoModel.from(mileageLevelRest, profileService.getProfile().getTimeLineStartDate()));
	}

	public Observable<EventDescription> loadOBDErrorDescription(int tripType) {
		return apiService.loadOBDErrorDescription(tripType)
				.map(EventDescription::from);
	}

	public Observable<StatisticInfoModel> manueversLevel(PeriodType periodType) {
		return apiService.manueversLevel(periodType)
				.map(manueversRest -> StatisticInfoModel.from(manueversRest, profileService.getProfile().getTimeLineStartDate()));
	}

	public Observable<StatisticInfoModel> speedingLevel(PeriodType periodType) {
		return apiService.speedingLevel(periodType)
				.map(speedingRest -> StatisticInfoModel.from(speedingRest, profileService.getProfile().getTimeLineStartDate()));
	}

	public Observable<StatisticInfoModel> drivingLevel(PeriodType periodType) {
		return apiService.drivingLevel(periodType)
				.map(drivingRest -> StatisticInfoModel.from(drivingRest, profileService.getProfile().getTimeLineStartDate()));
	}

	public Observable<StatisticInfoModel> fuelLevel(PeriodType periodType) {
		return apiService.fuelLevel(periodType)
				.map(fuelRest -> StatisticInfoModel.from(fuelRest, profileService.getProfile().getTimeLineStartDate()));
	}

	public Observable<StatisticInfoModel> socialLevel(PeriodType periodType) {
		return apiService.socialLevel(periodType)
				.map(socialRest -> StatisticInfoModel.from(socialRest, profileService.getProfile().getTimeLineStartDate()));
	}

	public Observable<StatisticInfoModel> phoneLevel(PeriodType periodType) {
		return apiService.phoneLevel(periodType)
				.map(phoneRest -> StatisticInfoModel.from(phoneRest, profileService.getProfile().getTimeLineStartDate()));
	}

	/**
	 * The Settings model is converted to a request once subscribed and then sent. The save result
	 * is discarded in favour of a fresh getProfile call, so subscribers receive the updated
	 * profile, which is also stored.
	 */
	public Observable<Profile> saveSettings(Settings settings) {
		return Observable.just(settings)
				.map(SettingsRequest::from)
				.flatMap(settingsRequest ->	apiService.saveSettings(settingsRequest))
				.flatMap(b -> getProfile());
	}

	public Observable<Boolean> setupTIDate(Date installingDate) {
		// Formatted with ASCII digits whatever the device locale and an offset timezone, e.g.
		// 2020-01-31T10:00:00.000+0300 pattern shape.
		String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(installingDate);
		return apiService.setupTIDate(date);
	}

	public Observable<Car> getCarInfo(Double mileage, Double latitude) {
		// zip waits for both the car response and a fresh profile and pairs them in order, the
		// first car with the first profile; the profile fetch also saves it. onBackpressureBuffer
		// queues the combined cars when the subscriber requests fewer than arrive.
		return Observable.zip(apiService.getCar(mileage, latitude), getProfile(), Car::from)
				.onBackpressureBuffer();
	}

	public Observable<CommonRating> getCommonRating() {
		return apiService.getCommonRating().map(CommonRating::from);
	}

	public Observable<StockRating> getStockRating() {
		return apiService.getStockRating().map(StockRating::from);
	}

	public Observable<Services> getServices(double lat, double lon, double radius) {
		return apiService.getServices(lat, lon, radius).map(Services::from);
	}

	public Observable<Badge> getAwards(Integer awardId) {
		return apiService.getAward(awardId)
				.map(Badge::from);
	}

	public Observable<NextQuestion> nextQuestion(Long currentQuestionId) {
		return apiService.nextQuestion(currentQuestionId).map(NextQuestion::from);
	}

	/**
	 * Passes questionID before answerId to ApiService, the reverse of this method's parameter
	 * order.
	 */
	public Observable<NextQuestion> sendAnswer(long answerId, long questionID) {
		return apiService.sendAnswer(questionID, answerId).map(NextQuestion::from);
	}

	public Observable<List<Brand>> loadBrands() {
		return apiService.loadBrands().map(Brand::from);
	}

	public Observable<List<Model>> loadModels(int brandId) {
		return apiService.loadModels(brandId).map(Model::from);
	}

	/**
	 * Shared by login, demo, loginFacebook, loginVk and registration; it stores the returned
	 * profile and auth token together.
	 */
	private Action1<AuthRest> saveAuth() {
		return rest -> profileService.setData(rest.profileRest, rest.authToken);
	}
}
