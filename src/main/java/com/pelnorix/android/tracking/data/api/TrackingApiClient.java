/*
 * Serves as the single network client for tracking. It wraps the Retrofit services taken from
 * ApiClient and sends the device id stored in shared preferences with every request. The blocking
 * upload methods check connectivity, execute the call and unwrap the body through checkResponse,
 * which throws TrackingException on failure. The Observable methods start from connectivityStatus,
 * which emits true or fails with NetworkErrorException. Some of them then wait one or 1.5 seconds
 * before they flatMap into a private helper that issues the service call, and ResponseUnwrapFunc
 * or handleResponse turns the reply into a result or an error.
 */
package com.pelnorix.android.tracking.data.api;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.support.annotation.NonNull;

import com.pelnorix.android.sdk.TrackingException;
import com.pelnorix.android.tracking.data.api.deviceinfo.DeviceInfoBuilder;
import com.pelnorix.android.tracking.data.api.functions.ResponseUnwrapFunc;
import com.pelnorix.android.tracking.data.api.models.request.HeartBeatRequest;
import com.pelnorix.android.tracking.data.api.models.request.TrackOriginRequest;
import com.pelnorix.android.tracking.data.api.models.request.TrackRequest;
import com.pelnorix.android.tracking.data.api.models.response.ApiResponse;
import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.pelnorix.android.tracking.data.api.models.response.TracksResult;
import com.pelnorix.android.tracking.data.api.models.response.UploadLogsResult;
import com.pelnorix.android.tracking.data.api.models.rest.ChangeOriginResult;
import com.pelnorix.android.tracking.data.api.models.rest.DrivingResult;
import com.pelnorix.android.tracking.data.api.models.rest.DrivingTimeResult;
import com.pelnorix.android.tracking.data.api.models.rest.HeartBitResult;
import com.pelnorix.android.tracking.data.api.models.rest.MileageResult;
import com.pelnorix.android.tracking.data.api.models.rest.PhoneResult;
import com.pelnorix.android.tracking.data.api.models.rest.ScoreResult;
import com.pelnorix.android.tracking.data.api.models.rest.SpeedResult;
import com.pelnorix.android.tracking.data.api.models.rest.TrackData;
import com.pelnorix.android.tracking.data.api.models.rest.TrackDetails;
import com.pelnorix.android.tracking.data.api.models.rest.TrackOrigin;
import com.pelnorix.android.tracking.data.api.models.rest.TrackOriginsResult;
import com.pelnorix.android.tracking.data.api.models.rest.TrackResult;
import com.pelnorix.android.tracking.data.api.models.rest.TrackSummary;
import com.pelnorix.android.tracking.data.api.models.rest.UploadTrackRest;
import com.pelnorix.android.tracking.data.api.services.LogsService;
import com.pelnorix.android.tracking.data.api.services.StatisticsService;
import com.pelnorix.android.tracking.data.api.services.TrackOriginService;
import com.pelnorix.android.tracking.data.api.services.TrackingService;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.utils.NetworkUtils;
import com.pelnorix.android.tracking.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

public class TrackingApiClient {
    /**
     * Created on the first getInstance call and reused afterwards, so contexts passed to later
     * calls are ignored.
     */
    private static TrackingApiClient instance;

    /**
     * Used for track uploads and the heartbeat.
     */
    private final TrackingService trackService;
    private final Context appContext;
    /**
     * Used for the dashboard, speed, driving, driving time, mileage and phone statistics.
     */
    private final StatisticsService deviceService;

    /**
     * Used only by uploadLogs.
     */
    private final LogsService fileService;

    /**
     * Used for track origins, single tracks and paged track lists.
     */
    private final TrackOriginService accountService;

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * never holds an Activity.
     */
    private TrackingApiClient(TrackingService logService,
                              LogsService incomingService, TrackOriginService stageService, Context context, StatisticsService set) {
        appContext = context.getApplicationContext();
        trackService = logService;
        fileService = incomingService;
        accountService = stageService;
        deviceService = set;
    }

