/*
 * Starts the app once and records what it shows. A CardifApiServer is created during class
 * initialisation, and its URLs are published as system properties before the test method runs. The
 * test may optionally register and sign in a login, and may set a VIN. It then launches
 * SplashActivity and polls the looper until the splash starts another activity. It brings that
 * activity up, prints the visible views and saves a PNG of the decor view. run advances looper
 * time while giving background threads real time to answer. print and resourceName turn the view
 * tree into indented lines.
 */
package com.pelnorix.cardif;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnorix.cardif.server.CardifApiServer;
import com.pelnorix.cardif.ui.rootscreens.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Start harness, not part of the test set: starts the backend stand-in on this machine, launches
 * SplashActivity as the launcher does, runs the main looper past the splash delay, shows the next
 * screen, prints its visible view tree and writes target/start.png. Run it with
 * {@code mvn -B test -Dtest=StartApp [-Dcardif.uri=https://app.example/reset/TOKEN]
 * [-Dcardif.login=EMAIL:PASSWORD[:VIN]]}: a login is registered on the stand-in and signed in
 * through the app's DataService before the start, so that the app finds it stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * One server for the class; it is stopped only at the end of start().
     */
    private static final CardifApiServer server;

    static {
        try {
            server = new CardifApiServer();
        } catch (java.io.IOException e) {
            // A static initializer cannot throw a checked IOException, so it is wrapped; the class
            // then fails to initialise and the test does not run.
            throw new IllegalStateException(e);
        }
        System.setProperty("cardif.api.url", server.rootUrl());
        System.setProperty("cardif.chat.url", server.chatUrl());
    }

    @Test
    public void start() throws Exception {
        String login = System.getProperty("cardif.login", "");
        if (!login.isEmpty()) {
            String[] parts = login.split(":");
            String vin = parts.length > 2 ? parts[2] : "";
            App.component().dataServices().registration(vin, parts[0], parts[1]).toBlocking().first();
            // setupVin is called only when a VIN was given, with null for its other two arguments.
            if (!vin.isEmpty()) {
                App.component().dataServices().setupVin(vin, null, null).toBlocking().first();
            }
        }
        // The launcher intent is the default; a cardif.uri value replaces it with an ACTION_VIEW
        // intent, dropping the launcher category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String uri = System.getProperty("cardif.uri", "");
        if (!uri.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        // setup() drives the splash through create, start and resume, just as a launch would.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Polls in 100 ms steps for up to 3000 ms of looper time. It stops as soon as the splash
        // has started another activity.
        for (int t = 0; t < 3000 && next == null; t += 100) {
            run(100);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        // If nothing was started within the limit, the splash itself is printed and captured.
        Activity shown = splash.get();
        if (next != null) {
            // As on a device, the splash stops once the next screen comes up.
            splash.pause().stop();
            // The next activity's class is loaded from the intent's component name so that any
            // screen the splash picks can be built.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
            // Gives the new screen 3000 ms of looper time for its network answers before it is
            // captured.
            run(3000);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("screen: " + shown.getClass().getName());
        print(root, "");
        // Width and height are floored at 1 because createBitmap rejects a zero size, which a root
        // that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** Runs the main looper for the given time, in steps that let the network threads answer. */
    private static void run(long millis) throws InterruptedException {
        // Each 100 ms of looper time is followed by a 20 ms real sleep. run(3000) therefore sleeps
        // about 600 ms in real time, which lets network threads post their results.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (View.NO_ID is -1) print no "#name". A visible TextView with text
        // adds its text in quotes.
        String id = view.getId() > 0 ? " #" + resourceName(view.getId()) : "";
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String resourceName(int id) {
        try {
            // getResourceEntryName throws a RuntimeException for ids with no resource entry, such
            // as generated ids, and the id is then printed in hex.
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return Integer.toHexString(id);
        }
    }
}
