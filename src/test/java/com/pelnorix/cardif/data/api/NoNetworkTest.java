/*
 * Checks that a login tried while no host name can be resolved ends in the no-internet dialog and
 * leaves the user on the entrance screen. setUp replaces the app's Dagger component with one whose
 * ClientModule returns a client with a failing DNS, so every request through that client fails
 * before a connection is made. The new component is written into App's static field after
 * AppTestSupport.setUp, and it has to be in place before start() builds EntranceActivity.
 */
package com.pelnorix.cardif.data.api;

import static com.pelnorix.cardif.AppTestSupport.click;
import static com.pelnorix.cardif.AppTestSupport.start;
import static com.pelnorix.cardif.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelnorix.cardif.App;
import com.pelnorix.cardif.AppModule;
import com.pelnorix.cardif.AppTestSupport;
import com.pelnorix.cardif.DaggerAppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.api.interceptors.HeaderInterceptor;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.UnknownHostException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** With no connection the server's name can't be looked up, and the app says there is no internet. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // The app as App builds it, but its client's host lookups fail as they do on a device offline.
        ClientModule offline = new ClientModule() {
            @Override
            OkHttpClient provideSimpleClient(Cache cache, HeaderInterceptor headerInterceptor) {
                // newBuilder keeps the cache, header interceptor and other settings of the client
                // the real ClientModule builds, and only the DNS is swapped.
                return super.provideSimpleClient(cache, headerInterceptor).newBuilder()
                        .dns(host -> {
                            // OkHttp raises this same exception when a name cannot be resolved, so
                            // the app's error handling sees what it would see offline.
                            throw new UnknownHostException(host);
                        }).build();
            }
        };
        // The field is static, so set(null, ...) writes it without an App instance, and
        // setAccessible lets the test write it whatever its access.
        Field component = App.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, DaggerAppComponent.builder()
                .appModule(new AppModule((App) RuntimeEnvironment.getApplication()))
                .clientModule(offline)
                .build());
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void loginOfflineSaysThereIsNoInternet() {
        Activity entrance = start(EntranceActivity.class, new Intent());
        click(entrance, R.id.registration_login);
        type(entrance, R.id.login_email, "driver@example.com");
        type(entrance, R.id.login_password, "secret1");
        click(entrance, R.id.login_button);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(entrance.getString(R.string.error_api_network_disabled), message.getText().toString());
        // No activity was started, so a failed login does not move past the entrance screen.
        assertNull(shadowOf(entrance).getNextStartedActivity());
    }
}
