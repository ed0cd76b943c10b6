/*
 * Android-side helpers for the engine: building the ongoing notification from Config and app
 * resources, unregistering receivers without throwing, and converting between Android Location and
 * LocationSample. Each notification text and channel value is resolved through the same chain: a
 * string resource named in config, then a literal config value, then a fallback. fromLocation
 * clamps fix times to the present and computes a sample's age, using the monotonic clock where the
 * API level has one.
 */
package com.draradex.locationengine.apklib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.Config;
import com.draradex.locationengine.core.EngineComponents;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.apklib.EngineHolder;

/**
 * All members are static, and the class keeps no state.
 */
public final class LocationUtils {
    /**
     * Returns null when the engine holder has no config yet, so callers must handle a missing
     * notification.
     */
    public static Notification buildNotification(String exceptionTag, Context context, PendingIntent pendingIntent) {
        // A missing holder, missing components and missing config all lead to the same null
        // return.
        EngineHolder engineHolder = EngineHolder.instance;
        Config config = null;
        EngineComponents components = engineHolder != null ? engineHolder.components : null;
        if (components != null) {
            config = components.config;
        }
        if (config == null) {
            return null;
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Without config properties iconName is null, and the icon id is then 0.
        String iconName = config.properties != null ? config.properties.getProperty("icon_name", "drawable/draradex") : null;
        // Each setting ending in _name names a resource. Its id stays 0 when the setting is absent
        // or the name does not resolve, and 0 selects the next fallback.
        String tickerTextName = config.getString("ticker_text_name");
        String contentTitleName = config.getString("content_title_name");
        String contentTextName = config.getString("content_text_name");
        // The type argument is null, so iconName must carry its own type prefix, as the default
        // value does. An icon that does not resolve leaves the notification with icon id 0.
        int iconId = iconName != null ? resources.getIdentifier(iconName, null, packageName) : 0;
        int tickerTextId = tickerTextName != null ? resources.getIdentifier(tickerTextName, "string", packageName) : 0;
        int contentTitleId = contentTitleName != null ? resources.getIdentifier(contentTitleName, "string", packageName) : 0;
        int contentTextId = contentTextName != null ? resources.getIdentifier(contentTextName, "string", packageName) : 0;
        // A text is taken from a named string resource if that name resolves, then from the
        // literal config value, then from the app label fallback below.
        String tickerText = tickerTextId != 0 ? resources.getString(tickerTextId) : config.getString("ticker_text");
        String contentTitle = contentTitleId != 0 ? resources.getString(contentTitleId) : config.getString("content_title");
        String contentText = contentTextId != 0 ? resources.getString(contentTextId) : config.getString("content_text");
        if (tickerText == null || contentTitle == null || contentText == null) {
            // The label is looked up only when some text is missing, which avoids a
            // package-manager call in the common case.
            String appLabel = getAppLabel(exceptionTag, context);
            if (tickerText == null) {
                // The ticker and the content text share the same fallback sentence, built on the
                // label.
                tickerText = appLabel + " powered by Draradex";
            }
            if (contentTitle == null) {
                contentTitle = appLabel;
            }
            if (contentText == null) {
                contentText = appLabel + " powered by Draradex";
            }
        }
        // Before API 11 there is no Notification.Builder, so fields are set by hand.
        if (Build.VERSION.SDK_INT < 11) {
            // Only the icon, ticker and time are set directly. The reflective call below adds the
            // title, the text and the intent.
            Notification notification = new Notification();
            notification.icon = iconId;
            notification.tickerText = tickerText;
            notification.when = System.currentTimeMillis();
            try {
                // setLatestEventInfo is looked up reflectively because it is missing from newer SDKs
                notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class).invoke(notification, context, contentTitle, contentText, pendingIntent);
                return notification;
            } catch (Exception e) {
                // If reflection fails, the notification is still returned, just without content
                // text or intent.
                return notification;
            }
        }
        // This is the builder path for API 11 and up. The pending intent is attached in a separate
        // step.
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(iconId).setTicker(tickerText).setWhen(System.currentTimeMillis()).setContentTitle(contentTitle).setContentText(contentText);
        builder.setContentIntent(pendingIntent);
        // From API 26 a notification is shown only if it names a channel, so this branch always
        // sets one.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelIdName = config.getString("notification_channel_id_name");
            String channelNameName = config.getString("notification_channel_name_name");
            int channelIdId = channelIdName != null ? resources.getIdentifier(channelIdName, "string", packageName) : 0;
            int channelNameId = channelNameName != null ? resources.getIdentifier(channelNameName, "string", packageName) : 0;
            // The channel id and name are resolved through the same resource, literal and
            // fixed-default chain as the texts.
            String channelId = channelIdId != 0 ? resources.getString(channelIdId) : config.getString("notification_channel_id");
            String channelName = channelNameId != 0 ? resources.getString(channelNameId) : config.getString("notification_channel_name");
            // Without a configured id a fixed channel id is used, so every build that falls back
            // shares one channel.
            if (channelId == null) {
                channelId = "draradex_03022017";
            }
            if (channelName == null) {
                channelName = "Draradex";
            }
            // "notification" is the value of Context.NOTIFICATION_SERVICE.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // The channel is created only once. An existing channel keeps its current name and
            // settings.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                // Importance 2 is a low-importance channel. With badges off, the ongoing
                // notification stays unobtrusive.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, 2);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(channelId);
        } else if (Build.VERSION.SDK_INT >= 16) {
            // Before channels existed, priority -2 (minimum) plays the same low-importance role.
            builder.setPriority(-2);
        }
        // getNotification is the older name for build and returns the built notification.
        return builder.getNotification();
    }

    /**
     * Unregistering a receiver that is not registered throws. Here that is logged instead of
     * reaching the caller.
     */
    public static void unregisterReceiverQuietly(String exceptionTag, Context context, BroadcastReceiver broadcastReceiver) {
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            // The trace is printed and the exception is also logged under the caller's tag, so the
            // log shows which component hit it.
            e.printStackTrace();
            ExceptionLogger.logException(exceptionTag, e);
        }
    }

    /**
     * Never returns null. A failed lookup or a blank label falls back to the package name.
     */
    private static String getAppLabel(String exceptionTag, Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 128 asks for the manifest meta-data along with the application info.
            ApplicationInfo applicationInfo = packageManager != null ? packageManager.getApplicationInfo(packageName, 128) : null;
            if (applicationInfo != null) {
                CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                String label = applicationLabel != null ? applicationLabel.toString() : null;
                // A blank label counts as no label, so the package name is used instead.
                if (label != null && label.trim().length() == 0) {
                    label = null;
                }
                return label != null ? label : packageName;
            }
        } catch (Exception e) {
            // A lookup failure, such as a package the manager cannot find, is logged and then
            // falls through to the package name.
            ExceptionLogger.logException(exceptionTag, e);
        }
        return packageName;
    }

    /**
     * This is not an exact inverse of fromLocation: age is not carried back, and the time is
     * whatever the sample holds, possibly already clamped.
     */
    public static Location toLocation(LocationSample location) {
        // Every field is copied. Speed, bearing and accuracy are narrowed from double to float.
        Location location2 = new Location(LocationSample.providerName(location.provider));
        location2.setLatitude(location.latitude);
        location2.setLongitude(location.longitude);
        location2.setAltitude(location.altitude);
        location2.setSpeed((float) location.speed);
        location2.setBearing((float) location.bearing);
        location2.setAccuracy((float) location.accuracy);
        location2.setTime(location.time);
        // Before API 17 Location has no elapsed-realtime setter, so that field is not copied.
        if (Build.VERSION.SDK_INT >= 17) {
            location2.setElapsedRealtimeNanos(location.elapsedRealtimeNanos);
        }
        return location2;
    }

    public static LocationSample fromLocation(Location location) {
        StringBuilder sb;
        if (location == null) {
            return null;
        }
        // One wall-clock reading serves both the time clamp and, before API 17, the age, so the
        // two agree with each other.
        long currentTimeMillis = System.currentTimeMillis();
        LocationSample inVehicleLocationSample = new LocationSample();
        // A fix time in the future is clamped to now, so age is never negative. Example: now=1000
        // and fix=1200 give time 1000.
        inVehicleLocationSample.time = Math.min(currentTimeMillis, location.getTime());
        inVehicleLocationSample.provider = LocationSample.parseProvider(location.getProvider());
        inVehicleLocationSample.latitude = location.getLatitude();
        inVehicleLocationSample.longitude = location.getLongitude();
        inVehicleLocationSample.altitude = location.getAltitude();
        // The float getters widen into the sample's fields, which toLocation narrows back to
        // float.
        inVehicleLocationSample.speed = location.getSpeed();
        inVehicleLocationSample.bearing = location.getBearing();
        inVehicleLocationSample.accuracy = location.getAccuracy();
        if (Build.VERSION.SDK_INT >= 17) {
            // Example: now is 5,000,000,000 ns and the fix is at 3,000,000,000 ns, giving an age
            // of (5e9 − 3e9) / 1e6 = 2000 ms. A fix stamped after now is clamped and gets age 0.
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // Clamped the same way on the monotonic clock, so a later wall-clock change does not
            // affect age.
            inVehicleLocationSample.elapsedRealtimeNanos = Math.min(elapsedRealtimeNanos, location.getElapsedRealtimeNanos());
            // Age in milliseconds
            inVehicleLocationSample.age = (elapsedRealtimeNanos - inVehicleLocationSample.elapsedRealtimeNanos) / 1000000;
            sb = new StringBuilder("age[elapsedRealtimeNanos]=");
        } else {
            // Before API 17 age comes from wall-clock time, which can move if the system clock is
            // changed.
            inVehicleLocationSample.age = currentTimeMillis - inVehicleLocationSample.time;
            sb = new StringBuilder("age[systemTime]=");
        }
        sb.append(inVehicleLocationSample.age);
        return inVehicleLocationSample;
    }
}