    /**
     * Checks for a null context on every call, even when the instance already exists. The four
     * services all come from ApiClient for the context of the first call.
     */
    public static TrackingApiClient getInstance(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context mus't be null");
        }
        if (instance == null) {
            instance = new TrackingApiClient(ApiClient.getInstance(context).getLogService(),
                    ApiClient.getInstance(context).getIncomingService(),
                    ApiClient.getInstance(context).getStageService(),
                    context, ApiClient.getInstance(context).getStatisticService());
        }
        return instance;
    }

    /**
     * Checks run in a fixed order. A null response throws with code -1. An error object throws
     * with its code and its message, or with HttpErrorCode's description when the message is
     * empty, so error 401 with "" uses getDescriptionForCode(401). A result code other than 200
     * throws with the result's code and message. Because the cast to R is unchecked, a wrong R
     * fails only where the caller uses the value.
     */
    public <T extends ApiResponse, R extends BaseResult> R checkResponse(T response)
            throws TrackingException {
        if (response == null) {
            throw new TrackingException(-1, "Response is empty");
        }

        if (response.error != null) {
            throw new TrackingException(response.error.code,
                    StringUtils.defaultIfEmpty(
                            response.error.message,
                            HttpErrorCode.getDescriptionForCode(response.error.code)
                    ));
        }

        if (response.result.code != 200) {
            throw new TrackingException(response.result.code, response.result.message);
        }
        return (R) response.result;
    }

    /**
     * Runs synchronously through execute(), so it must be called off the main thread, where
     * Android forbids network I/O.
     */
    public UploadTrackRest uploadTrack(@NonNull TrackData data) throws NetworkErrorException, TrackingException, IOException {
        // Fails fast with NetworkErrorException before any request is built.
        requireConnection();

        String deviceToken = SharedPrefsModule.init(appContext).getDeviceIdPref().getValue();

        retrofit2.Response<?> response = trackService.uploadTrack(deviceToken, new TrackRequest(data)).execute();

        // Retrofit gives a null body for a non-2xx HTTP status, and checkResponse then throws with
        // code -1.
        return checkResponse((ApiResponse) response.body());
    }

    /**
     * Reads the whole archive into memory after the connectivity check. File read errors propagate
     * as IOException.
     */
    public UploadTrackRest uploadTrackFile(@NonNull String archive) throws NetworkErrorException, TrackingException, IOException {
        requireConnection();

        // Loads the archive into memory as an octet-stream body.
        RequestBody body = readFileBody(archive);

        String deviceToken = SharedPrefsModule.init(appContext).getDeviceIdPref().getValue();

        retrofit2.Response<?> response = trackService.uploadCompressedTrack(deviceToken, body).execute();

        return checkResponse((ApiResponse) response.body());
    }

    /**
     * Requests the dashboard for the stored device id. In RxJava 1, delay moves emission onto the
     * computation scheduler, so the request starts there about 1.5 s after subscription.
     */
    public Observable<ScoreResult> fetchHeartbeat() {
        return connectivityStatus()
                .delay(1500, TimeUnit.MILLISECONDS)
                .flatMap((connected) -> fetchProfile(connected))
                .flatMap(new ResponseUnwrapFunc());
    }

    /**
     * Forwards to sendHeartBitDetailed with a null description.
     */
    @Deprecated
    public Observable<HeartBitResult> sendHeartBit(double batteryLevel,
                                                   boolean gpsStatus,
                                                   boolean isGpsGranted,
                                                   boolean isInternetOn,
                                                   int recordsCount,
                                                   boolean isTracking,
                                                   boolean isAcquisition,
                                                   boolean canMeasureAccuracy,
                                                   String token) {

        return sendHeartBitDetailed(batteryLevel, gpsStatus, isGpsGranted, isInternetOn,
                recordsCount, isTracking, isAcquisition, canMeasureAccuracy, token, null);
    }

    /**
     * DeviceInfoBuilder packs the status flags, the record count, the trip token and the
     * description into the request. This pipeline skips connectivityStatus, so an offline failure
     * surfaces from the service call itself.
     */
    public Observable<HeartBitResult> sendHeartBitDetailed(double batteryLevel,
                                                   boolean gpsStatus,
                                                   boolean isGpsGranted,
                                                   boolean isInternetOn,
                                                   int recordsCount,
                                                   boolean isTracking,
                                                   boolean isAcquisition,
                                                   boolean canMeasureAccuracy,
                                                   String tripToken,
                                                   String description) {
        String deviceToken =
                SharedPrefsModule
                        .init(appContext)
                        .getDeviceIdPref()
                        .getValue();

        HeartBeatRequest request = new DeviceInfoBuilder(appContext)
                .build(batteryLevel, gpsStatus, isGpsGranted, isInternetOn,
                        recordsCount, isTracking, isAcquisition, canMeasureAccuracy, tripToken,
                        description);

        return trackService.heartbeat(deviceToken, request)
                .flatMap(new ResponseUnwrapFunc());
    }

    /**
     * After unwrapping, it emits only the track field of the TrackResult.
     */
    public Observable<TrackDetails> fetchTrack(String account, String trackId) {
        return connectivityStatus()
                .flatMap((connected) -> fetchTrips(account, trackId, connected))
                .flatMap(new ResponseUnwrapFunc())
                .map(result -> extractPayload((TrackResult) result));
    }

    /**
     * The arguments reach getTracksOffset in the same order, after the device id. Unlike the other
     * pipelines, handleResponse decides success and emits the tracks list directly.
     */
    public Observable<List<TrackSummary>> fetchTrackList(final String rangeStart, final String rangeEnd, final String accountId, final int limit, final int offset) {
        return connectivityStatus()
                .flatMap(
                        (connected) ->
                                fetchHistory(rangeStart, rangeEnd, accountId, limit, offset, connected))
                .flatMap(response -> handleResponse((TracksResult) response));
    }

    /**
     * Emits the trackOrigins list of the unwrapped TrackOriginsResult.
     */
    public Observable<List<TrackOrigin>> fetchRoutes(String account) {
        return connectivityStatus()
                .flatMap((connected) -> fetchDevice(account, connected))
                .flatMap(new ResponseUnwrapFunc())
                .map(result -> extractList((TrackOriginsResult) result));
    }

    /**
     * Sends account and stage as a TrackOriginRequest through changeTrackOrigin.
     */
    public Observable<ChangeOriginResult> fetchVehicle(String account, String stage) {
        return connectivityStatus()
                .flatMap((connected) -> submitCredentials(account, stage, connected))
                .flatMap(new ResponseUnwrapFunc());
    }

    /**
     * Reads the file eagerly when the method is called, not on subscription. Connectivity is
     * checked only once something subscribes.
     */
    public Observable<UploadLogsResult> uploadLogs(String localFile) {
        try {
            File file = new File(localFile);
            //create RequestBody instance from file
            InputStream source = new FileInputStream(file);
            byte[] bytes;
            try {
                // The buffer is sized by available(), and read refills the same array from offset
                // 0 until it returns 0 or -1. For an empty file the array has length 0, read
                // returns 0, and the loop ends at once.
                bytes = new byte[source.available()];
                while (source.read(bytes) > 0) {
                }
            } finally {
                // Closes the stream even when a read throws.
                source.close();
            }

            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/octet-stream"), bytes);

            // Read now and captured by the lambda, so the id in use at call time is the one sent.
            String deviceToken = SharedPrefsModule.init(appContext).getDeviceIdPref().getValue();

            return connectivityStatus()
                    .flatMap((connected) -> uploadFile(deviceToken, file, requestBody, connected))
                    .flatMap(new ResponseUnwrapFunc());
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    /**
     * Fetches the driving statistics for the account.
     */
    public Observable<DrivingResult> fetchDeviceConfig(String account) {
        return connectivityStatus()
                .flatMap((connected) -> fetchUser(account, connected))
                .flatMap(new ResponseUnwrapFunc());
    }

    /**
     * Fetches speed statistics one second after the connectivity check succeeds.
     */
    public Observable<SpeedResult> fetchSensorData(String account) {
        return connectivityStatus()
                .delay(1, TimeUnit.SECONDS)
                .flatMap((connected) -> fetchStatus(account, connected))
                .flatMap(new ResponseUnwrapFunc());
    }

    /**
     * Fetches driving time statistics after the same one-second delay.
     */
    public Observable<DrivingTimeResult> fetchSettingsRecord(String account) {
        return connectivityStatus()
                .delay(1, TimeUnit.SECONDS)
                .flatMap((connected) -> fetchSummary(account, connected))
                .flatMap(new ResponseUnwrapFunc());
    }

    /**
     * Fetches mileage statistics after the same one-second delay.
     */
    public Observable<MileageResult> fetchTripSummary(String account) {
        return connectivityStatus()
                .delay(1, TimeUnit.SECONDS)
                .flatMap((connected) -> fetchSettings(account, connected))
                .flatMap(new ResponseUnwrapFunc());
    }

    /**
     * Fetches phone statistics after the same one-second delay.
     */
    public Observable<PhoneResult> fetchAlerts(String account) {
        return connectivityStatus()
                .delay(1, TimeUnit.SECONDS)
                .flatMap((connected) -> fetchByToken(account, connected))
                .flatMap(new ResponseUnwrapFunc());
    }

    private static TrackDetails extractPayload(TrackResult result) {
        return result.track;
    }


    /**
     * Returns a raw List that the caller's generic signature treats as TrackOrigin elements.
     */
    private static List extractList(TrackOriginsResult result) {
        return result.trackOrigins;
    }

    /**
     * Follows the same order as checkResponse but returns an error Observable instead of throwing,
     * and it logs the API error through LogManager first. For example, result code 500 becomes
     * TrackingException(500, message), and code 200 emits the tracks list.
     */
    private Observable handleResponse(TracksResult response) {
        if (response.error != null) {
            LogManager.getInstance(appContext).log("Api Response Error: " + response.error.message);
            return Observable.error(new TrackingException(response.error.code,
                    StringUtils.defaultIfEmpty(
                            response.error.message,
                            HttpErrorCode.getDescriptionForCode(response.error.code))));
        }
        return response.result.code == 200
                ? Observable.just(response.result.tracks)
                : Observable.error(
                new TrackingException(response.result.code,
                        response.result.message));
    }

    /**
     * Uses the stored device id as the only argument to getDashboard.
     */
    private Observable fetchProfile(Boolean connected) {
        String account =
                SharedPrefsModule
                        .init(appContext)
                        .getDeviceIdPref()
                        .getValue();
        return deviceService.getDashboard(account);
    }

    /**
     * Sends the device id, the platform string "Android", the file's base name and the body read
     * earlier.
     */
    private Observable uploadFile(String account, File file, RequestBody requestBody, Boolean
            connected) {
        return fileService.uploadLogFile(account, "Android", file.getName(), requestBody);
    }

    /**
     * Passes the stored device id first and the account second.
     */
    private Observable fetchByToken(String account, Boolean connected) {
        return deviceService.getPhone(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), account);
    }

    /**
     * Wraps account and stage in a TrackOriginRequest sent with the device id.
     */
    private Observable submitCredentials(String account, String stage, Boolean connected) {
        return accountService.changeTrackOrigin(
                SharedPrefsModule
                        .init(appContext)
                        .getDeviceIdPref()
                        .getValue(),
                new TrackOriginRequest(account, stage));
    }

    /**
     * Forwards the range, account, limit and offset after the device id.
     */
    private Observable fetchHistory(String account, String stage, String stageId, int packages, int module, Boolean connected) {
        return accountService.getTracksOffset(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), account, stage, stageId, packages, module);
    }

    /**
     * Emits a single true and completes when the network is available, so downstream flatMaps run
     * exactly once. Otherwise it signals NetworkErrorException and no request is made.
     */
    private void checkConnectivity(Subscriber subscriber) {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            subscriber.onNext(true);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new NetworkErrorException("No internet connection!"));
        }
    }


    /**
     * Observable.create runs checkConnectivity again for each subscriber, so resubscribing checks
     * the network again.
     */
    private Observable<Boolean> connectivityStatus() {
        return Observable.create(this::checkConnectivity);
    }

    /**
     * Despite the name, it returns mileage statistics for the account.
     */
    private Observable fetchSettings(String account, Boolean connected) {
        return deviceService.getMileage(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), account);
    }

    /**
     * Fetches one track by account and track id.
     */
    private Observable fetchTrips(String account, String trackId, Boolean connected) {
        return accountService.getTrack(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), account, trackId);
    }

    /**
     * Returns driving time statistics for the account.
     */
    private Observable fetchSummary(String account, Boolean connected) {
        return deviceService.getDrivingTime(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), account);
    }

    /**
     * The blocking counterpart of connectivityStatus, used before the synchronous uploads.
     */
    private void requireConnection() throws NetworkErrorException {
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            throw new NetworkErrorException("No internet connection!");
        }
    }

    /**
     * Returns speed statistics for the account.
     */
    private Observable fetchStatus(String account, Boolean connected) {
        return deviceService.getSpeed(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), account);
    }

    /**
     * Returns driving statistics for the account.
     */
    private Observable fetchUser(String account, Boolean connected) {
        return deviceService.getDriving(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), account);
    }

    /**
     * Returns the dictionary of track origins for the account.
     */
    private Observable fetchDevice(String accountId, Boolean connected) {
        return accountService.getTrackOriginDict(SharedPrefsModule
                .init(appContext)
                .getDeviceIdPref()
                .getValue(), accountId);
    }

    /**
     * Uses the same available()-sized read loop as uploadLogs. A missing file raises
     * FileNotFoundException, an IOException that reaches the caller.
     */
    private RequestBody readFileBody(String filePath) throws IOException {
        File file = new File(filePath);
        InputStream source = new FileInputStream(file);
        byte[] bytes;
        try {
            bytes = new byte[source.available()];
            while (source.read(bytes) > 0) {
            }
        } finally {
            source.close();
        }

        return RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
    }
}
