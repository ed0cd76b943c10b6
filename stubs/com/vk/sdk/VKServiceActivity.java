// Stand-in for the VK Android SDK (com.vk.sdk), whose sign-in needs an app registered with VK and its server: only the members this project calls.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/** Shows no sign-in page: it returns at once with a token made for this sign-in. */
public class VKServiceActivity extends Activity {
    static final String EXTRA_TOKEN = "com.vk.sdk.token";

    /** The services that this activity is started for, each with the request code that it is started with. */
    public enum VKServiceType {
        Authorization(0x2000);

        private final int outerCode;

        VKServiceType(int outerCode) {
            this.outerCode = outerCode;
        }

        public int getOuterCode() {
            return outerCode;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, UUID.randomUUID().toString()));
        finish();
    }
}
