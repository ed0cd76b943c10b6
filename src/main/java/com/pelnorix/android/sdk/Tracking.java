package com.pelnorix.android.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

import com.pelnorix.android.tracking.base.TrackServiceState;
import com.pelnorix.android.tracking.data.TrackUploader;
import com.pelnorix.android.tracking.data.api.models.rest.TrackData;
import com.pelnorix.android.tracking.service.SystemService;

import java.util.List;

import rx.Observable;

/**
 * Static entry point of the SDK; never instantiated, all state lives in static fields and in the
 * services it delegates to.
 */
public class Tracking {

    /**
     * Single global listener: registering a new one replaces the previous one, and it is held
     * statically until replaced.
     */
    public static TrackingStateListener listener;
    public static EventListener eventListener;

    private Tracking() {
        // Throwing here keeps even reflective construction from producing an instance.
        throw new AssertionError("no instance");
    }

    /**
     * Method which is used to retrieved list of trips taken by this device.
     *
     * @param dateFrom Start date of period
     * @param dateTo   End date of period
     * @param sort A string representing sort order
     * @param skip How many items should be skipped
     * @param count How many items should be counted
     * @return Observable<List<Trip>> for trip
     */
    public static Observable<List<Trip>> getTrips(Context context, String dateFrom, String dateTo, String sort, int skip, int count) {
        // The application context is passed so the uploader singleton does not hold on to an
        // Activity.
        return TrackUploader.getInstance(context.getApplicationContext()).getTrips(sort, dateFrom, dateTo, skip, count);
    }

    /**
     * Method which is used to get a single trip.
     *
     * @param tripId  ID of Trip
     * @return Observable<TripDetails> with TripDetails
     */
    public static Observable<TripDetails> getTripDetails(String tripId, String deviceId, Context context) {
        return TrackUploader.getInstance(context.getApplicationContext()).getTripDetails(deviceId, tripId);
    }

    /**
     * Method which is used to get the dashboard info.
     *
     * @return Observable<DashboardInfo> with dashboard info
     */
    public static Observable<DashboardInfo> getDashboardInfo(Context context) {
        // Unlike getTrips, the raw context is passed here; the uploader receives whatever context
        // the caller gives.
        return TrackUploader.getInstance(context).getDashboardInfo();
    }

    /**
     * Method which is used to get a list of objects for mapping origins of a route.
     *
     * @param context    The context to use
     * @param trackId ID of the track
     * @return Dictionaries with origins.
     */
    public static Observable<List<TripOriginDictionary>> getTripOriginDict(Context context, String trackId) {
        return TrackUploader.getInstance(context).getTripOriginDictionaries(trackId);
    }

    /**
     * Method which is used to change a trip origin.
     *
     * @param context    The context to use
     * @param trackId    ID of the track
     * @param originCode Set a trip origin.
     * @return Result of the change
     */
    public static Observable<Result> changeTripOrigin(@NonNull String trackId, @NonNull String originCode, Context context) {
        return TrackUploader.getInstance(context).getResult(trackId, originCode);
    }

    /**
     * Method which is used to return driving details statistics for the period.
     *
     * @param context The context to use
     * @param period  Statistic period
     * @return Return DrivingDetails driving details
     */
    public static Observable<DrivingDetails> getDrivingDetailsStatistics(Context context, @NonNull StatisticPeriod period) {
        return TrackUploader.getInstance(context).getDrivingDetails(period);
    }

    /**
     * Method which is used to return mileage
     *
     * @param context The context to use
     * @param period  Statistic period
     * @return Return MileageDetail mileage details
     */
    public static Observable<MileageDetail> getMileageStatistics(Context context, @NonNull StatisticPeriod period) {
        return TrackUploader.getInstance(context).getMileageDetails(period);
    }


    /**
     * Method which is used to return phone detail statistics for current period
     *
     * @param context The context to use
     * @param period  Statistic period
     * @return Return PhoneDetail phone details
     */
    public static Observable<PhoneDetail> getPhoneDetailStatistics(Context context, @NonNull StatisticPeriod period) {
        return TrackUploader.getInstance(context).getPhoneDetails(period);
    }

