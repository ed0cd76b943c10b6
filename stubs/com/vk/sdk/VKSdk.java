// Stand-in for the VK Android SDK (com.vk.sdk), whose sign-in needs an app registered with VK and its server: only the members this project calls.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKError;

/** Hands the result of a sign-in started with VKServiceActivity to its callback. */
public class VKSdk {

    /** This build gives no VK app id in code. */
    public static boolean isCustomInitialize() {
        return false;
    }

    /** Returns false for a result of another request code, which is left to its own handler. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VKServiceActivity.VKServiceType.Authorization.getOuterCode()) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(VKServiceActivity.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            // Unlike the VK SDK, which also saves the token as current, this stub only hands it
            // on.
            callback.onResult(new VKAccessToken(token));
        } else {
            callback.onError(new VKError());
        }
        return true;
    }
}
