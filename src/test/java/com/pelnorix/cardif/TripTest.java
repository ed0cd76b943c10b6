/*
 * Robolectric tests of the timeline's entries and the screens they open. The trips come from a
 * shared builder: 20 points, one per second, first at 50 km/h and then at 90 km/h under a limit of
 * 60. The trips are added to the local CardifApiServer for a freshly signed-up account. The tests
 * then start MainActivity or TripActivity and follow clicks to the next activity. One test also
 * runs the tracking SDK's pieces against sdkServer, to check that marking the user as not the
 * driver changes the track origin there. Another test changes the default locale and restores it
 * in finally.
 */
package com.pelnorix.cardif;

import static com.pelnorix.cardif.AppTestSupport.sdkServer;
import static com.pelnorix.cardif.AppTestSupport.server;
import static com.pelnorix.cardif.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.pelnorix.android.tracking.service.SystemService;
import com.pelnorix.cardif.server.CardifApiServer;
import com.pelnorix.cardif.ui.models.Timeline;
import com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapActivity;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;
import com.pelnorix.cardif.ui.rootscreens.survey.SurveyActivity;
import com.pelnorix.cardif.ui.rootscreens.trip.TripActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.Date;
import java.util.Locale;

/** The timeline's entries: a trip that the tracking backend passed on (its details, one of its events on the map and its origin) and a survey. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /** A point a second north at 50 km/h, then a harsh speed-up to 90 km/h where 60 is allowed. */
    private static CardifApiServer.Trip trip() {
        // The trip ends now and starts 19 s earlier, so its 20 points are one second apart.
        CardifApiServer.Trip trip = new CardifApiServer.Trip();
        trip.end = new Date();
        trip.start = new Date(trip.end.getTime() - 19_000);
        for (int i = 0; i < 20; i++) {
            // Each point is latitude, longitude, speed, speed limit and a trailing 0. The latitude
            // rises 0.0002 degrees per point, 0.0038 in all, which is about 0.42 km. Points 0 to 9
            // are at 50 and points 10 to 19 at 90, against a limit of 60.
            trip.points.add(new double[]{55.75 + i * 0.0002, 37.62, i < 10 ? 50 : 90, 60, 0});
        }
        return trip;
    }

    /**
     * Fails with the missing id in the message instead of returning null.
     */
    private static View find(View root, int id) {
        View found = root.findViewById(id);
        assertTrue("no view " + id, found != null);
        return found;
    }

    @Test
    public void timelineTripOpensItsDetailsAndAnEventOnTheMap() {
        String email = AppTestSupport.signUp();
        int id = server.addTrip(email, trip());
        // The driver agreed to promotions; the one that has just ended rated the trip, and its award shows by name.
        com.pelnorix.cardif.ui.models.Profile profile = App.component().dataServices().getProfile().toBlocking().first();
        // The profile's promotion consent is saved through the settings call before the promotion
        // exists on the server.
        profile.setPromotionAgreed(true);
        App.component().dataServices().saveSettings(new com.pelnorix.cardif.ui.models.Settings(profile)).toBlocking().first();
        // The promotion ran from one minute ago until now, so on the timeline it counts as just
        // ended.
        server.addPromotion("Safe week", "A car wash", "The safest drivers win", new Date(System.currentTimeMillis() - 60_000), new Date(), 1);
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals("Safe week", ((android.widget.TextView) find(main.findViewById(R.id.timeline_view_list), R.id.timeline_message_text)).getText().toString());

        // Clicking the trip row only asks for TripActivity, so its intent is taken from the shadow
        // and started by hand.
        find(main.findViewById(R.id.timeline_view_list), R.id.timeline_trip).performClick();
        AppTestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        Activity trip = start(TripActivity.class, next);
        // 0.42 km to a tenth; the harsh speed-up and the speeding leave at most half of the five stars.
        assertEquals("0.4 km", AppTestSupport.text(trip, R.id.description_view_distance));
        float stars = ((android.widget.RatingBar) trip.findViewById(R.id.description_view_rating)).getRating();
        // The speed-up from 50 to 90 and the speeding above 60 must lower the rating to at most
        // 2.5 stars, but not to 0.
        assertTrue(stars > 0 && stars <= 2.5f);

        ListView tips = (ListView) find(trip.findViewById(R.id.trip_view_tips), R.id.tips_view_list);
        assertTrue(tips.getCount() > 0);
        // The first tip opens one of the trip's events on the map.
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        AppTestSupport.idle();
        Activity event = AppTestSupport.startNext(trip);
        assertTrue(event instanceof EventOnMapActivity);
    }

    @Test
    public void notTheDriverChangesTheTrackOriginAndHidesTheTrip() throws Exception {
        // The SDK's clients would otherwise keep an earlier test's application and its preferences.
        for (String name : new String[]{"com.pelnorix.android.tracking.data.TrackUploader", "com.pelnorix.android.tracking.data.api.TrackingApiClient"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        String email = AppTestSupport.signUp();
        start(MainActivity.class, new Intent());
        // The system starts the SDK's service that stores the device token which the main screen hands on.
        Intent started;
        // Drains every service the app asked to start, and runs only the device-id one by building
        // SystemService and sending it one start command.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("SystemService.ActionSender.ACTION_SET_DEVICE_ID".equals(started.getAction())) {
                Robolectric.buildService(SystemService.class, started).create().startCommand(0, 1);
            }
        }
        // The tracking SDK uploaded the drive under the device token that the profile gives it.
        String device = App.component().dataServices().getProfile().toBlocking().first().getDeviceUID();
        // One millisecond timestamp serves as both the uploaded track's timestamp and the trip's
        // originalTrackId, which links the server trip to the SDK track.
        long token = System.currentTimeMillis();
        HttpURLConnection upload = (HttpURLConnection) new URL(sdkServer.url() + "/mobilesdk/incoming/incoming/upload_track/v1").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("DeviceToken", device);
        // The body is the smallest track the upload accepts here: a timestamp and an empty Points
        // array.
        upload.getOutputStream().write(("{\"Track\":{\"timestamp\":" + token + ",\"Points\":[]}}").getBytes("UTF-8"));
        assertEquals(200, upload.getResponseCode());
        CardifApiServer.Trip passed = trip();
        passed.originalTrackId = token;
        int id = server.addTrip(email, passed);

        Intent intent = new Intent().putExtra(TripActivity.TRIP_ID, id);
        Activity trip = start(TripActivity.class, intent);
        AppTestSupport.click(trip, R.id.description_view_no_driver);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1, the second entry of the dialog's list, is the choice that the assertion below
        // expects to record as "Passenger".
        dialog.getListView().performItemClick(null, 1, 1);
        AppTestSupport.idle();

        // After the choice, the SDK track carries the new origin, TripActivity finishes, and
        // fetching the trip ends in an error.
        assertEquals("Passenger", sdkServer.tracks(device).get(0).get("TrackOriginCode"));
        assertTrue(trip.isFinishing());
        // materialize turns the expected error into a notification, so toBlocking does not throw
        // and isOnError can be checked.
        assertTrue(App.component().dataServices().trip(id).materialize().toBlocking().first().isOnError());
    }

    @Test
    public void timelineOfTheWeekInAThaiLocaleListsItsTrip() {
        String email = AppTestSupport.signUp();
        int id = server.addTrip(email, trip());
        // The device locale is saved so that finally restores it even if an assertion fails.
        Locale device = Locale.getDefault();
        // The Thai locale counts years in the Buddhist era.
        Locale.setDefault(new Locale("th", "TH"));
        try {
            Date now = new Date();
            // The window is the last 7 × 86,400,000 ms, seven days, ending now, so the trip that
            // just ended falls inside it.
            Timeline week = App.component().dataServices().timeline(new Date(now.getTime() - 7 * 86_400_000L), now).toBlocking().first();
            assertEquals(1, week.events.size());
            // Exactly the added trip must come back, parsed correctly under the Thai calendar.
            assertEquals(Integer.valueOf(id), week.events.get(0).id);
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void shareWithNoPlaceForTheScreenshotLeavesTheTripOpen() {
        String email = AppTestSupport.signUp();
        int id = server.addTrip(email, trip());
        Activity trip = start(TripActivity.class, new Intent().putExtra(TripActivity.TRIP_ID, id));
        // Robolectric's media store keeps no images, so the screenshot is not saved and nothing is offered.
        ((android.support.v7.widget.Toolbar) trip.findViewById(R.id.trip_view_toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        AppTestSupport.idle();
        // No activity was started for a result, so no share chooser was offered and the trip stays
        // open.
        assertEquals(null, shadowOf(trip).getNextStartedActivityForResult());
    }

    @Test
    public void timelineSurveyIsAnsweredQuestionByQuestion() {
        AppTestSupport.signUp();
        // Each array holds a question followed by its answers; this survey has two questions with
        // two answers each.
        server.addSurvey("Tell us about your driving", new String[]{"Do you drive daily?", "Yes", "No"},
                new String[]{"Do you park outside?", "Yes", "No"});
        MainActivity main = start(MainActivity.class, new Intent());
        // The survey's title shows as the timeline notification, and clicking it starts
        // SurveyActivity.
        assertEquals("Tell us about your driving", AppTestSupport.text(main, R.id.timeline_view_notification));
        AppTestSupport.click(main, R.id.timeline_view_notification);
        Activity survey = AppTestSupport.startNext(main);
        assertTrue(survey instanceof SurveyActivity);
        assertEquals("Do you drive daily?", AppTestSupport.text(survey, R.id.survey_view_question));

        android.support.v7.widget.RecyclerView answers = survey.findViewById(R.id.survey_view_responses);
        // The RecyclerView creates no child rows until it is measured and laid out; a 480 by 800
        // layout makes row 0 exist for the click.
        answers.measure(0, 0);
        answers.layout(0, 0, 480, 800);
        answers.getChildAt(0).performClick();
        // The first answer is chosen, then the FAB moves on to the second question.
        AppTestSupport.click(survey, R.id.survey_view_fab);
        assertEquals("Do you park outside?", AppTestSupport.text(survey, R.id.survey_view_question));
    }
}
