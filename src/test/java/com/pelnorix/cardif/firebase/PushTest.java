/*
 * Feeds CardifMessagingService a data message shaped as Firebase delivers it, then checks the
 * posted notification and where tapping it leads. tapNotificationOf builds the message from an
 * alert text and a params JSON array whose object_type entry is the type under test, then lets
 * queued work finish and reads the posted notification from Robolectric's shadow
 * NotificationManager. It starts MainActivity with the intent saved in the notification's
 * PendingIntent in place of a real tap. It returns the fragment in the content_main container, and
 * each test checks its class.
 */
package com.pelnorix.cardif.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.pelnorix.cardif.AppTestSupport;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;
import com.pelnorix.cardif.ui.screens.chat.ChatFragment;
import com.pelnorix.cardif.ui.screens.service.ServiceFragment;
import com.pelnorix.cardif.ui.screens.timeline.TimelineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** A data message makes the notification; tapping it opens the main screen on the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        AppTestSupport.signUp();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    private Object tapNotificationOf(String type) {
        CardifMessagingService service = Robolectric.buildService(CardifMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("alert", "A new answer from support");
        // params is a JSON array of key/value objects; for "TO" it reads
        // [{"key":"object_type","value":"TO"}].
        data.put("params", "[{\"key\":\"object_type\",\"value\":\"" + type + "\"}]");
        service.onMessageReceived(new RemoteMessage(data));
        AppTestSupport.idle();

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) looks up the notification by id 0, so the service has to post it
        // under that id for this lookup to find it.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("A new answer from support", shadowOf(notification).getContentText());
        // Android 8+ shows it only on a channel of the app.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        FragmentActivity main = (FragmentActivity) AppTestSupport.start(MainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent());
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    @Test
    public void supportOpensTheChat() {
        assertTrue(tapNotificationOf("Support") instanceof ChatFragment);
    }

    @Test
    public void eventOpensTheTimeline() {
        assertTrue(tapNotificationOf("Event") instanceof TimelineFragment);
    }

    @Test
    public void technicalInspectionOpensTheServiceMap() {
        assertTrue(tapNotificationOf("TO") instanceof ServiceFragment);
    }
}
