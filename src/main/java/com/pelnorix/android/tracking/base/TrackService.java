/*
 * Runs as a foreground Android service that moves between three modes: watching for movement
 * ("suspicion"), recording a trip ("tracking"), and checking whether the device has left its last
 * saved position ("parking"). Commands arrive as intent actions in onStartCommand, which checks
 * preference flags, the device id and permissions before it dispatches. Suspicion polls the last
 * location every 5 seconds and starts tracking after two readings above 2.5 m/s. Tracking runs
 * three RxJava streams (speed to the UI, an inactivity timeout, and distance sampling that builds
 * and stores samples) plus a one-second clock. Stopping with save persists the last location,
 * binds a geofence around it and starts the parking checker, and the mode flags live in the shared
 * TrackServiceState singleton.
 */
package com.pelnorix.android.tracking.base;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pelnorix.android.sdk.Tracking;
import com.pelnorix.android.sdk.TrackingUpdateDataReceiver;
import com.pelnorix.android.tracking.base.interactors.InputModelBuilder;
import com.pelnorix.android.tracking.base.interactors.Rules;
import com.pelnorix.android.tracking.base.interactors.TimeCounter;
import com.pelnorix.android.tracking.data.TrackUploader;
import com.pelnorix.android.tracking.data.api.DateFormatFactory;
import com.pelnorix.android.tracking.data.prefs.entries.BooleanPref;
import com.pelnorix.android.tracking.data.prefs.entries.IntPref;
import com.pelnorix.android.tracking.data.prefs.entries.StringPref;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.data.db.models.OutputModel;
import com.pelnorix.android.tracking.data.db.models.Sample;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.data.sensors.MotionActivityChecker;
import com.pelnorix.android.tracking.data.sensors.models.GpsTrackLocation;
import com.pelnorix.android.tracking.data.sensors.models.VectorEvent;
import com.pelnorix.android.tracking.receiver.TrackingBroadcastReceiver;
import com.pelnorix.android.tracking.service.BaseActionSender;
import com.pelnorix.android.tracking.service.SystemService;
import com.pelnorix.android.tracking.service.UploadService;
import com.pelnorix.android.tracking.utils.AlarmScheduler;
import com.pelnorix.android.tracking.utils.DeviceInfo;
import com.pelnorix.android.tracking.utils.GpsUtils;
import com.pelnorix.android.tracking.utils.NetworkUtils;
import com.pelnorix.android.tracking.utils.NotificationHelper;
import com.pelnorix.android.tracking.utils.PermissionChecker;
import com.pelnorix.android.tracking.utils.StackTraceFormatter;
import com.pelnorix.android.tracking.utils.TimeUtils;
import com.pelnorix.android.tracking.utils.UnitConverter;
import com.pelnorix.android.tracking.utils.geofencing.GeofenceBinder;
import com.pelnorix.android.tracking.utils.geofencing.GeofenceManager;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TrackService extends BaseService {

    /**
     * One processed fix from the distance stream: the Rules output, the Unix second it was built,
     * and the two sensor vectors used to build it. The first vector comes from getAccelerometer
     * and the second from getGyroscope, or both are empty vectors when the full sensor preference
     * is off. saveSamples passes the vectors of the last point in each batch to Rules.doSample.
     */
    private class SpeedPoint {
        public OutputModel model;
        public long timestamp;
        public VectorEvent event;
        public VectorEvent event1;

        public SpeedPoint(OutputModel model, long timestamp, VectorEvent event, VectorEvent event1) {
            this.model = model;
            this.timestamp = timestamp;
            this.event = event;
            this.event1 = event1;
        }
    }

    /**
     * Keeps gpsEnabled current when location providers change, so the notification shows the real
     * GPS state.
     */
    private class ProvidersReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                gpsEnabled = GpsUtils.isGpsEnabled(context);
                updateNotification();
            }
        }
    }

    /**
     * Maps the Wi-Fi state extra onto wifiEnabled. A missing extra counts as UNKNOWN and therefore
     * false. Transitional states such as ENABLING or DISABLING hit the default branch and return
     * without a notification refresh, so the flag keeps its last settled value.
     */
    private class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                case WifiManager.WIFI_STATE_ENABLED:
                    wifiEnabled = true;
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                case WifiManager.WIFI_STATE_UNKNOWN:
                    wifiEnabled = false;
                    break;
                default:
                    return;
            }
            updateNotification();
        }
    }

    /**
     * Static entry point that other components use to deliver an action string to this service.
     * onStartCommand compares literal strings, so callers must pass exactly those action names.
     */
    public static class ActionSender extends BaseActionSender {

        public static void send(Context context, String action) {
            sendAction(context, TrackService.class, action);
        }
    }

    private SimpleDateFormat dateFormat;
    private TrackServiceState trackingStatus;
    private TrackUploader sampleStore;
    private LogManager logger;

    /**
     * These two flags only feed the notification. onCreate overwrites them through
     * startForegroundNotification2, and after that the receivers keep them current.
     */
    private boolean gpsEnabled = true;
    private boolean wifiEnabled = true;
    /**
     * Set after the first registration in onStartCommand, so the receivers are registered once per
     * service instance and only after every start check has passed.
     */
    private boolean receiversRegistered;

    private BroadcastReceiver wifiReceiver;
    private BroadcastReceiver providersReceiver;

    private StringPref lastLocationSetting;
    private BooleanPref bufferEnabled;
    private BooleanPref vectorEnabled;
    private BooleanPref autostartEnabled;
    private BooleanPref sdkBlocked;
    private BooleanPref sdkEnabled;
    private BooleanPref manualEnabled;
    private StringPref deviceIdSetting;

    private IntPref trackingTimeout;
    private IntPref parkingRadius;

    private CompositeSubscription subscriptions;
    /**
     * Non-null and subscribed while suspicion runs. startSuspicion checks it to avoid a second
     * stream, and every stop path unsubscribes it and sets it to null.
     */
    private Subscription suspicionSubscription;

    private MotionActivityChecker sensorUtils;

    private GeofenceBinder geofencing;
    private ParkingChecker parkingChecker;

    /**
     * Highest location timestamp seen so far, passed into each input model so the time it receives
     * never goes backwards. The stop paths shown do not reset it.
     */
    private long lastTimestamp;

    private Date startDate;
    private Date endDate;
    /**
     * Volatile because saveSamples writes it on an io thread while the main thread resets and
     * reads it in startTracking and stopTracking. It starts at 1, so sample 1 carries the start
     * date, and a value above 1 means at least one sample was saved this session.
     */
    private volatile int sampleNumber = 1;
    /**
     * Random id picked once per tracking session and stamped on every sample of that session.
     */
    private long uniqueId;

    private Timer timer;
    private TimeCounter trackingTimer;
    /**
     * Wall-clock millis at which tracking started, or 0 when idle. saveSamples passes it to
     * TimeoutChecker.isStale to end overlong sessions.
     */
    private long trackingStartTime;
    /**
     * Last sample built by saveSamples. stopTracking saves it again as the closing sample with an
     * end date.
     */
    private Sample currentSample;

    /**
     * Returns null, so the service can only be started, never bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Preference handles are fetched once here and read live later through getValue. The initial
     * notification is built from the GPS and Wi-Fi state read at this point.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sampleStore = TrackUploader.getInstance(this.getApplicationContext());
        logger = LogManager.getInstance(this.getApplicationContext());
        dateFormat = DateFormatFactory.createDateFormat();
        trackingStatus = TrackServiceState.getInstance();
        geofencing = new GeofenceManager(getApplicationContext());

        lastLocationSetting = SharedPrefsModule.init(getApplicationContext()).getParkingLocationPref();
        sdkBlocked = SharedPrefsModule.init(getApplicationContext()).getSdkBlockedPref();
        sdkEnabled = SharedPrefsModule.init(getApplicationContext()).getSdkEnabledPref();
        parkingRadius = SharedPrefsModule.init(getApplicationContext()).getAccuracyPref();
        vectorEnabled = SharedPrefsModule.init(getApplicationContext()).getSensorsFullPref();
        autostartEnabled = SharedPrefsModule.init(getApplicationContext()).getAutostartOnPref();
        trackingTimeout = SharedPrefsModule.init(getApplicationContext()).getStopTrackingTimeoutPref();
        deviceIdSetting = SharedPrefsModule.init(getApplicationContext()).getDeviceIdPref();
        bufferEnabled = SharedPrefsModule.init(getApplicationContext()).getNeedSendLogsPref();
        manualEnabled = SharedPrefsModule.init(getApplicationContext()).getSdkManualEnabledPref();

        logMessage("[Create]");
        startForegroundNotification2();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();

        // The start checks run in a fixed order: blocked, then device id, then enabled, then
        // permissions. The first three log and exit before any receiver, sensor or stream is
        // created.
        if (isSdkBlocked()) {
            logMessage("[onStartCommand] Sdk has blocked --> exit");
            return START_STICKY;
        }
        if (!isDeviceIdSet()) {
            logMessage("[onStartCommand] device Id Invalid --> exit");
            return START_STICKY;
        }
        if (!isSdkEnabled()) {
            logMessage("[onStartCommand] Sdk has disabled --> exit");
            // The disable-geofence action tears down alarms, geofence, streams and sensors, but
            // keeps stored samples and logs, unlike ACTION_STOP_AND_CLEAR.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("TrackService.ActionSender.ACTION_DISABLE_GEOFENCE")) {
                stopTrackingAndClear();
            }
            showNotificationRequest();
            stopIfNotForeground();
            // START_NOT_STICKY so the system does not recreate a service whose SDK is disabled.
            return START_NOT_STICKY;
        }
        if (PermissionChecker.isAnyPermissionMissing(getApplicationContext())) {
            requestPermission();
            logMessage("[Start Command] Need permissions --> exit");
            return START_STICKY;
        }
        // Registration is delayed until every check has passed, so a blocked or disabled SDK never
        // listens for provider or Wi-Fi changes.
        if (!receiversRegistered) {
            createTrueSingle();
            receiversRegistered = true;
        }
        // A null intent is how the system restarts a sticky service. When neither tracking nor
        // suspicion is active, the saved location and geofence are re-armed instead of starting
        // anything new.
        if (intent == null) {
            if (!trackingStatus.isTrackingEnabled() && !trackingStatus.isSuspicionEnabled()) {
                saveCurrentLocation();
            }
            sendIsInProgress();
            return START_STICKY;
        }

        String action = intent.getAction();
        logMessage("[Start Command] Action = " + action);

        // Any unrecognised action falls into the default branch, which shares its body with
        // ACTION_START_SUSPICION and starts suspicion only when idle.
        // ACTION_START_CHECKING_PARKING is written after default but still matches by its own
        // label. ACTION_START and ACTION_GET_LAST_VALUES break out so the UI receives the current
        // in-progress flag.
        switch (action) {
            case "TrackService.ActionSender.ACTION_STOP":
                // A plain stop saves the current location, which re-arms the geofence and parking
                // check. The next case stops without saving it.
                stopTracking(true, false);
                return START_STICKY;
            case "TrackService.ActionSender.ACTION_STOP_WITHOUT_AUTOSTART":
                stopTracking(false, true);
                return START_STICKY;
            case "TrackService.ActionSender.ACTION_START":
                startTracking();
                break;
            case "TrackService.ActionSender.ACTION_REINIT_GEOFENCE":
                reinitGeofence();
                return START_STICKY;
            case "TrackService.ActionSender.ACTION_RESTART":
                restartTracking();
                return START_STICKY;
            case "TrackService.ActionSender.ACTION_STOP_AND_CLEAR":
                stopTrackingAndClearSamples();
                return START_STICKY;
            case "TrackService.ActionSender.ACTION_GET_LAST_VALUES":
                break;
            case "TrackService.ActionSender.ACTION_START_SUSPICION":
            default:
                if (!trackingStatus.isTrackingEnabled() && !trackingStatus.isSuspicionEnabled()) {
                    startSuspicion();
                }
                break;
            case "TrackService.ActionSender.ACTION_START_CHECKING_PARKING":
                startCheckingPosition();
                return START_STICKY;
        }
        sendIsInProgress();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // When all checks pass, this is a normal stop that also saves the location. Otherwise
        // nothing is saved, but every stream, sensor, timer and mode flag is still released, so
        // the shared state does not report modes that have ended.
        if (!isSdkBlocked() && isDeviceIdSet() && isSdkEnabled()) {
            logMessage("[Destroy]");
            stopTracking(true, true);
        } else {
            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
            if (suspicionSubscription != null) {
                suspicionSubscription.unsubscribe();
                suspicionSubscription = null;
            }
            if (sensorUtils != null) {
                sensorUtils.stopSensors();
                sensorUtils.stopLocation();
            }
            if (timer != null) {
                timer.cancel();
            }
            stopCheckingPosition();
            trackingStatus.setTrackingEnabled(false);
            trackingStatus.setSuspicionEnabled(false);
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops and saves when the app task is swiped away. unregisterReceivers nulls its fields,
        // so the later call from onDestroy does nothing.
        if (!isSdkBlocked() && isDeviceIdSet() && isSdkEnabled()) {
            logMessage("[Task Removed]");
            stopTracking(true, true);
        }
        unregisterReceivers();
        super.onTaskRemoved(rootIntent);
    }

    private void requestPermission() {
        TrackingUpdateDataReceiver.sendRequestPermission(this);
    }

    /**
     * Retries an action through a broadcast to TrackingBroadcastReceiver after 60000 ms (one
     * minute). It also clears the checker's last location.
     */
    private void addAlarm(String action) {
        logMessage("[Add Alarm] Action: " + action);
        AlarmScheduler.scheduleDelayed(this, TrackingBroadcastReceiver.class, action, 60000L);
        if (sensorUtils != null) {
            sensorUtils.clearLastLocation();
        }
    }

    private void cancelAlarm(String action) {
        logMessage("[Cancel Alarm] Action: " + action);
        AlarmScheduler.cancelBroadcast(this, TrackingBroadcastReceiver.class, action);
    }

    /**
     * The parking flag is set before the condition, so its isParkingEnabled test always passes
     * here. The checker starts only when neither tracking nor suspicion runs and GPS is on. Any
     * existing checker is stopped and replaced.
     */
    private void startCheckingPosition() {
        trackingStatus.setParkingEnabled(true);
        logMessage("[Start Checking Position] GPS enabled == " + GpsUtils.isGpsEnabled(getApplicationContext()) + " State is " + trackingStatus.toString());
        if (!trackingStatus.isTrackingEnabled() && !trackingStatus.isSuspicionEnabled() && trackingStatus.isParkingEnabled() && GpsUtils.isGpsEnabled(getApplicationContext())) {
            if (parkingChecker != null) {
                parkingChecker.stop();
            }
            parkingChecker = new ParkingChecker();
            parkingChecker.start();
        } else {
            logMessage("[startCheckingPosition] Can't be started");
        }
    }

    private void stopCheckingPosition() {
        logMessage("[Stop Checking Position]");
        if (parkingChecker != null) {
            parkingChecker.stop();
            parkingChecker = null;
        }
        trackingStatus.setParkingEnabled(false);
    }

    /**
     * Rebinds the geofence around the stored parking location. With no stored location it falls
     * back to a parking check, whose UNKNOWN branch stores the first fix it gets.
     */
    private void reinitGeofence() {
        logMessage("[reinit geofence]");
        if (trackingStatus.isTrackingEnabled() || sdkBlocked.getValue() || !sdkEnabled.getValue()) {
            logMessage("[reinit geofence] Tracking is running or sdk has blocked-> geofence not reinit");
            return;
        }
        final GpsTrackLocation gpsLocation = GpsTrackLocation.from(lastLocationSetting.getValue());

        if (gpsLocation == null) {
            startCheckingPosition();
            return;
        }

        final Location location = GpsTrackLocation.to(gpsLocation);
        checkGeofence(location);
    }

    /**
     * Called with a buffer of two fast-speed flags from the suspicion stream. The contents are
     * unused, because the arrival of the buffer is itself the trigger. startTracking then
     * unsubscribes the suspicion stream.
     */
    private void onSuspicionSpeed(List<Boolean> flags) {
        logMessage("[Start Suspicion] Speed > 9km --> Start tracking");
        startTracking();
        sendIsInProgress();
    }

    /**
     * Runs only when autostart is on. With no sensor checker or no fix, it retries suspicion in a
     * minute. Otherwise it stores the fix as JSON in preferences, binds a geofence around it, and
     * starts the parking checker that compares new fixes against it.
     */
    private void saveCurrentLocation() {
        if (!autostartEnabled.getValue()) {
            logMessage("[Save Current Location] Autostart is off --> Don't saving current position");
            return;
        }
        if (sensorUtils == null) {
            logMessage("[Save Current Location] SensorUtils == null --> Try save later");
            addAlarm("TrackService.ActionSender.ACTION_START_SUSPICION");
            return;
        }
        final Location location = sensorUtils.getLastLocation();
        logMessage("[Save Current Location] Location = " + location);
        if (location == null) {
            addAlarm("TrackService.ActionSender.ACTION_START_SUSPICION");
            return;
        }

        final Moshi moshi = new Moshi.Builder().build();
        final JsonAdapter<GpsTrackLocation> jsonAdapter = moshi.adapter(GpsTrackLocation.class);
        final String json = jsonAdapter.toJson(new GpsTrackLocation(location));

        lastLocationSetting.setValue(json);
        checkGeofence(location);
        startCheckingPosition();
    }

    /**
     * No schedulers are set, so bind runs on the caller's thread. A failed Status or an error
     * schedules suspicion again through an alarm.
     */
    private void checkGeofence(Location location) {
        Observable.just(location)
                .flatMap(geofencing::bind)
                .subscribe(this::onGeofenceStatus, this::onGeofenceError);

    }

    private void onGeofenceStatus(Status status) {
        if (!status.isSuccess()) {
            // Ok, restart suspicion
            addAlarm("TrackService.ActionSender.ACTION_START_SUSPICION");
        }
        logMessage(status.toString());
    }

    private void onGeofenceError(Throwable throwable) {
        logMessage("[Start Geofenceing] Throwable: " + StackTraceFormatter.formatStackTrace(throwable));
        addAlarm("TrackService.ActionSender.ACTION_START_SUSPICION");
    }

    /**
     * Drops messages while any permission is missing. The "TS:" prefix separates these lines from
     * the parking checker's "DD:" lines, which skip this check.
     */
    private void logMessage(String message) {
        if (!PermissionChecker.isAnyPermissionMissing(this)) {
            logger.log(String.format("TS: %s", message));
        }
    }

    /**
     * Stops without saving the location, then goes straight back to suspicion.
     */
    private void restartTracking() {
        logMessage("[Restart Tracking]");
        stopTracking(false, true);
        startSuspicion();
    }

    /**
     * A TimeoutException means no fast reading arrived for 210 s, so the device is treated as
     * parked and its location is saved. Other errors retry suspicion in a minute. The suspicion
     * flag is cleared first so that startCheckingPosition, reached through saveCurrentLocation,
     * sees an idle state. Location updates stop only after the fix has been read.
     */
    private void onSuspicionError(Throwable throwable) {
        logMessage("[Start Suspicion] Error: " + StackTraceFormatter.formatStackTrace(throwable));
        trackingStatus.setSuspicionEnabled(false);

        if (throwable instanceof TimeoutException) {
            saveCurrentLocation();
        } else {
            throwable.printStackTrace();
            addAlarm("TrackService.ActionSender.ACTION_START_SUSPICION");
        }
        if (suspicionSubscription != null) {
            suspicionSubscription.unsubscribe();
            suspicionSubscription = null;
        }
        if (sensorUtils != null) {
            sensorUtils.stopLocation();
        }
    }

    /**
     * Only logs each fast reading as it passes through the suspicion stream.
     */
    private void stopSelfSafely(Boolean speed) {
        logMessage("[Start Suspicion] Speed flag: " + speed);
    }

    /**
     * Trace of the stream: every 5 s it reads the last location, drops a repeat of the same
     * Location object, maps it to speed > 2.5 m/s and keeps only true values. timeout(210 s) fails
     * if no true value arrives in that time, counted from subscription and then between values.
     * buffer(2) emits after two fast readings: slow at 5 s, fast at 10 s and fast at 15 s makes it
     * emit at 15 s. init runs before the suspicion flag is set, because init only builds sensors
     * while both flags are false.
     */
    private void startSuspicion() {
        logMessage("[Start Suspicion]");
        if (suspicionSubscription != null && !suspicionSubscription.isUnsubscribed()) {
            logMessage("[Start Suspicion] suspicionObservable != null === " + (suspicionSubscription != null));
            return;
        }
        if (!GpsUtils.isGpsEnabled(getApplicationContext())) {
            logMessage("[Start Suspicion] gps has disabled --> exit");
            return;
        }
        stopCheckingPosition();
        init();
        trackingStatus.setSuspicionEnabled(true);
        trackingStatus.setParkingEnabled(false);
        sensorUtils.startLocation();

        suspicionSubscription = Observable.interval(5, TimeUnit.SECONDS)
                .map(this::getSensorLocation)
                .distinctUntilChanged()
                .map(TrackService::isSpeedAbove)
                .filter(TrackService::consume)
                .timeout(210, TimeUnit.SECONDS)
                .doOnNext(this::stopSelfSafely)
                .buffer(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuspicionSpeed, this::onSuspicionError);
    }

    /**
     * May return null before the first fix. distinctUntilChanged runs before the null test, so
     * consecutive nulls collapse into one.
     */
    private Location getSensorLocation(Long tick) {
        return sensorUtils.getLastLocation();
    }

    /**
     * Location speed is in m/s, so 2.5 m/s equals 9 km/h, the threshold named in the log text.
     */
    private static Boolean isSpeedAbove(Location loc) {
        return loc != null && loc.getSpeed() > 2.5;
    }

    /**
     * Identity predicate that lets only true speed flags through.
     */
    private static Boolean consume(Boolean speed) {
        return speed;
    }

    /**
     * Both the enabled flag and the manual flag must be true. Like the two checks below, each call
     * also writes a log line.
     */
    private boolean isSdkEnabled() {
        logMessage("[Check Sdk Enabled] Has enabled - " + sdkEnabled.getValue() + " manual - " + manualEnabled.getValue());
        return sdkEnabled.getValue() && manualEnabled.getValue();
    }

    /**
     * Fails for a null or empty device id.
     */
    private boolean isDeviceIdSet() {
        logMessage("[Check Device Id] Device id - " + deviceIdSetting.getValue());
        return !TextUtils.isEmpty(deviceIdSetting.getValue());
    }

    private boolean isSdkBlocked() {
        logMessage("[Check Sdk Blocked] Has blocked - " + sdkBlocked.getValue());
        return sdkBlocked.getValue();
    }

    /**
     * Full teardown: it cancels both retry alarms, unbinds the geofence, stops streams, sensors,
     * the parking checker and the clock, and resets Rules. It saves no location or closing sample,
     * and it sets sensorUtils to null so the next start builds a fresh one.
     */
    private void stopTrackingAndClear() {
        logMessage("[Stop Tracking And Clear]");

        cancelAlarm("TrackService.ActionSender.ACTION_START_SUSPICION");
        cancelAlarm("TrackService.ActionSender.ACTION_START_CHECKING_PARKING");

        geofencing.unbind();

        trackingStatus.setTrackingEnabled(false);
        trackingStatus.setParkingEnabled(false);
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        if (suspicionSubscription != null) {
            suspicionSubscription.unsubscribe();
            suspicionSubscription = null;
            trackingStatus.setSuspicionEnabled(false);
        }

        if (sensorUtils != null) {
            sensorUtils.stopSensors();
            sensorUtils.stopLocation();
            sensorUtils = null;
        }
        stopCheckingPosition();
        if (timer != null) {
            timer.cancel();
        }
        currentSample = null;
        Rules.clear();
        trackingStartTime = 0;
    }

    /**
     * Same teardown as stopTrackingAndClear, plus an invalid-device-id broadcast, an asynchronous
     * delete of the "SampleTable" rows and deletion of the log files. currentSample is cleared
     * before the delete, so a later stopTracking cannot write a closing sample back.
     */
    private void stopTrackingAndClearSamples() {
        logMessage("[Stop Tracking And Clear]");

        cancelAlarm("TrackService.ActionSender.ACTION_START_SUSPICION");
        cancelAlarm("TrackService.ActionSender.ACTION_START_CHECKING_PARKING");

        geofencing.unbind();

        trackingStatus.setTrackingEnabled(false);
        trackingStatus.setParkingEnabled(false);
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        if (suspicionSubscription != null) {
            suspicionSubscription.unsubscribe();
            suspicionSubscription = null;
            trackingStatus.setSuspicionEnabled(false);
        }

        if (sensorUtils != null) {
            sensorUtils.stopSensors();
            sensorUtils.stopLocation();
            sensorUtils = null;
        }
        stopCheckingPosition();
        sendInvalidDeviceId();

        if (timer != null) {
            timer.cancel();
        }
        currentSample = null;
        sampleStore.deleteSamples("SampleTable")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRowsDeleted, this::onStopAndClearError);
        logger.deleteLogFiles();
        Rules.clear();
        trackingStartTime = 0;
    }

    /**
     * The track counter is incremented even when the call then returns early because tracking is
     * already on or GPS is off. Tracking is marked enabled before the geofence is unbound and the
     * parking check is stopped, so neither can restart while tracking runs.
     */
    private void startTracking() {
        if (Tracking.eventListener != null) {
            Tracking.eventListener.onHeartBit();
        }

        logMessage("[Start Tracking]");
        int sdkTrackCount = SharedPrefsModule.init(this).getSdkTrackCountPref().getValue();
        SharedPrefsModule.init(this).getSdkTrackCountPref().setValue(sdkTrackCount + 1);
        if (trackingStatus.isTrackingEnabled()) {
            logMessage("[Start Tracking] Tracking has already started --> return");
            return;
        }

        if (!GpsUtils.isGpsEnabled(getApplicationContext())) {
            logMessage("[Start Tracking] gps has disabled --> exit");
            return;
        }
        if (Tracking.listener != null) {
            Tracking.listener.onStartTracking();
        }

        trackingStatus.setTrackingEnabled(true);
        trackingStatus.setParkingEnabled(false);
        geofencing.unbind();
        stopCheckingPosition();
        sampleNumber = 1;
        startDate = new Date();
        endDate = null;

        uniqueId = DeviceInfo.pickRandomId();
        subscriptions = new CompositeSubscription();

        updateNotification();
        // A running suspicion's sensor checker is reused, with location already started. This test
        // must come before the suspicion flag is cleared below, or the checker would always be
        // rebuilt.
        if (sensorUtils == null || !trackingStatus.isSuspicionEnabled()) {
            initSensorUtils();
            sensorUtils.startLocation();
        }
        if (!this.sensorUtils.isStarted()) {
            sensorUtils.startSensors();
        }

        if (suspicionSubscription != null) {
            suspicionSubscription.unsubscribe();
            suspicionSubscription = null;
            trackingStatus.setSuspicionEnabled(false);
        }

        // The start time is set before the streams so that the first saveSamples call has a
        // reference for its staleness check.
        trackingStartTime = System.currentTimeMillis();
        addSubscription(startSpeedSampling());
        addSubscription(startTimeoutWatch());
        addSubscription(startDistanceSampling());
        startTimerTask();

        SystemService.SystemServiceActionSender.sendAction(this, "SystemService.ActionSender.ACTION_HEART_BIT");
    }

    /**
     * subscriptions must already exist. startTracking creates a fresh CompositeSubscription for
     * each session, and the stop paths unsubscribe it as a whole.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Every 2 s it sends the current speed to the UI. A missing track becomes
     * GpsTrackLocation.EMPTY, so the UI still receives a value, and onBackpressureLatest keeps
     * only the newest reading if the main thread falls behind.
     */
    private Subscription startSpeedSampling() {
        return Observable.interval(2000, TimeUnit.MILLISECONDS)
                .map(this::getGpsTrackLocationTick)
                .map(TrackService::nonNullLocation)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::sendSpeed, this::onSpeedError);
    }

    private GpsTrackLocation getGpsTrackLocationTick(Long tick) {
        return sensorUtils.getGpsTrack();
    }

    @NonNull
    private static GpsTrackLocation nonNullLocation(GpsTrackLocation notNullLocation) {
        return notNullLocation != null ? notNullLocation : GpsTrackLocation.EMPTY;
    }

    private void sendSpeed(GpsTrackLocation loc) {
        // The km/h value is cast to int, dropping the fraction rather than rounding it.
        TrackingUpdateDataReceiver.sendSpeed(this, (int) UnitConverter.mpsToKmh(loc.getSpeed()));
    }

    private void onSpeedError(Throwable throwable) {
        logError("[Getting Speed And Send To Ui]", throwable);
    }

    /**
     * Any stream error restarts tracking without saving the location. stopTracking closes the
     * current sample, and startTracking opens a new session with a new uniqueId.
     */
    private void logError(final String message, final Throwable throwable) {
        logMessage(message + " Error: " + StackTraceFormatter.formatStackTrace(throwable));
        stopTracking(false, true);
        startTracking();
    }

    /**
     * Same speed filter as suspicion, but the timeout is the preference value in minutes, read
     * once when tracking starts. With a value of 5, five minutes without a reading above 2.5 m/s
     * raises TimeoutException, which stops tracking.
     */
    private Subscription startTimeoutWatch() {

        return Observable.interval(5, TimeUnit.SECONDS)
                .map(this::getSensorLocationTick)
                .distinctUntilChanged()
                .map(TrackService::isSpeedAboveThreshold)
                .filter(TrackService::identityFlag)
                .timeout(trackingTimeout.getValue(), TimeUnit.MINUTES)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TrackService::ignoreSpeedFlag, this::onTimeoutError);
    }

    private Location getSensorLocationTick(Long tick) {
        return sensorUtils.getLastLocation();
    }

    private static Boolean isSpeedAboveThreshold(Location loc) {
        return loc != null && loc.getSpeed() > 2.5;
    }

    private static Boolean identityFlag(Boolean speedFlag) {
        return speedFlag;
    }

    // Values only keep the timeout from firing; nothing else to do with them.
    private static void ignoreSpeedFlag(Boolean speedFlag) {
    }

    /**
     * The inactivity timeout is the normal end of a trip, so the stop saves the location. Any
     * other error restarts tracking through logError.
     */
    private void onTimeoutError(Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            logMessage("[Stop Tracking When Speed < 9 By Timeout] - TimeoutEx -> stopTracking");
            stopTracking(true, true);
        } else {
            logError("[Stop Tracking When Speed < 9 By Timeout]", throwable);
        }
    }

    /**
     * Sends "0.00" first so the UI resets. Every 200 ms it reads the GPS track, drops nulls and
     * consecutive equal values, and turns each new fix into a SpeedPoint. buffer emits a list
     * every 2 s, so about ten points at most and an empty list when no new fix arrived. Distance
     * is sent before the batch is saved on an io thread.
     */
    private Subscription startDistanceSampling() {
        TrackingUpdateDataReceiver.sendDistance(TrackService.this,
                String.format(Locale.getDefault(), "%.2f", 0.0));
        return Observable.interval(200, TimeUnit.MILLISECONDS)
                .map(this::getGpsTrackLocation)
                .filter(TrackService::isLocationPresent)
                .distinctUntilChanged()
                .map(this::toSpeedPoint)
                .buffer(2, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .doOnNext(this::sendDistance)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(this::saveSamples, this::onDistanceError);
    }

    private GpsTrackLocation getGpsTrackLocation(Long tick) {
        return sensorUtils.getGpsTrack();
    }

    private static Boolean isLocationPresent(GpsTrackLocation loc) {
        return loc != null;
    }

    /**
     * lastTimestamp only moves forward: fixes stamped 100 then 90 both build their input model
     * with 100. Sensor vectors are read only when the full sensor preference is on. The SpeedPoint
     * timestamp is the current Unix second, not the fix time.
     */
    private SpeedPoint toSpeedPoint(GpsTrackLocation location) {
        if (location.getTimestamp() > lastTimestamp) {
            lastTimestamp = location.getTimestamp();
        }
        VectorEvent accelEvent = vectorEnabled.getValue() ? sensorUtils.getAccelerometer() : new VectorEvent();
        VectorEvent magnEvent = vectorEnabled.getValue() ? sensorUtils.getGyroscope() : new VectorEvent();
        OutputModel outputModel = Rules.work(InputModelBuilder.buildInputModel(location, accelEvent, magnEvent, lastTimestamp), vectorEnabled.getValue());
        return new SpeedPoint(outputModel, TimeUtils.currentUnixSeconds(), accelEvent, magnEvent);
    }

    /**
     * Empty batches are skipped. Otherwise only the last point's running value is sent, converted
     * by mmToMetres and formatted with two decimals.
     */
    private void sendDistance(List<SpeedPoint> points) {
        if (points.isEmpty()) {
            return;
        }

        TrackingUpdateDataReceiver.sendDistance(this,
                String.format("%.2f",
                        UnitConverter.mmToMetres(points.get(points.size() - 1).model.getRunningM()))
        );
    }

    private void onDistanceError(Throwable throwable) {
        logError("[Showing Distance And Saving Points]", throwable);
    }

    /**
     * Runs on an io thread. When the session is stale, the stop is posted to the main thread,
     * where the other stopTracking calls run, and the batch is discarded.
     */
    private void saveSamples(List<SpeedPoint> pointList) {
        if (TimeoutChecker.isStale(trackingStartTime)) {
            AndroidSchedulers.mainThread().createWorker().schedule(() -> stopTracking(true, false));
            logMessage("Stop tracking because tracking time longer 2 hours");
            return;
        }

        if (pointList.isEmpty()) {
            return;
        }
        // One Sample is built from the whole batch. With the buffer preference on, a batch of 10
        // points stores 11 rows (10 outputs plus the sample); with it off, only the sample is
        // stored.
        List<OutputModel> outputList = new ArrayList<>(pointList.size());
        for (SpeedPoint p : pointList) {
            outputList.add(p.model);
        }
        List<Object> resultList = new ArrayList<>();
        // outputList has the same size as pointList, so this is the last point, whose sensor
        // vectors and timestamp describe the sample.
        SpeedPoint point = pointList.get(outputList.size() - 1);
        Sample sample = Rules.doSample(outputList, vectorEnabled.getValue(), point.event, point.event1);
        sample.setNumber(sampleNumber);
        sample.setUniqueId(uniqueId);
        sample.setTickTimestamp(pointList.get(pointList.size() - 1).timestamp);
        // Only the first sample of a session carries the start date. The closing copy in
        // stopTracking carries the end date.
        if (sampleNumber == 1) {
            sample.setStartDate(dateFormat.format(startDate));
        }
        // The device id is read from preferences again for every batch rather than cached.
        String deviceId = SharedPrefsModule.init(this).getDeviceIdPref().getValue();
        sample.setDeviceId(deviceId);
        sampleNumber++;
        currentSample = sample;
        if (bufferEnabled.getValue()) {
            resultList.addAll(outputList);
        }
        resultList.add(sample);
        sampleStore.saveSamples(resultList);
    }

    /**
     * Resets the UI clock, then ticks every second after a one-second delay on the Timer's own
     * background thread. Each session creates a new Timer, and stopTracking cancels the old one.
     */
    private void startTimerTask() {
        sendTime("00:00:00");
        trackingTimer = TimeCounter.parse("00:00:00");
        timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        trackingTimer.tick();
                        sendTime(trackingTimer.toString());
                    }
                },
                1000, 1000);
    }

    private void sendTime(String time) {
        TrackingUpdateDataReceiver.sendTime(this, time);
    }

    /**
     * The order matters. The tracking flag is cleared and broadcast first, and the suspicion flag
     * is cleared next, so that saveCurrentLocation's parking start sees an idle state. The
     * location is saved before location updates stop, so the last fix is still available. Unlike
     * the clear paths, sensorUtils is stopped but kept.
     */
    private void stopTracking(boolean save, boolean enableAutostart) {

        logMessage("[Stop Tracking]");
        if (Tracking.listener != null) {
            Tracking.listener.onStopTracking();
        }
        trackingStatus.setTrackingEnabled(false);
        sendIsInProgress();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }

        if (suspicionSubscription != null) {
            suspicionSubscription.unsubscribe();
            suspicionSubscription = null;
            trackingStatus.setSuspicionEnabled(false);
        }
        if (save) {
            saveCurrentLocation();
        }
        if (sensorUtils != null) {
            sensorUtils.stopSensors();
            sensorUtils.stopLocation();
        }

        updateNotification();
        sendTrackingStopped();
        if (timer != null) {
            timer.cancel();
        }
        // Runs only when at least one batch was saved. After samples 1, 2 and 3, sampleNumber is
        // 4, so the closing copy of sample 3 is stored as number 4 with the end date, and an
        // upload is requested.
        if (sampleNumber > 1 && currentSample != null) {
            endDate = new Date();
            currentSample.setEndDate(dateFormat.format(endDate));
            currentSample.setNumber(sampleNumber);
            List<Object> list = new ArrayList<>();
            list.add(currentSample);
            sampleStore.saveSamples(list);
            UploadService.uploadIfEnabled(this);
        }
        Rules.clear();
        sampleNumber = 1;
        trackingStartTime = 0;

        SystemService.SystemServiceActionSender.sendAction(this, "SystemService.ActionSender.ACTION_HEART_BIT");
    }

    /**
     * Broadcasts only the tracking flag, not the suspicion or parking state.
     */
    private void sendIsInProgress() {
        TrackingUpdateDataReceiver.sendIsInProgress(this, trackingStatus.isTrackingEnabled());
    }

    private void sendInvalidDeviceId() {
        TrackingUpdateDataReceiver.sendInvalidDeviceId(this);
    }

    private void sendTrackingStopped() {
        TrackingUpdateDataReceiver.sendTrackingHasStoped(this);
    }

    private void onRowsDeleted(DeleteResult deleteResult) {
        logMessage(String.format("[Stop Tracking And Clear] %d number of rows has deleted", deleteResult.numberOfRowsDeleted()));
    }

    private void onStopAndClearError(Throwable throwable) {
        logMessage("[Stop Tracking And Clear] Error: " + StackTraceFormatter.formatStackTrace(throwable));
        throwable.printStackTrace();
    }

    /**
     * Reads the real GPS and Wi-Fi state before building the first notification. Id 100 is shared
     * with updateNotification and showNotificationRequest, so they replace or remove this same
     * notification.
     */
    private void startForegroundNotification2() {
        gpsEnabled = GpsUtils.isGpsEnabled(getApplicationContext());
        wifiEnabled = NetworkUtils.isWifiEnabled(getApplicationContext());
        Notification builder = NotificationHelper.getInstance(this).buildStatusNotification(trackingStatus.isTrackingEnabled(), wifiEnabled, gpsEnabled);
        startForeground(100,
                builder);
    }

    private void showNotificationRequest() {
        NotificationHelper.getInstance(this).stopForegroundService(this, 100);
    }

    /**
     * Posting again under id 100 replaces the current notification with one built from the current
     * flags.
     */
    private void updateNotification() {
        Notification notification = NotificationHelper.getInstance(this).rebuildNotification(trackingStatus.isTrackingEnabled(), wifiEnabled, gpsEnabled);
        NotificationManagerCompat.from(this).notify(100, notification);
    }

    /**
     * Builds a new sensor checker only when idle, so an active tracking or suspicion keeps its
     * sensors and cached location.
     */
    private void init() {
        logMessage("[Init]");
        if (!trackingStatus.isSuspicionEnabled() && !trackingStatus.isTrackingEnabled()) {
            initSensorUtils();
        }
    }

    /**
     * The old checker's location and sensor listeners are stopped before it is replaced, so none
     * stay registered. The full sensor flag is read fresh from preferences at this point.
     */
    private void initSensorUtils() {
        logMessage("[Init SensorUtils]");
        if (sensorUtils != null) {
            sensorUtils.stopLocation();
            sensorUtils.stopSensors();
            sensorUtils = null;
        }

        sensorUtils = new MotionActivityChecker(this, SharedPrefsModule.init(getApplicationContext())
                .getSensorsFullPref()
                .getValue());
    }

    /**
     * WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so the Wi-Fi receiver gets the current
     * state as soon as it is registered.
     */
    private void createTrueSingle() {
        providersReceiver = new ProvidersReceiver();
        wifiReceiver = new WifiReceiver();
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        registerReceiver(providersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * Fields are set to null after unregistering, so a second call, such as onTaskRemoved followed
     * by onDestroy, does not unregister twice.
     */
    private void unregisterReceivers() {
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        if (providersReceiver != null) {
            unregisterReceiver(providersReceiver);
            providersReceiver = null;
        }
    }

    /**
     * UNKNOWN is the result when no stored reference location can be read.
     */
    private enum ParkingPosition {
        INSIDE,
        OUTSIDE,
        UNKNOWN,
    }

    /**
     * A one-shot check. It listens to GPS and network updates for up to 3 minutes, and the first
     * fix decides the outcome. Every outcome stops listening. INSIDE, UNKNOWN, timeout and error
     * re-arm a parking check in a minute, while OUTSIDE starts suspicion.
     */
    private class ParkingChecker {

        private Subscription subscription;
        private LocationManager locationManager;

        /**
         * Read once when the checker is created, and compared in metres against the
         * distanceBetween result.
         */
        private final float radius = parkingRadius.getValue();

        /**
         * Only fixes matter here. Provider status callbacks are ignored, and a null location is
         * skipped.
         */
        private LocationListener locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    handleLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        /**
         * Updates are requested at a minimum of 5000 ms and 10 m on both providers. The 3-minute
         * timer bounds how long the check waits for any fix.
         */
        private void start() {
            trackingStatus.setParkingEnabled(true);
            if (subscription != null && !subscription.isUnsubscribed()) {
                logParking("[Start Checking Parking] CheckPosition has work already");
                return;
            }
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);

            subscription = Observable.timer(3, TimeUnit.MINUTES)
                    .subscribe(this::onTimeout, this::onError);

        }

        /**
         * INSIDE means the device is still near the stored spot, so the check is repeated in a
         * minute. OUTSIDE clears the parking flag and sends ACTION_START_SUSPICION through
         * onStartCommand, which starts suspicion only when idle. UNKNOWN stores this fix as the
         * new reference so that the next check has a point to compare against.
         */
        private void handleLocation(@NonNull Location location) {
            logParking("[Checking Parking] Obtain new location " + location);
            ParkingPosition position = classify(location);
            logParking("[Checking Parking] Position is " + position.name());
            switch (position) {
                case INSIDE:
                    addAlarm("TrackService.ActionSender.ACTION_START_CHECKING_PARKING");
                    stop();
                    break;
                case OUTSIDE:
                    logParking("[Checking Parking] Send start tracking service");
                    stop();
                    trackingStatus.setParkingEnabled(false);
                    TrackService.ActionSender.send(TrackService.this, "TrackService.ActionSender.ACTION_START_SUSPICION");
                    break;
                case UNKNOWN:
                    final Moshi moshi = new Moshi.Builder().build();
                    final JsonAdapter<GpsTrackLocation> jsonAdapter = moshi.adapter(GpsTrackLocation.class);
                    final String json = jsonAdapter.toJson(new GpsTrackLocation(location));

                    lastLocationSetting.setValue(json);
                    addAlarm("TrackService.ActionSender.ACTION_START_CHECKING_PARKING");
                    stop();
                    break;
            }

        }

        /**
         * No fix arrived within 3 minutes, so the check is re-armed in a minute. stop removes the
         * listener again, which is harmless.
         */
        private void onTimeout(Long tick) {
            logParking("[Checking Parking] timeout");
            locationManager.removeUpdates(locationListener);
            addAlarm("TrackService.ActionSender.ACTION_START_CHECKING_PARKING");
            stop();
        }

        /**
         * Unlike logMessage, these lines are written even while permissions are missing.
         */
        private void logParking(String message) {
            logger.log(String.format("DD: %s", message));
        }

        private void onError(@NonNull Throwable throwable) {
            logParking("[Checking Parking] Error: " + StackTraceFormatter.formatStackTrace(throwable));
            addAlarm("TrackService.ActionSender.ACTION_START_CHECKING_PARKING");
            throwable.printStackTrace();
            stop();
        }

        /**
         * distanceBetween writes the distance in metres to result[0] and the initial bearing to
         * result[1]. With a 100 m radius, 150 m returns OUTSIDE, while 100 m exactly returns
         * INSIDE because the test is strictly greater.
         */
        private ParkingPosition classify(Location location) {
            String lastLocationJson = lastLocationSetting.getValue();

            if (TextUtils.isEmpty(lastLocationJson)) {
                return ParkingPosition.UNKNOWN;
            }
            final Moshi moshi = new Moshi.Builder().build();
            final JsonAdapter<GpsTrackLocation> jsonAdapter = moshi.adapter(GpsTrackLocation.class);

            GpsTrackLocation lastLocation;
            try {
                lastLocation = jsonAdapter.fromJson(lastLocationJson);
            } catch (IOException e) {
                e.printStackTrace();
                return ParkingPosition.UNKNOWN;
            }

            float[] result = new float[2];
            Location.distanceBetween(
                    lastLocation.getLatitude(), lastLocation.getLongitude(),
                    location.getLatitude(), location.getLongitude(),
                    result
            );
            if (result[0] > radius) {
                return ParkingPosition.OUTSIDE;
            }
            return ParkingPosition.INSIDE;
        }

        /**
         * Safe to call repeatedly, since both fields are nulled. It does not clear the parking
         * flag; stopCheckingPosition does that.
         */
        private void stop() {
            logParking("[Stop Checking Parking]");
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
                locationManager = null;
            }
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }

        }

    }

}
