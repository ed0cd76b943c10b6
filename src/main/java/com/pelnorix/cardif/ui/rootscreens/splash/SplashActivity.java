/*
 * Shows a splash layout, then two seconds after each onStart opens either the main screen or the
 * entrance screen as a new task. The choice reads the injected profile and token preference, so
 * injection in onCreate has to happen before the delayed runnable runs. A password-reset deep link
 * in the launch intent clears the profile, removes the pending runnable and opens the entrance
 * screen with the token as an extra. onStop removes the pending runnable, so leaving before the
 * delay ends opens nothing until the next start posts it again.
 */
package com.pelnorix.cardif.ui.rootscreens.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.qualifiers.TokenQualifier;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    @Inject ProfileService profile;
    @TokenQualifier
    @Inject StringPreference token;

    private Handler handler = new Handler();
    /**
     * Picks MainActivity only when a token is stored and the profile has a non-empty VIN. A
     * missing token, or a null or empty VIN, sends the user to EntranceActivity instead.
     */
    private Runnable openNextScreen = () -> {
        String vin = profile.getProfile().getVin();
        Intent intent;
        if (token.isSet() && !TextUtils.isEmpty(vin)) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, EntranceActivity.class);
        }

        // NEW_TASK together with CLEAR_TASK drops the splash and everything below it, so Back from
        // the next screen does not come back here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Fills profile and token, which openNextScreen reads when it runs.
        App.component().inject(this);

        checkDeepLink();
    }

    private void checkDeepLink() {
        Intent intent = getIntent();
        // getDataString is null when the intent carries no URI, and the null check keeps contains
        // from being called on null.
        if (intent.getDataString() != null && intent.getDataString().contains("app.example/reset/")) {
            // The token is whatever is left after removing the fixed prefix; data made of that
            // prefix followed by abc123 yields "abc123".
            String token = intent.getDataString().replace("https://app.example/reset/", "");
            handlePasswordReset(token);
        }
    }

    private void handlePasswordReset(String token) {
        // The stored profile is cleared before the entrance screen gets the token under the extra
        // key password_reset_token.
        profile.clear();
        handler.removeCallbacks(openNextScreen);
        startActivity(new Intent(this, EntranceActivity.class)
                .putExtra("password_reset_token", token));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posted on every start, with a delay of 2000 ms, so returning to this screen restarts the
        // countdown.
        handler.postDelayed(openNextScreen, 2000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStop() {
        // Removing the runnable here stops it from starting a screen after this activity is no
        // longer visible.
        handler.removeCallbacks(openNextScreen);

        super.onStop();
    }
}
