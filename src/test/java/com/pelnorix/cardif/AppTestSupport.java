/*
 * Shared helpers for the app's Robolectric tests. A static block starts both local servers once
 * and publishes their addresses as system properties before app code reads them. setUp and
 * tearDown swap the Rx I/O scheduler. The activity helpers keep one activity in front and pause it
 * when the next starts, as screens are stacked on a device. Each helper that acts on the UI ends
 * by idling the main looper, so assertions made straight after see its effect.
 */
package com.pelnorix.cardif;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.pelnorix.android.tracking.server.SdkApiServer;
import com.pelnorix.cardif.server.CardifApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Shared by the app's tests: one backend stand-in and one tracking servers' stand-in for the whole
 * run (ApiParam and the SDK's ApiClient read their addresses once), a new account for each test,
 * and the Rx I/O work run at once on the caller, so that a screen's request has been answered when
 * the main looper is next idle.
 */
public final class AppTestSupport {
    public static final CardifApiServer server;
    public static final SdkApiServer sdkServer;
    /**
     * Shared by newEmail and newVin. newVin reads the current value without raising it, so it
     * matches the email created last.
     */
    private static int accounts;

    static {
        try {
            server = new CardifApiServer();
            sdkServer = new SdkApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set in the static initialiser, so the properties hold the local addresses as soon as any
        // test touches this class.
        System.setProperty("cardif.api.url", server.rootUrl());
        System.setProperty("cardif.chat.url", server.chatUrl());
        System.setProperty("sdk.api.url", sdkServer.url());
        System.setProperty("sdk.logs.url", sdkServer.logsUrl());
    }

    private AppTestSupport() {
    }

    /**
     * Controller of the activity last started through start; setUp clears it.
     */
    private static ActivityController<?> front;

    public static void setUp() {
        // Forgets the previous test's activity, so start never pauses an activity from another
        // test.
        front = null;
        // As a driver who allowed them: tracking asks for location and storage on the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Schedulers.immediate runs I/O work on the calling thread at once.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    public static void tearDown() {
        RxJavaHooks.reset();
    }

    public static String newEmail() {
        return "driver" + ++accounts + "@example.com";
    }

    /** A VIN that no other account has. */
    public static String newVin() {
        // Zero-padded to 14 digits after WDB. The third account gets WDB00000000000003, 17
        // characters in all.
        return String.format("WDB%014d", accounts);
    }

    /** Registers an account with a VIN through the app's DataService, which stores its token and profile. */
    public static String signUp() {
        String email = newEmail();
        // newVin reads the counter that newEmail has just raised, so the VIN pairs with this
        // email. toBlocking waits until registration has completed.
        App.component().dataServices().registration(newVin(), email, "secret1").toBlocking().first();
        return email;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed posts run. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts an activity; the one in front before it is paused and stopped, as on a device. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (front != null) {
            // Pause, then stop: the order a device uses when another activity covers this one.
            front.pause().stop();
        }
        // setup takes the new activity through create, start, resume and becoming visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        front = controller;
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one has asked for last. */
    public static Activity startNext(Activity from) {
        // The shadow hands out the next recorded intent, and start then launches that class with
        // that very intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an item of the main screen's drawer, as a person does with the drawer open. */
    public static void openFromDrawer(Activity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, without the sliding animation.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap on it would; flags 0.
        nav.getMenu().performIdentifierAction(itemId, 0);
        // The drawer's closing slide runs on drawing frames, which Robolectric does not draw: end it at once.
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }
}
