/*
 * Carries live tracking updates to an app-supplied subclass through broadcasts limited to the
 * app's own package. Each static send method builds one intent with the shared ACTION and a TYPE
 * extra. onReceive checks the action, then picks the abstract callback by TYPE. Values of the
 * obtain-new-values type travel in their own extras, so one intent may carry any mix of progress,
 * speed, distance and timer.
 */
package com.pelnorix.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class TrackingUpdateDataReceiver extends BroadcastReceiver {
    /**
     * ACTION tags every broadcast, TYPE names the kind of event, and the EX_ keys hold the values
     * of TYPE_OBTAIN_NEW_VALUES updates.
     */
    public final static String ACTION = "com.pelnorix.android.sdk.update.ui.action",

    EX_IN_PROGRESS = "com.pelnorix.android.sdk.update.ui.in.progress",
    EX_SPEED = "com.pelnorix.android.sdk.update.ui.speed",
    EX_DISTANCE = "com.pelnorix.android.sdk.update.ui.distance",
    EX_TIMER = "com.pelnorix.android.sdk.update.ui.timer",
    TYPE = "com.pelnorix.android.sdk.update.ui.type",
    TYPE_TRACKING_HAS_STOPPED = "com.pelnorix.android.sdk.type.tracking.has.stopped",
    TYPE_REQUEST_PERMISSIONS = "com.pelnorix.android.sdk.type.request.permissions",
    TYPE_OBTAIN_NEW_VALUES = "com.pelnorix.android.sdk.type.obtain.new.values",
    TYPE_INVALID_DEVICE_ID = "com.pelnorix.android.sdk.type.invalid.deviceId";
    /**
     * Last progress flag received by this instance; it stays false until an intent carrying
     * EX_IN_PROGRESS arrives.
     */
    private boolean inProgress;

    protected abstract void timerResult(String time);

    protected abstract void onSpeedUpdate(String speed);

    protected abstract void distanceChanges(String distance);

    protected abstract void progressChanges(boolean progress);

    protected abstract void trackingHasStopped();

    protected abstract void requestPermissions();

    protected abstract void invalidDeviceID();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with another action, or with a type matching none of the four constants, fall
        // through without any callback.
        if (TrackingUpdateDataReceiver.ACTION.equals(action)) {
            String type = intent.getStringExtra(TrackingUpdateDataReceiver.TYPE);
            if (TrackingUpdateDataReceiver.TYPE_OBTAIN_NEW_VALUES.equals(type)) {
                // Each extra is tested on its own, so only the values present in the intent
                // trigger callbacks, in the order progress, speed, distance, timer. The stored
                // flag is updated before progressChanges runs, so isInProgress already returns the
                // new value inside that callback.
                if (intent.hasExtra(TrackingUpdateDataReceiver.EX_IN_PROGRESS)) {
                    inProgress = intent.getBooleanExtra(TrackingUpdateDataReceiver.EX_IN_PROGRESS, false);
                    progressChanges(inProgress);
                }
                if (intent.hasExtra(TrackingUpdateDataReceiver.EX_SPEED)) {
                    String speed = intent.getStringExtra(TrackingUpdateDataReceiver.EX_SPEED);

                    onSpeedUpdate(speed);
                }
                if (intent.hasExtra(TrackingUpdateDataReceiver.EX_DISTANCE)) {
                    String distance = intent.getStringExtra(TrackingUpdateDataReceiver.EX_DISTANCE);

                    distanceChanges(distance);
                }
                if (intent.hasExtra(TrackingUpdateDataReceiver.EX_TIMER)) {
                    String time = intent.getStringExtra(TrackingUpdateDataReceiver.EX_TIMER);

                    timerResult(time);
                }
            } else if (TrackingUpdateDataReceiver.TYPE_TRACKING_HAS_STOPPED.equals(type)) {
                trackingHasStopped();
            } else if(TYPE_INVALID_DEVICE_ID.equals(type)){
                invalidDeviceID();
            } else if(TYPE_REQUEST_PERMISSIONS.equals(type)){
                requestPermissions();
            }
        }
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public static void sendTrackingHasStoped(Context context) {

        sendValue(context, TYPE_TRACKING_HAS_STOPPED, "", "");
    }

    public static void sendSpeed(Context context, int speed) {

        // The int is sent as text, so a speed of 72 reaches onSpeedUpdate as "72".
        sendValue(context, TYPE_OBTAIN_NEW_VALUES, EX_SPEED, String.valueOf(speed));
    }

    public static void sendTime(Context context, String time) {

        sendValue(context, TYPE_OBTAIN_NEW_VALUES, EX_TIMER, time);
    }

    public static void sendInvalidDeviceId(Context context) {

        sendValue(context, TYPE_INVALID_DEVICE_ID, "", "");
    }

    public static void sendRequestPermission(Context context) {

        sendValue(context, TYPE_REQUEST_PERMISSIONS, "", "");
    }

    public static void sendDistance(Context context, String distance) {
        sendValue(context, TYPE_OBTAIN_NEW_VALUES, EX_DISTANCE, distance);
    }

    /**
     * Built by hand instead of through sendValue because the progress value is a boolean extra,
     * while sendValue only puts strings.
     */
    public static void sendIsInProgress(Context context, boolean isInProgress) {

        Intent pushIntent = new Intent();
        pushIntent.setAction(ACTION);
        pushIntent.putExtra(TYPE, TYPE_OBTAIN_NEW_VALUES);
        pushIntent.putExtra(EX_IN_PROGRESS, isInProgress);
        pushIntent.setPackage(context.getPackageName());
        context.sendBroadcast(pushIntent);
    }

    /**
     * An empty or null extra name adds no value extra, which is how the stop, permission and
     * invalid-ID events carry only their type. setPackage keeps the broadcast within the calling
     * app's package.
     */
    public static void sendValue(Context context, String type, String extra, String value) {

        Intent pushIntent = new Intent();
        pushIntent.setAction(ACTION);
        pushIntent.putExtra(TYPE, type);
        if (!TextUtils.isEmpty(extra)) {
            pushIntent.putExtra(extra, value);
        }
        pushIntent.setPackage(context.getPackageName());
        context.sendBroadcast(pushIntent);
    }
}
