/*
 * Callback interface of five no-argument notifications, each returning nothing.
 */
package com.pelnorix.android.sdk;

public interface EventListener {

    void onHeartBit();

    void trackUploadFailed();

    void noDeviceId();

    void tryingToSetEmptyDeviceID();

    void onStartTracking();

}
