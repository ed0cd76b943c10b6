/*
 * Uploads stored tracks and log archives by fanning work out as intents to itself. A plain start
 * lists track ids, queues one upload intent per id, and then queues a compress-logs intent;
 * compressing yields archive paths, and each one is queued as its own upload-archive intent. Every
 * intent first passes the same gates: an empty device id deletes all samples instead, and a
 * disabled SDK (both server and manual flags off) or running tracking skips the work. As an
 * IntentService it handles intents one at a time on a worker thread. All Rx subscriptions are
 * collected in one CompositeSubscription that onDestroy unsubscribes.
 */
package com.pelnorix.android.tracking.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pelnorix.android.sdk.Tracking;
import com.pelnorix.android.tracking.base.TrackServiceState;
import com.pelnorix.android.tracking.data.TrackUploader;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.utils.NetworkUtils;
import com.pelnorix.android.tracking.utils.NotificationHelper;
import com.pelnorix.android.tracking.utils.StackTraceFormatter;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class UploadService extends IntentService {

    /**
     * Holds every subscription the handlers create; any that are still running when the service is
     * destroyed are cancelled by onDestroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public UploadService() {
        super("UploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts made through startServiceCompat on API 26+ require startForeground soon after, so
        // it is called both here and in onHandleIntent.
        startForeground(100, NotificationHelper.getInstance(this).buildDefaultNotification());
    }

    @Override
    public void onDestroy() {
        logUploadEvent("[onDestroy]");
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        startForeground(100, NotificationHelper.getInstance(this).buildDefaultNotification());
        // With no stored device id, samples are deleted instead of uploaded; this check runs
        // before the enabled check, so deletion happens even while the SDK is disabled.
        if(TextUtils.isEmpty(SharedPrefsModule.init(getApplicationContext()).getDeviceIdPref().getValue())){
            deleteEmptyDeviceIdSamples();
            return;
        }

        // Work proceeds if either the server-set enabled flag or the manual flag is true.
        if(!SharedPrefsModule.init(getApplicationContext()).getSdkEnabledPref().getValue() &&
                !SharedPrefsModule.init(getApplicationContext()).getSdkManualEnabledPref().getValue()){
            logUploadEvent("[Handle Intent] Track has't sent to server because sdk disabled");
            return;
        }

        if(TrackServiceState.getInstance().isTrackingEnabled()){
            logUploadEvent("[Handle Intent] Track has't sent to server because Tracking has enabled");
            return;
        }

        // The action-less intent from uploadIfEnabled lands here and triggers a full pass over
        // tracks and then logs.
        if (intent == null || intent.getAction() == null) {
            logUploadEvent("[Handle Intent] Intent == null || action == null -> upload Tracks and Logs");
            prepareTracksForSend();
            return;
        }

        final String action = intent.getAction();

        logUploadEvent("[Handle Intent] action is " + action);

        if ("UploadService.ActionSender.ACTION_UPLOAD_TRACKS".equals(action)) {
            long trackUid = intent.getLongExtra("UploadService.ActionSender.EX_TRACK_UID", -1);
            // -1 is the default for a missing uid extra and is treated as a request for a full
            // pass.
            if(trackUid == -1){
                prepareTracksForSend();
                logUploadEvent("[Handle Intent] Action == -1 --> prepare for send");
            } else {
                uploadTrackByUid(trackUid);
            }
        } else if ("UploadService.ActionSender.ACTION_COMPRESS_LOGS".equals(action)) {
            compressLogs();
        } else if ("UploadService.ActionSender.ACTION_UPLOAD_ARCH".equals(action)) {
            final String archPath = intent.getStringExtra("UploadService.ActionSender.EX_ARCH_PATH");
            // A missing or empty archive path is ignored.
            if (!TextUtils.isEmpty(archPath)) uploadLogByPath(archPath);
        } else {
            prepareTracksForSend();
        }
    }

    private void prepareTracksForSend() {

        logUploadEvent("[Prepare Tracks UID For Send]");

        subscriptions.add(TrackUploader.getInstance(getApplicationContext()).getTrackIds()
                .subscribe(uids -> sendTracksUids(uids), throwable -> onPrepareTracksError(throwable)));
    }

    /**
     * Each id becomes its own queued intent, and compress-logs is queued after them; an empty list
     * still queues compress-logs.
     */
    private void sendTracksUids(@NonNull final List<Long> ids) {

        if (!ids.isEmpty()) {
            for (Long uuid : ids) {
                UploadServiceActionSender.uploadTrack(this, uuid);
                logUploadEvent("[Prepare Tracks UID For Send] Send track action uid = " + uuid);
            }
        }

        UploadServiceActionSender.sendAction(this, "UploadService.ActionSender.ACTION_COMPRESS_LOGS");

    }

    private void onPrepareTracksError(@NonNull final Throwable throwable) {
        logUploadEvent("[Prepare Tracks UID For Send] Error: " + StackTraceFormatter.formatStackTrace(throwable));
        throwable.printStackTrace();
        // Logs are still compressed even when listing track ids fails.
        UploadServiceActionSender.sendAction(this, "UploadService.ActionSender.ACTION_COMPRESS_LOGS");
    }

    private void uploadTrackByUid(long uid) {
        logUploadEvent("[Upload Track By UID] with id = " + uid);

        subscriptions.add(TrackUploader.getInstance(getApplicationContext()).uploadTrack(uid)
                .subscribe(data -> logTrackUploaded(data), throwable -> onTrackUploadError(throwable),
                        () -> onUploadTracksCompleted()));
    }

    private void logTrackUploaded(@NonNull final Boolean result) {
        logUploadEvent("[Upload Track By UID] Track  has uploaded = " + result);
    }

    private void onTrackUploadError(@NonNull final Throwable throwable) {

        if(Tracking.eventListener != null){
            Tracking.eventListener.trackUploadFailed();
        }

        logUploadEvent("[Upload Track By UID] Error: " + StackTraceFormatter.formatStackTrace(throwable));
        throwable.printStackTrace();
    }

    private void onUploadTracksCompleted() {
        logUploadEvent("[Upload Track By UID] Completed");
    }

    private void compressLogs() {

        // When the server has turned log sending off, logs are deleted instead of archived.
        if(!SharedPrefsModule.init(getApplicationContext()).getNeedSendLogsPref().getValue()){
            LogManager.getInstance(getApplicationContext()).clearAllLogs();
            return;
        }

        final Observable<List<String>> observable = LogManager.getInstance(getApplicationContext()).uploadAllLogs();

        subscriptions.add(observable.subscribe(archs -> prepareLogsForSend(archs),
                throwable -> onPrepareLogsError(throwable), () -> onPrepareLogsCompleted()));
    }

    /**
     * Each archive path is queued as a separate upload intent, handled later in queue order.
     */
    private void prepareLogsForSend(@NonNull final List<String> archs) {

        if (!archs.isEmpty()) {
            for (String path : archs) {
                UploadServiceActionSender.uploadArchive(this, path);
                logUploadEvent("[Prepare Logs Paths For Send] Send log action path = " + path);
            }
        }

        logUploadEvent("[Prepare Logs Paths For Send] Logs archives has prepared");
    }

    private void onPrepareLogsError(@NonNull final Throwable throwable) {
        logUploadEvent("[Prepare Logs Paths For Send] Error: " + StackTraceFormatter.formatStackTrace(throwable));
        throwable.printStackTrace();
    }

    private void onPrepareLogsCompleted() {
        logUploadEvent("[Prepare Logs Paths For Send] Completed");
    }

    private void uploadLogByPath(@NonNull final String path) {

        // The flag is read again at upload time, since it may have changed after the archive was
        // queued; if it is now off, all logs are deleted instead.
        if(!SharedPrefsModule.init(getApplicationContext()).getNeedSendLogsPref().getValue()){
            LogManager.getInstance(getApplicationContext()).clearAllLogs();
            return;
        }

        logUploadEvent("[Upload Log By Path] with path = " + path);
        subscriptions.add(LogManager.getInstance(getApplicationContext()).uploadOrDeleteOld(path)
                .subscribe(result -> logLogUploaded(result),
                        throwable -> onUploadLogError(throwable), () -> onUploadLogCompleted()));
    }

    private void logLogUploaded(@NonNull final Boolean result) {
        logUploadEvent("[Upload Log By Path] Result: " + result);
    }

    private void onUploadLogError(@NonNull final Throwable throwable) {
        throwable.printStackTrace();
        logUploadEvent("[Upload Log By Path] Error: " + StackTraceFormatter.formatStackTrace(throwable));
    }

    private void onUploadLogCompleted() {
        logUploadEvent("[Upload Log By Path] Completed");
    }

    private void deleteEmptyDeviceIdSamples(){
        subscriptions.add(TrackUploader.getInstance(getApplicationContext()).deleteAllSamples()
        .subscribe(result -> logDeleteResult(result), throwable -> onDeleteError(throwable),
                () -> onDeleteCompleted()));
    }

    private void logDeleteResult(@NonNull final DeleteResult result){
        logUploadEvent("[deleteSamplesWithEmptyDeviceId] Result: " + result.toString());
    }

    private void onDeleteError(@NonNull final Throwable throwable){
        logUploadEvent("[deleteSamplesWithEmptyDeviceId] Error: " + StackTraceFormatter.formatStackTrace(throwable));
        throwable.printStackTrace();
    }

    private void onDeleteCompleted(){
        logUploadEvent("[deleteSamplesWithEmptyDeviceId] Completed.");
    }

    private void logUploadEvent(@NonNull final String event){
        final LogManager syncManager = LogManager.getInstance(getApplicationContext());
        syncManager.log("US: " + event);
    }

    public static void uploadIfEnabled(@NonNull final Context ctx) {
        // Without a network nothing starts; the intent carries no action, which onHandleIntent
        // treats as a full pass.
        if (!NetworkUtils.isNetworkAvailable(ctx)) return;
        Intent i = new Intent(ctx, UploadService.class);
        startServiceCompat(ctx, i);
    }

    public static void startServiceCompat(Context context, Intent i) {
        // From API 26 a background start must go through startForegroundService, after which the
        // service must call startForeground, as onCreate and onHandleIntent do.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }

    /**
     * Each builder sets the action and extras that onHandleIntent reads back, such as the track
     * uid or the archive path.
     */
    public static class UploadServiceActionSender extends BaseActionSender {

        public static void uploadTrack(Context context, long uuid) {
            Intent i = new Intent(context, UploadService.class);
            i.setAction("UploadService.ActionSender.ACTION_UPLOAD_TRACKS");
            i.putExtra("UploadService.ActionSender.EX_TRACK_UID", uuid);
            startService(context, i);
        }

        public static void sendAction(Context context, String action) {
            sendAction(context, UploadService.class, action);
        }

        public static void uploadArchive(Context context, String archPath) {
            Intent i = new Intent(context, UploadService.class);
            i.setAction("UploadService.ActionSender.ACTION_UPLOAD_ARCH");
            i.putExtra("UploadService.ActionSender.EX_ARCH_PATH", archPath);
            startService(context, i);
        }
    }

}
