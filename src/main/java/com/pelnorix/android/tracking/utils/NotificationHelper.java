/*
 * Builds notifications for a foreground tracking service from one NotificationCompat.Builder held
 * by a process-wide instance. On Android O and later the constructor first registers a
 * low-importance channel and ties the builder to it. Each build method sets fields on the shared
 * builder and returns a snapshot, so values set by one call, such as the icons or status text,
 * remain for the next. rebuildNotification depends on this: it changes only the status text and
 * reuses whatever the last build method set.
 */
package com.pelnorix.android.tracking.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelnorix.android.tracking.R;

public class NotificationHelper {

    /**
     * Created lazily by getInstance from the application context, so it never holds on to an
     * Activity.
     */
    private static NotificationHelper instance;
    private final Context context;
    private NotificationCompat.Builder builder;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            // This id must match the one registered in createNotificationChannel.
            builder = new NotificationCompat.Builder(context, "Service chanel id");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
    }

    /**
     * Registering an id that already exists does not create a duplicate channel; the method
     * returns null only when the notification service is unavailable.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {

        String channelId = "Service chanel id";
        String channelName = context.getString(R.string.tracking_notification_channel_name);
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_LOW);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        android.app.NotificationManager service = (android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e("NOTIFICATION", "create notification channel, before check");
        if (service != null) {
            service.createNotificationChannel(channel);
            Log.e("NOTIFICATION", "channel created. " + channelId);
            return channelId;
        }
            return null;
    }

    private void resetState() {
    }

    /**
     * Missing connectivity takes priority: both off first, then Wi-Fi off, then GPS off; only when
     * both are on does isWorkTime pick the message.
     */
    private void updateStatusText(boolean isWorkTime, boolean isWifiAvailable,
                                  boolean isGpsAvailable) {
        String mCurrentStatusMessage = null;
        if ( !isWifiAvailable && !isGpsAvailable)
            mCurrentStatusMessage = context
                    .getString(R.string.tracking_notification_wifi_gps_disabled);
        else if ( !isWifiAvailable)
            mCurrentStatusMessage = context
                    .getString(R.string.tracking_notification_wifi_disabled);
        else if ( !isGpsAvailable)
            mCurrentStatusMessage = context
                    .getString(R.string.tracking_notification_gps_disabled);
        else
            mCurrentStatusMessage = isWorkTime ? context.getString(R.string.tracking_notification_is_work)
                    : context.getString(R.string.tracking_notification_is_not_work);
        // Setting both the big-text style and the content text shows the full message when
        // expanded and a single line when collapsed.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(mCurrentStatusMessage));
        builder.setContentText(mCurrentStatusMessage);
    }

    public Notification buildDefaultNotification() {
        String title = context.getString(R.string.tracking_notification_title);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_new_rd);
        // The large icon is the drawable scaled to 128 by 128 pixels without filtering.
        builder.setSmallIcon(R.drawable.ic_status_bar)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentTitle(title);
        resetState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, the default notification is marked ongoing so the user can't swipe it
            // away.
            builder.setOngoing(true);
        }
        // Overwrites any status text that an earlier status build left on the shared builder.
        builder.setContentText(context.getText(R.string.tracking_notification_system_service));
        return builder.build();
    }

    public Notification buildStatusNotification(boolean isWorkTime, boolean isWifiAvailable,
                                                boolean isGpsAvailable) {
        // The status text is set first, and the setters that follow don't touch the text, so it
        // survives into the built notification.
        updateStatusText(isWorkTime, isWifiAvailable, isGpsAvailable);
        String title = context.getString(R.string.tracking_notification_title);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_new_rd);
        builder.setSmallIcon(R.drawable.ic_status_bar)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentTitle(title);
        resetState();
        return builder.build();
    }

    public void stopForegroundService(Service service, int transition) {
        // Passing true also removes the notification when the service leaves the foreground.
        service.stopForeground(true);
    }

    public Notification rebuildNotification(boolean isWorkTime, boolean isWifiAvailable,
                                            boolean isGpsAvailable) {
        // Only the text changes; title, icons and flags carry over from the previous build on the
        // shared builder.
        updateStatusText(isWorkTime, isWifiAvailable, isGpsAvailable);
        return builder.build();
    }
}
