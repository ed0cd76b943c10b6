// Stand-in for the VK Android SDK (com.vk.sdk), whose sign-in needs an app registered with VK and its server: only the members this project calls.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

/** Receives the outcome of a sign-in. */
public interface VKCallback<RESULT> {
    void onResult(RESULT result);

    void onError(VKError error);
}