    /**
     * Method which is used to return speed detail statistics for current period
     *
     * @param context The context to use
     * @param period  Statistic period
     * @return Return SpeedDetail speed details
     */
    public static Observable<SpeedDetail> getSpeedDetailStatistics(Context context, @NonNull StatisticPeriod period) {
        return TrackUploader.getInstance(context).getSpeedDetails(period);
    }

    /**
     * Method which is used to return driving time detail statistics for current period
     *
     * @param context The context to use
     * @param period  Statistic period
     * @return Return DrivingTimeDetail driving time details
     */
    public static Observable<DrivingTimeDetail> getDrivingTimeDetailsStatistics(Context context, @NonNull StatisticPeriod period) {
        return TrackUploader.getInstance(context).getDrivingTimeDetails(period);
    }

    /**
     * Method which is used to get the unsent tracks.
     *
     * @param context    The context to use
     *
     * @return Observable with the track data
     */
    public static Observable<TrackData> getUnsentTracks(Context context) {
        // Despite the name, this calls uploadAllTracks, so subscribing triggers the upload of
        // pending tracks.
        return TrackUploader.getInstance(context.getApplicationContext()).uploadAllTracks();
    }

    /**
     * Method which is used to initialize for startup. All the settings are passed in here.
     *
     * @param context    The context to use
     * @param parameters with configuration to Tracking SDK
     */
    public static void initialize(Context context, Settings parameters) {
        // Must run before startTracking or other actions so the service has its settings.
        SystemService.SystemServiceActionSender.initializeSettings(context.getApplicationContext(), parameters);
    }

    /**
     * Start tracking manually.
     *
     * @param context    The context to use
     */
    public static void startTracking(Context context) {
        // Tracking starts asynchronously via an action sent to the service; isRunning may not
        // reflect it immediately.
        SystemService.SystemServiceActionSender.sendAction(context.getApplicationContext(), "SystemService.ActionSender.ACTION_START_TRACKING");
    }

    /**
     * Reads the shared tracking state, so it can lag behind a start or stop just requested.
     */
    public static boolean isRunning() {
        return TrackServiceState.getInstance().isTrackingEnabled();
    }

    /**
     * Stop tracking manually.
     *
     * @param context    The context to use
     */
    public static void stopTracking(Context context) {
        SystemService.SystemServiceActionSender.sendAction(context.getApplicationContext(), "SystemService.ActionSender.ACTION_STOP_TRACKING");
    }



    /**
     * Set the device ID.
     *
     * @param context The context to use
     * @param deviceID The current ID which will use as ID for this device
     *
     */
    @RequiresPermission(anyOf = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    public static void setDeviceID(Context context, String deviceID){
        SystemService.SystemServiceActionSender.setDeviceId(context.getApplicationContext(), deviceID);
    }

    /**
     * Sending new Advertising Id.
     *
     * @param context The context to use
     * @param advertisingId The advertisingId
     */
    public static void setAdvertisingId(Context context, String advertisingId) {
        SystemService.SystemServiceActionSender.setAdvertisingId(context.getApplicationContext(), advertisingId);
    }

    /**
     * Use this method to clear the advertising id.
     *
     * @param context The context to use
     *
     */
    public static void clearAdvertisingId(Context context){
        // Sends the raw context, not the application context, unlike the setters above.
        SystemService.SystemServiceActionSender.sendAction(context, "SystemService.ActionSender.ACTION_CLEAR_AD_ID");
    }

    /**
     * Use this method to clear the device id.
     *
     * @param context The context to use
     *
     */
    public static void clearDeviceID(Context context){
        SystemService.SystemServiceActionSender.sendAction(context, "SystemService.ActionSender.ACTION_CLEAR_DEVICE_ID");
    }

    /**
     * Use this method to trigger enabling/disabling of SDK during runtime of SDK.
     *
     * @param context The context to use
     * @param enable  Should SDK be enabled
     */
    public static void setEnableSdk(Context context, boolean enable){
        SystemService.SystemServiceActionSender.setManualSdkEnabled(context, enable);
    }

    /**
     * Registers the listener for callbacks about start and stop tracking.
     */
    public static void registerCallback(TrackingStateListener listener) {
        // Overwrites any earlier listener; passing null removes it.
        Tracking.listener = listener;
    }

}
