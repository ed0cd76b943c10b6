/*
 * Robolectric tests of the entrance flow, each beginning at SplashActivity. The splash is idled
 * past its delay, and the activity it starts is launched by hand. Across tests, login state comes
 * from two places: the account on the local server, and the session the app keeps in
 * SecurePreferences. Clearing only the latter gives a known account that the app has forgotten,
 * which the login and reset tests depend on. Fragments are found by their container,
 * R.id.content_main on the main screen and R.id.entrance_content on the entrance, and the result
 * of each step is checked by fragment type or by the next started activity.
 */
package com.pelnorix.cardif;

import static com.pelnorix.cardif.AppTestSupport.click;
import static com.pelnorix.cardif.AppTestSupport.server;
import static com.pelnorix.cardif.AppTestSupport.start;
import static com.pelnorix.cardif.AppTestSupport.startNext;
import static com.pelnorix.cardif.AppTestSupport.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;

import com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;
import com.pelnorix.cardif.ui.rootscreens.splash.SplashActivity;
import com.pelnorix.cardif.ui.screens.login.LoginFragment;
import com.pelnorix.cardif.ui.screens.setpassword.SetPasswordFragment;
import com.pelnorix.cardif.ui.screens.timeline.TimelineFragment;
import com.pelnorix.cardif.ui.screens.vin.VinFragment;
import com.vk.sdk.VKServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The entrance flow from the splash: registration, login, demo, forgotten password and the reset link. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Starts the splash with the given intent and idles 2100 ms of looper time, which must cover
     * the splash's delay. It then launches whatever activity the splash asked for.
     */
    private static Activity splashToNext(Intent intent) {
        SplashActivity splash = start(SplashActivity.class, intent);
        AppTestSupport.idleFor(2100);
        return startNext(splash);
    }

    /** Drops the stored session, as after a reinstall. */
    private static void signOutLocally() {
        // Clears every SecurePreferences entry in one commit. The server account stays, but the
        // app no longer has a session for it.
        new com.securepreferences.SecurePreferences(App.component().application()).edit().clear().commit();
    }

    /**
     * Cast to FragmentActivity because both the main screen and the entrance host support
     * fragments; this returns null when the container is empty.
     */
    private static Object content(Activity activity, int container) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void registrationOpensTheTimelineAndTheAccountCanLogIn() {
        // With no session stored yet, the splash must lead to the entrance.
        Activity entrance = splashToNext(new Intent(Intent.ACTION_MAIN));
        assertTrue(entrance instanceof EntranceActivity);
        type(entrance, R.id.registration_name, "WDB12345678901234");
        type(entrance, R.id.registration_email, "new@example.com");
        type(entrance, R.id.registration_password, "secret1");
        click(entrance, R.id.registration_button);

        // Registration with a VIN goes straight to the timeline, unlike the demo and social
        // sign-ins, which land on the VIN screen.
        Activity main = startNext(entrance);
        assertTrue(content(main, R.id.content_main) instanceof TimelineFragment);

        // A stored session skips the entrance on the next start.
        assertTrue(splashToNext(new Intent(Intent.ACTION_MAIN)) instanceof MainActivity);
    }

    @Test
    public void loginWithEmptyOrWrongFieldsStaysAndRightOnesOpenTheMainScreen() {
        // The account exists on the server, but after the local clear the splash falls back to the
        // entrance.
        String email = AppTestSupport.signUp();
        signOutLocally();
        Activity entrance = splashToNext(new Intent(Intent.ACTION_MAIN));
        click(entrance, R.id.registration_login);
        assertTrue(content(entrance, R.id.entrance_content) instanceof LoginFragment);

        // Pressing login with empty fields is caught before any request: the email field's
        // TextInputLayout shows an error.
        click(entrance, R.id.login_button);
        assertNotNull(((TextInputLayout) entrance.findViewById(R.id.login_email_till)).getError());
        type(entrance, R.id.login_email, email);
        type(entrance, R.id.login_password, "wrong1");
        click(entrance, R.id.login_button);
        // A wrong password produces a dialog and starts no activity, so the entrance stays in
        // front.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(entrance).getNextStartedActivity());

        // This is the password that AppTestSupport.signUp gives the account, so only now does
        // login succeed.
        type(entrance, R.id.login_password, "secret1");
        click(entrance, R.id.login_button);
        assertTrue(startNext(entrance) instanceof MainActivity);
    }

    @Test
    public void demoOpensTheVinScreen() {
        Activity entrance = splashToNext(new Intent(Intent.ACTION_MAIN));
        // The demo account has no VIN, so the main screen opens on the VIN form.
        click(entrance, R.id.registration_demo);

        Activity main = startNext(entrance);
        assertTrue(content(main, R.id.content_main) instanceof VinFragment);
        // Without a VIN the menu stays shut.
        assertFalse(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().getItem(0).isEnabled());
    }

    @Test
    public void facebookAndVkSignInsOpenTheVinScreen() {
        Activity entrance = splashToNext(new Intent(Intent.ACTION_MAIN));
        // The Facebook sign-in here starts the main screen directly, with no result round trip.
        click(entrance, R.id.registration_facebook);
        assertTrue(content(startNext(entrance), R.id.content_main) instanceof VinFragment);

        // The session from the Facebook sign-in is cleared so that the second splash shows the
        // entrance again.
        signOutLocally();
        entrance = splashToNext(new Intent(Intent.ACTION_MAIN));
        click(entrance, R.id.registration_vk);
        // VK sign-in goes through startActivityForResult. Its request intent is taken from the
        // shadow so it can be run by hand.
        Intent vk = shadowOf(entrance).getNextStartedActivityForResult().intent;
        // VKServiceActivity is built from the same intent; create alone is enough for it to finish
        // and set a result.
        Activity page = Robolectric.buildActivity(VKServiceActivity.class, vk).create().get();
        assertTrue(page.isFinishing());
        // Its result code and data are passed back to the entrance as an activity result would be,
        // then the looper is idled so the sign-in completes.
        shadowOf(entrance).receiveResult(vk, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppTestSupport.idle();
        assertTrue(content(startNext(entrance), R.id.content_main) instanceof VinFragment);
    }

    @Test
    public void forgottenPasswordIsSetAgainFromTheResetLink() {
        String email = AppTestSupport.signUp();
        signOutLocally();
        Activity entrance = splashToNext(new Intent(Intent.ACTION_MAIN));
        click(entrance, R.id.registration_login);
        click(entrance, R.id.login_forgot);
        type(entrance, R.id.forgot_email, email);
        click(entrance, R.id.forgot_send);
        // The token the server stored for this email; non-null shows the forgot request reached
        // the server.
        String token = server.resetToken(email);
        assertNotNull(token);

        // The link opens the entrance on the set-password screen; the splash stops as it does on a device.
        Activity reset = startNext(start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reset/" + token))));
        // A reset link opens the set-password screen on the entrance, not the login form.
        assertTrue(content(reset, R.id.entrance_content) instanceof SetPasswordFragment);
        type(reset, R.id.new_password, "secret2");
        click(reset, R.id.new_password_apply);
        // Cancelling the confirmation dialog is the step that returns the entrance to the login
        // form.
        ShadowDialog.getLatestDialog().cancel();
        AppTestSupport.idle();
        assertTrue(content(reset, R.id.entrance_content) instanceof LoginFragment);

        // The new password is checked directly through DataService login, whose first emission is
        // expected to be true.
        assertTrue(App.component().dataServices().login(email, "secret2").toBlocking().first());
    }
}
