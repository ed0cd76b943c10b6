/*
 * Reads the client id and API key from the app's own manifest meta-data when constructed. validate
 * then tells whether both were found and non-blank.
 */
package com.draradex.android.sdk.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

/**
 * The app's SDK credentials, read from the meta-data of its manifest, with the features and the
 * version of the SDK they are checked for.
 */
public final class SdkConfig {

    static final String META_CLIENT_ID = "com.draradex.android.sdk.clientId";

    static final String META_API_KEY = "com.draradex.android.sdk.apiKey";

    public String clientId;

    public String apiKey;

    public final List<String> features;

    public final String version;

    public SdkConfig(Context context, List<String> features, String version) {

        this.features = features;

        this.version = version;

        try {

            // GET_META_DATA is needed; without it info.metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);

            Bundle metaData = info.metaData;

            // With no meta-data block, or a key missing from it, the matching field stays null and
            // validate returns false.
            if (metaData != null) {

                clientId = metaData.getString(META_CLIENT_ID);

                apiKey = metaData.getString(META_API_KEY);
            }

        } catch (PackageManager.NameNotFoundException e) {

            // The exception is only printed. Both credentials stay null and the object is still
            // built.
            e.printStackTrace();
        }
    }

    /**
     * @return true when both the client id and the API key are given
     */
    public boolean validate() {

        // Values made only of spaces, such as "  ", trim to an empty string and are rejected, just
        // like null.
        return (clientId != null) && (clientId.trim().length() > 0)
            && (apiKey != null) && (apiKey.trim().length() > 0);
    }
}
