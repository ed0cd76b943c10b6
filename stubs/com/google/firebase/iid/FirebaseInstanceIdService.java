// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry here serves: only the members this project calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A plain service; since no token is ever issued, nothing calls onTokenRefresh here. */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
