/*
 * Base for services that go to the foreground as soon as they are created: onCreate shows the
 * default notification and, on Android O and later, starts the service in the foreground with it
 * and records that in a flag. Subclasses call stopIfNotForeground to end themselves. Before O that
 * stops the service at once; on O or later it stops the service three seconds later, and only if
 * the flag was never set.
 */
package com.pelnorix.android.tracking.base;

import android.app.Notification;
import android.app.Service;
import android.os.Build;
import android.util.Log;

import com.pelnorix.android.tracking.utils.NotificationHelper;

import java.util.concurrent.TimeUnit;

import rx.Single;

public abstract class BaseService extends Service {

    private boolean foregroundStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    /**
     * The emitted value is ignored; the parameter only lets this method act as the subscriber of
     * the delayed Single.
     */
    private void stopSelfSafely(Boolean stopped) {
        stopSelf();
    }

    private static Single<Boolean> createTrueSingle() {
        return Single.just(true);
    }

    /**
     * Shows a notification in a status bar and starts service in foreground. This should be called once for each service
     * on it's {@link Service#onCreate()}
     */
    protected void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationHelper.getInstance(this).buildDefaultNotification();

            Log.e("NOTIFICATION", "Base service");

            startForeground(100, notification);
            foregroundStarted = true;
        }

    }

    protected void stopIfNotForeground(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!foregroundStarted){
                Single.defer(BaseService::createTrueSingle)
                        .delay(3, TimeUnit.SECONDS)
                        .subscribe(this::stopSelfSafely);
            }
        } else {
            stopSelf();
        }
    }
}
