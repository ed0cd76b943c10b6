// Stand-in for the Facebook Login SDK (com.facebook), whose sign-in needs an app registered with Facebook: only the members this project calls.
package com.facebook;

import android.content.Intent;

/** Routes activity results to the sign-in; the stand-in starts no activity, so none is its own. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Handles nothing; the real one dispatches registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
