/*
 * Reacts to Firebase instance ID token refreshes by reading the current token and logging only
 * whether one was present.
 */
package com.pelnorix.cardif.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CardifFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // getToken can return null while no token is available yet, which is why the log line
        // checks for null.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // the token itself is not written to the log
        Log.d("TAG","Refreshed token: " + (refreshedToken != null ? "received" : "null"));
    }
}
