// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry here serves: only the members this project calls.
package com.google.firebase.iid;

import java.io.IOException;

/** There is no Firebase backend here, so no token is ever available. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Always null, as the real call returns while no token has been issued yet. */
    public String getToken() {
        return null;
    }

    /** Nothing to delete. */
    public void deleteInstanceId() throws IOException {
    }
}
