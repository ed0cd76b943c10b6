/*
 * Turns incoming Firebase push messages into a system notification that opens MainActivity.
 * onMessageReceived takes the alert text from the data map and the type from a JSON params list
 * through getType. It then subscribes to dataService.getProfile() and builds and posts the
 * notification inside the success callback, so nothing appears until that observable emits.
 * dataService must be injected in onCreate before any message is handled. The subscription field
 * is shared with onDestroy, which cancels it when the service goes away.
 */
package com.pelnorix.cardif.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class CardifMessagingService extends FirebaseMessagingService {

    /**
     * Filled by App.component().inject in onCreate; it is null until then.
     */
    @Inject DataService dataService;

    /**
     * Looked up as a key inside the params list, not in the message's data map.
     */
    public static final String TYPE = "object_type";
    /**
     * Data-map key whose value becomes the notification's content text, and it may be null.
     */
    public static final String MESSAGE = "alert";
    public static final String PARAMS = "params";
    /**
     * Both values are milliseconds and are passed together as the array given to setVibrate.
     */
    public static final long PUSH_VIBRO_TIMES_ON = 300;
    public static final long PUSH_VIBRO_TIMES_OFF = 300;
    /**
     * Channel id that is registered and attached only on Android 8 and later.
     */
    private static final String CHANNEL_ID = "push";

    /**
     * Holds the most recent profile subscription so onDestroy can cancel it; each handled message
     * overwrites this reference.
     */
    private Subscription subscription;

    @Override
    public void onCreate() {
        super.onCreate();
        App.component().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null when no message has been handled yet or after an earlier cleanup.
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        if (message.getData() != null) {
            // The value is null when params is absent, empty or holds no object_type entry, and it
            // is still put into the intent.
            final String type = getType(message);
            final String messageText = message.getData().get(MESSAGE);
            final Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("type", type);
            Observable<Profile> profileObservable = dataService.getProfile();
            final long[] pattern = {PUSH_VIBRO_TIMES_ON,PUSH_VIBRO_TIMES_OFF};
            // The notification is built in onNext, so every emission of the profile observable
            // posts one; errors only print a stack trace.
            subscription = profileObservable.subscribe(new Action1<Profile>() {
                @Override
                public void call(Profile loadedProfile) {
                    // The request code is the current time truncated to int, so each push gets a
                    // distinct PendingIntent and does not reuse an older one that holds a previous
                    // type extra.
                    PendingIntent pIntent = PendingIntent.getActivity(CardifMessagingService.this, (int) System.currentTimeMillis(), intent, 0);
                    Notification.Builder builder = new Notification.Builder(CardifMessagingService.this)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setSmallIcon(R.drawable.ic_stars)
                            .setAutoCancel(true).setVibrate(pattern)
                            .setContentText(messageText)
                            .setContentIntent(pIntent)
                            .setDefaults(Notification.DEFAULT_SOUND);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Android 8+ shows no notification without a channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                        builder.setChannelId(CHANNEL_ID);
                    }
                    // The fixed id 0 makes each new push replace the one already shown instead of
                    // stacking.
                    notificationManager.notify(0, builder.getNotification());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Parses the params JSON into a list of Param and returns the value of the first entry whose
     * key is object_type, or null. For example, [{"key":"object_type","value":"Event"}] yields
     * "Event". Gson returns null for a null string, and malformed JSON throws out of
     * onMessageReceived.
     */
    private String getType(RemoteMessage message) {
        String messageParams = message.getData().get(PARAMS);
        List<Param> params = new Gson().fromJson(messageParams, new TypeToken<List<Param>>() {}.getType());
        if (params != null && !params.isEmpty()) {
            for (Param param : params) {
                if (TYPE.equals(param.key)) {
                    return param.value;
                }
            }
        }
        return null;
    }
}
