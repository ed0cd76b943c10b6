/*
 * Acts as a command-driven coordinator: callers start it with an action string, usually through
 * SystemServiceActionSender, and onStartCommand dispatches on it to store settings or identifiers
 * in SharedPrefsModule or to forward start, stop and geofence commands to TrackService. It also
 * runs the heart bit, a status report (battery, network, GPS, root and mock flags) sent through
 * TrackUploader, whose reply sets the logging and SDK-enabled flags and then starts an upload
 * through UploadService. Repetition comes from an AlarmScheduler alarm that restarts this service
 * with the heart-bit action; it is armed when tracking stops or the SDK is manually enabled and
 * cancelled when tracking starts or the SDK is disabled. After every command, the manual-enabled
 * preference decides whether the service stays sticky or stops itself.
 */
package com.pelnorix.android.tracking.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pelnorix.android.sdk.Settings;
import com.pelnorix.android.sdk.Tracking;
import com.pelnorix.android.sdk.TrackingUpdateDataReceiver;
import com.pelnorix.android.tracking.base.BaseService;
import com.pelnorix.android.tracking.base.TrackService;
import com.pelnorix.android.tracking.base.TrackServiceState;
import com.pelnorix.android.tracking.data.TrackUploader;
import com.pelnorix.android.tracking.data.api.models.rest.HeartBitResult;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.utils.AlarmScheduler;
import com.pelnorix.android.tracking.utils.BatteryUtils;
import com.pelnorix.android.tracking.utils.GpsUtils;
import com.pelnorix.android.tracking.utils.NetworkUtils;
import com.pelnorix.android.tracking.utils.NotificationHelper;
import com.pelnorix.android.tracking.utils.PermissionChecker;
import com.pelnorix.android.tracking.utils.RootDetector;
import com.pelnorix.android.tracking.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemService extends BaseService {

    /**
     * Listens to the SDK's UI-update broadcast only to learn that tracking has stopped; every
     * other callback does nothing. On a stop it sends one heart bit at once and arms the repeating
     * alarm.
     */
    private TrackingUpdateDataReceiver trackingReceiver = new TrackingUpdateDataReceiver() {
        @Override
        protected void onSpeedUpdate(String speed) {

        }

        @Override
        protected void progressChanges(boolean progressVisibility) {

        }

        @Override
        protected void timerResult(String text) {

        }

        @Override
        protected void distanceChanges(String s) {

        }

        @Override
        protected void requestPermissions() {

        }

        @Override
        protected void trackingHasStopped() {
            startHeartBitRepeating();
        }

        @Override
        protected void invalidDeviceID() {

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this service instance.
        registerReceiver(trackingReceiver, new IntentFilter("com.pelnorix.android.sdk.update.ui.action"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(trackingReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before the action check, so every start reaches it, including one with a null
        // intent or a null action.
        startForegroundNotification();
        Log.d("TAG", " System service start command -> " + intent);
        if (intent != null) {
            if (intent.getAction() == null) {
                // A start without an action returns here, skipping both the sticky check and the
                // stop at the end.
                return START_NOT_STICKY;
            }

            final String action = intent.getAction();
            logMessage("SS: [Start Command] Action = " + action);

            // An unknown action matches no case, does no work and still falls through to the
            // sticky check below.
            switch (action) {
                case "SystemService.ActionSender.ACTION_INITIALIZE_SETTINGS":
                    handleSettingsIntent(intent);
                    break;
                case "SystemService.ActionSender.ACTION_HEART_BIT":
                    sendHeartBit();
                    break;
                case "SystemService.ActionSender.ACTION_SET_DEVICE_ID":
                    setDeviceId(intent);
                    break;
                case "SystemService.ActionSender.ACTION_CLEAR_DEVICE_ID":
                    // TrackService is told to stop and clear before the stored device id is
                    // removed.
                    TrackService.ActionSender.send(this, "TrackService.ActionSender.ACTION_STOP_AND_CLEAR");
                    clearDeviceId();
                    break;
                case "SystemService.ActionSender.ACTION_START_TRACKING":
                    TrackService.ActionSender.send(this, "TrackService.ActionSender.ACTION_START");
                    // Tracking and the heart bit are kept apart: starting tracking cancels the
                    // alarm, and sendHeartBit also cancels it if it finds tracking enabled.
                    cancelHeartBitRepeating();
                    break;
                case "SystemService.ActionSender.ACTION_STOP_TRACKING":
                    TrackService.ActionSender.send(this, "TrackService.ActionSender.ACTION_STOP");
                    break;
                case "SystemService.ActionSender.ACTION_SET_AD_ID":
                    setAdvertisingId(intent);
                    break;
                case "SystemService.ActionSender.ACTION_CLEAR_AD_ID":
                    clearAdvertisingId();
                    break;
                case "SystemService.ActionSender.ACTION_MANUAL_ENABLE_SDK":
                    handleManualEnable(intent);
                    break;
            }

            // While the SDK is manually enabled the service stays in the foreground and is restarted by the system
            if(SharedPrefsModule.init(this).getSdkManualEnabledPref().getValue()){
                return START_STICKY;
            }
            // Otherwise the foreground notification is removed, the service stops itself if
            // nothing keeps it in the foreground, and START_NOT_STICKY keeps the system from
            // restarting it.
            NotificationHelper.getInstance(this).stopForegroundService(this, 100);
            stopIfNotForeground();
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    private void handleSettingsIntent(Intent intent) {
        // Without the settings extra the command is ignored entirely, so neither the settings are
        // saved nor the root check runs.
        if (intent.getParcelableExtra("SystemService.ActionSender.EX_SETTINGS") == null) return;
        saveSettings((Settings) intent.getParcelableExtra("SystemService.ActionSender.EX_SETTINGS"));
        createTrueSingle();
    }

    private void saveSettings(@NonNull final Settings settings){

        logMessage("SS: [Save Settings]");

        // Every call overwrites all four preferences with the values from the given Settings;
        // nothing is merged with earlier values.
        SharedPrefsModule.init(this).getSensorsFullPref().setValue(settings.isSensorFull);
        SharedPrefsModule.init(this).getStopTrackingTimeoutPref().setValue(settings.stopTrackingTimeout);
        SharedPrefsModule.init(this).getAccuracyPref().setValue(settings.accuracy);
        SharedPrefsModule.init(this).getAutostartOnPref().setValue(settings.autoStartOn);
    }

    /**
     * Runs on the main thread (see observeOn in sendHeartBit). The server reply sets two flags:
     * with logging off, stored logs are wiped at once, and enableTracking chooses between
     * reinitialising and disabling geofences.
     */
    private void handleHeartBitResult(HeartBitResult data) {

        SharedPrefsModule.init(getApplicationContext()).getNeedSendLogsPref().setValue(data.enableLogging);
        SharedPrefsModule.init(getApplicationContext()).getSdkEnabledPref().setValue(data.enableTracking);

        if (!data.enableLogging) {
            LogManager.getInstance(getApplicationContext()).clearAllLogs();
        }

        if (data.enableTracking) {
            TrackService.ActionSender.send(getApplicationContext(), "TrackService.ActionSender.ACTION_REINIT_GEOFENCE");
        } else {
            TrackService.ActionSender.send(getApplicationContext(), "TrackService.ActionSender.ACTION_DISABLE_GEOFENCE");
        }

        logMessage("[Heart Bit] Result is " + data.toString());
    }

    private void logMessage(@NonNull final String message) {
        logError(message, null);
    }

    /**
     * While any permission is missing nothing is written, so messages from that period are
     * dropped; logMessage passes a null throwable.
     */
    private void logError(@NonNull final String error, @Nullable Throwable throwable) {
        if (PermissionChecker.isAnyPermissionMissing(this)) return;
        final LogManager logManager = LogManager.getInstance(getApplicationContext());
        logManager.logException("SS: " + error, throwable);
    }

    private void onSendDataError(@NonNull final Throwable throwable) {
        logError("[Heart Bit] Send data throwable: ", throwable);
        throwable.printStackTrace();
    }

    /**
     * Logs are cleared before the id is checked, so even a rejected null or empty id wipes
     * existing logs. A rejected id leaves the previously stored id in place and only notifies the
     * event listener.
     */
    private void setDeviceId(@NonNull final Intent intent) {
        final String deviceId = intent.getStringExtra("SystemService.ActionSender.DEVICE_ID");
        LogManager.getInstance(getApplicationContext()).clearAllLogs();

        final boolean validateId = StringUtils.isNotEmpty(deviceId);

        final String message;
        if (validateId) {
            SharedPrefsModule.init(this).getDeviceIdPref().setValue(deviceId);
            message = "SS: [Set DeviceID] DeviceId valid";
        } else {
            if (Tracking.eventListener != null) {
                Tracking.eventListener.tryingToSetEmptyDeviceID();
            }
            message = "SS: [Set DeviceID] DeviceId invalid. Token will not be set!";
        }

        logMessage(message);
    }

    /**
     * Only ever sets the blocked flag to true on a rooted device; this method never sets it back
     * to false.
     */
    private void createTrueSingle() {

        if (RootDetector.isDeviceRooted()) {
            logMessage("SS [initialize] Device has rooted --> Sdk has blocked");
            SharedPrefsModule.init(getApplicationContext()).getSdkBlockedPref().setValue(true);
        }
    }

    /**
     * The extra is stored as read, with no emptiness check, unlike setDeviceId.
     */
    private void setAdvertisingId(@NonNull final Intent intent) {
        String advertisingId = intent.getStringExtra("SystemService.ActionSender.ADVERTISING_ID");
        SharedPrefsModule.init(this).getAdIdPref().setValue(advertisingId);
    }

    private void clearAdvertisingId() {
        SharedPrefsModule.init(this).getAdIdPref().remove();
    }

    /**
     * A missing extra reads as false, that is, a disable. The flag is saved first so the sticky
     * check at the end of onStartCommand sees the new value. Enabling starts the heart bit,
     * suspicion and geofences; disabling turns geofences off and cancels the alarm.
     */
    private void handleManualEnable(Intent intent){
        final boolean state = intent.getBooleanExtra("SystemService.ActionSender.EX_MANUAL_SDK_ENABLE", false);
        SharedPrefsModule.init(this).getSdkManualEnabledPref().setValue(state);
        if(state){
            startHeartBitRepeating();
            TrackService.ActionSender.send(this, "TrackService.ActionSender.ACTION_START_SUSPICION");
            TrackService.ActionSender.send(getApplicationContext(), "TrackService.ActionSender.ACTION_REINIT_GEOFENCE");
        } else {
            TrackService.ActionSender.send(getApplicationContext(), "TrackService.ActionSender.ACTION_DISABLE_GEOFENCE");
            cancelHeartBitRepeating();
        }
    }

    private void clearDeviceId() {
        SharedPrefsModule.init(this).getDeviceIdPref().remove();
        LogManager.getInstance(getApplicationContext()).clearAllLogs();
        logMessage("SS: [Set DeviceID] DeviceId has deleted");
    }

    /**
     * One heart bit goes out now rather than waiting for the first alarm; the interval is set
     * inside AlarmScheduler.
     */
    private void startHeartBitRepeating() {
        logMessage("[Initialize Heart Bit Repeating]");
        sendHeartBit();
        AlarmScheduler.scheduleRepeating(this, SystemService.class, "SystemService.ActionSender.ACTION_HEART_BIT");
    }

    private void cancelHeartBitRepeating() {
        logMessage("[Cancel Heart Bit Repeating]");
        AlarmScheduler.cancelService(this, SystemService.class, "SystemService.ActionSender.ACTION_HEART_BIT");
    }

    /**
     * The listener is notified before any guard, so onHeartBit fires even when nothing is sent.
     * The guards run in order: network, permissions, tracking state, device id.
     */
    private void sendHeartBit() {

        if(Tracking.eventListener != null){
            Tracking.eventListener.onHeartBit();
        }

        if (!NetworkUtils.isNetworkAvailable(this)) return;
        if (PermissionChecker.isAnyPermissionMissing(this)) return;

        boolean trackingEnabled = TrackServiceState.getInstance().isTrackingEnabled();
        // When tracking is running, the heart bit cancels its own repeating alarm, so a leftover
        // alarm does not keep firing.
        if (trackingEnabled) {
            logMessage("[Heart Bit] can't started because tracking has enabled.");
            cancelHeartBitRepeating();
            return;
        }

        final String deviceId = SharedPrefsModule.init(this).getDeviceIdPref().getValue();
        if (TextUtils.isEmpty(deviceId)) {
            logMessage("[Heart Bit] can't started because device id is empty.");
            return;
        }

        double batteryPercent = BatteryUtils.getBatteryLevel(this);
        boolean isWiFiOn = NetworkUtils.isWifiEnabled(this);
        boolean isGpsProviderOn = GpsUtils.isGpsProviderEnabled(this);
        boolean isInternetEnabled = NetworkUtils.isInternetEnabled(this);
        boolean isLocationServiceOn = GpsUtils.isLocationServiceEnabled(this);
        boolean isDeviceRooted = RootDetector.isDeviceRooted();
        boolean isMocked = SharedPrefsModule.init(this).getSdkMockLocationPref().getValue();
        // The version string is sent exactly as written here.
        String version = "1.5(68)";

        // Geofence reinitialisation is requested on every heart bit that passes the guards, before
        // the server reply is known.
        TrackService.ActionSender.send(getApplicationContext(),
                "TrackService.ActionSender.ACTION_REINIT_GEOFENCE");
        // The request runs on the io scheduler and results arrive on the main thread.
        // doOnCompleted fires before the subscriber's completion, so the upload starts and then
        // success is logged. An error skips both startUpload and onHeartBitDataSent. The returned
        // subscription is not kept.
        TrackUploader.getInstance(getApplicationContext())
                .sendHeartBit(batteryPercent,
                        isWiFiOn, isGpsProviderOn, isInternetEnabled,
                        isLocationServiceOn, isDeviceRooted, isMocked, version)
                .doOnCompleted(() -> startUpload())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleHeartBitResult(data),
                        throwable -> onSendDataError(throwable),
                        () -> onHeartBitDataSent());
    }

    private void onHeartBitDataSent() {
        LogManager.getInstance(getApplicationContext()).log("[Heart Bit] Data has sent successful");
    }

    private void startUpload() {
        // uploadIfEnabled starts nothing when no network is available.
        UploadService.uploadIfEnabled(getApplicationContext());
    }

    /**
     * Builds start intents for this service; each method sets the action and extras whose keys
     * onStartCommand and its handlers read back.
     */
    public static class SystemServiceActionSender extends BaseActionSender {
        public static void initializeSettings(Context context, Settings settings) {
            Intent i = new Intent(context, SystemService.class);
            i.setAction("SystemService.ActionSender.ACTION_INITIALIZE_SETTINGS");
            i.putExtra("SystemService.ActionSender.EX_SETTINGS", settings);
            startService(context, i);
        }

        /**
         * For actions that carry no extras, such as the heart bit or start and stop tracking.
         */
        public static void sendAction(Context context, String action) {
            sendAction(context, SystemService.class, action);
        }

        public static void setManualSdkEnabled(Context context, boolean sdkState) {
            Intent i = new Intent(context, SystemService.class);
            i.setAction("SystemService.ActionSender.ACTION_MANUAL_ENABLE_SDK");
            i.putExtra("SystemService.ActionSender.EX_MANUAL_SDK_ENABLE", sdkState);
            startService(context, i);
        }

        public static void setDeviceId(Context context, String deviceId){
            Intent i = new Intent(context, SystemService.class);
            i.setAction("SystemService.ActionSender.ACTION_SET_DEVICE_ID");
            i.putExtra("SystemService.ActionSender.DEVICE_ID", deviceId);
            startService(context, i);
        }

        public static void setAdvertisingId(Context context, String advertisingId) {
            Intent i = new Intent(context, SystemService.class);
            i.setAction("SystemService.ActionSender.ACTION_SET_AD_ID");
            i.putExtra("SystemService.ActionSender.ADVERTISING_ID", advertisingId);
            startService(context, i);
        }
    }
}
