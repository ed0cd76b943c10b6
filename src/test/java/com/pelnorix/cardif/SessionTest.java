/*
 * Robolectric tests that start MainActivity against the local CardifApiServer and check which
 * fragment fills R.id.content_main, or which activity is started next, for a given server state.
 * Before starting the screen, each test sets that state up: a manufacturer and model, device
 * telematics for the account, a logged-out session or a minimum app version. Every test runs
 * between AppTestSupport.setUp and tearDown. Server state that a test changes and that would
 * outlive it, such as the minimum version, is put back in a finally block.
 */
package com.pelnorix.cardif;

import static com.pelnorix.cardif.AppTestSupport.click;
import static com.pelnorix.cardif.AppTestSupport.server;
import static com.pelnorix.cardif.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;
import com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdFragment;
import com.pelnorix.cardif.ui.screens.block.BlockFragment;
import com.pelnorix.cardif.ui.screens.timeline.TimelineFragment;
import com.pelnorix.cardif.ui.screens.vin.VinFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen as the server's answers steer it: the VIN and the OBD agreement it asks for
 * first, a session the server no longer knows (401), an app older than the server serves (1005),
 * and the UserStatus header that marks a device-telematics user.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Returns the fragment now in the main container, or null if there is none; callers only test
     * it with instanceof, so Object is enough.
     */
    private static Object content(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * An empty Intent carries no extras, so the screen MainActivity shows is decided by the stored
     * session and the server's answers alone.
     */
    private static MainActivity startMain() {
        return start(MainActivity.class, new Intent());
    }

    /**
     * Builds the view of row 0 of the most recent AlertDialog's list, clicks it, then idles so the
     * choice is applied. It throws if no dialog is showing (null) or if the latest dialog is not
     * an AlertDialog.
     */
    private static void pickFirst() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppTestSupport.idle();
    }

    @Test
    public void vinWithBrandAndModelOpensTheTimeline() {
        // The brand and model picks below take row 0 of each list, and the profile check expects
        // that row to be this brand and model.
        int brand = server.addManufacturer("Lada");
        server.addModel(brand, "Vesta");
        // The account is registered with an empty VIN, which is why the main screen opens on the
        // VIN form rather than on the timeline.
        App.component().dataServices().registration("", AppTestSupport.newEmail(), "secret1").toBlocking().first();
        MainActivity main = startMain();
        assertTrue(content(main) instanceof VinFragment);

        click(main, R.id.vin_brand);
        pickFirst();
        click(main, R.id.vin_model);
        pickFirst();
        AppTestSupport.type(main, R.id.vin_number, AppTestSupport.newVin());
        // The VIN is typed only after both picks, so the button submits a complete brand, model
        // and number.
        click(main, R.id.vin_button);

        assertTrue(content(main) instanceof TimelineFragment);
        Profile profile = App.component().dataServices().getProfile().toBlocking().first();
        assertEquals("Vesta", profile.getCarModel());
        // The VIN screen asks for no mileage.
        assertNull(profile.getMileage());
    }

    @Test
    public void deviceUserAgreesToTheObdTermsBeforeTheTimeline() {
        String email = AppTestSupport.signUp();
        // Marking the account as device telematics is what puts the OBD agreement in front of the
        // timeline.
        server.setDeviceTelematics(email, 12.6f);
        MainActivity main = startMain();
        assertTrue(content(main) instanceof AgreementObdFragment);

        // Accepting the agreement is the only step between it and the timeline.
        click(main, R.id.agreement_view_button);
        assertTrue(content(main) instanceof TimelineFragment);
    }

    @Test
    public void sessionUnknownToTheServerSignsOut() {
        AppTestSupport.signUp();
        // The session is dropped on the server before MainActivity starts, so the screen's first
        // request meets a session the server no longer knows.
        App.component().dataServices().logout().toBlocking().first();
        MainActivity main = startMain();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        // Starting the intent the main screen produced checks that it reaches a working entrance
        // with the registration form.
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start(EntranceActivity.class, next).findViewById(R.id.registration_button) != null);
    }

    @Test
    public void outdatedAppIsBlocked() {
        AppTestSupport.signUp();
        // The server now demands version 4, and the main screen is expected to answer with
        // BlockFragment instead of its normal content.
        server.setMinAppVersion(4);
        try {
            MainActivity main = startMain();
            assertTrue(content(main) instanceof BlockFragment);
        } finally {
            // Reset in finally so that later tests on the same server are not blocked when an
            // assertion fails.
            server.setMinAppVersion(0);
        }
    }
}
