/*
 * Schedules and cancels AlarmManager alarms that start a component identified by its class and an
 * action string. Both create methods build an explicit Intent with that action and wrap it in a
 * broadcast or service PendingIntent. The schedule methods register that PendingIntent, and the
 * cancel methods rebuild a matching one to remove the alarm. scheduleRepeating pairs with
 * cancelService because both use the service form, and scheduleDelayed pairs with cancelBroadcast.
 */
package com.pelnorix.android.tracking.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmScheduler {

    /**
     * The fourth argument goes into the flags slot of getBroadcast, and the request code is fixed
     * at 0, so PendingIntents built here differ only by target class and action.
     */
    public static PendingIntent createBroadcastIntent(Context context, Class classBroadcastReceiver, String alarmAction, int requestCode) {
        Intent intent = new Intent(context, classBroadcastReceiver);
        intent.setAction(alarmAction);
        return PendingIntent.getBroadcast(context, 0, intent, requestCode);
    }

    public static PendingIntent createServiceIntent(Context context, Class classBroadcastReceiver, String alarmAction, int requestCode) {
        Intent intent = new Intent(context, classBroadcastReceiver);
        intent.setAction(alarmAction);
        return PendingIntent.getService(context, 0, intent, requestCode);
    }

    public static void cancelBroadcast(Context context, Class broadcastReceiverClass, String alarmAction) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches on an equal Intent, meaning the same class and action; the
        // PendingIntent built here serves only to find the scheduled one.
        alarm.cancel(createBroadcastIntent(context, broadcastReceiverClass, alarmAction, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public static void cancelService(Context context, Class broadcastReceiverClass, String alarmAction) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(createServiceIntent(context, broadcastReceiverClass, alarmAction, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * The class must be a Service, because the alarm fires a service PendingIntent.
     */
    public static void scheduleRepeating(Context context, Class broadcastReceiverClass, String alarmAction) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first trigger is 1,800,000 ms of elapsed time since boot, so on a device that
            // has been up longer it lies in the past and fires soon. After that it repeats every
            // 30 minutes, inexactly from M on.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    AlarmManager.INTERVAL_HOUR / 2, AlarmManager.INTERVAL_HOUR / 2,
                    createServiceIntent(context,
                            broadcastReceiverClass, alarmAction, PendingIntent.FLAG_UPDATE_CURRENT));

        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    AlarmManager.INTERVAL_HOUR / 2, AlarmManager.INTERVAL_HOUR / 2,
                    createServiceIntent(context,
                            broadcastReceiverClass, alarmAction, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Wall-clock time is used, so a delayMillis of 60000 fires about one minute from now even if
     * the device sleeps; the class must be a BroadcastReceiver.
     */
    public static void scheduleDelayed(Context context, Class alarmReceiver, String alarmAction, long delayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                    createBroadcastIntent(context, alarmReceiver, alarmAction, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                    createBroadcastIntent(context, alarmReceiver, alarmAction, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
