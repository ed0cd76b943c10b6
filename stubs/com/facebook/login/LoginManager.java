// Stand-in for the Facebook Login SDK (com.facebook), whose sign-in needs an app registered with Facebook: only the members this project calls.
package com.facebook.login;

import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

/** Shows no sign-in page: each sign-in hands the callback a token made for it at once. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        // Succeeds at once, ignoring permissions; the real one opens Facebook sign-in first.
        if (callback != null) {
            callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString())));
        }
    }
}
