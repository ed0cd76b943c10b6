// Stand-in for the Facebook Login SDK (com.facebook), whose sign-in needs an app registered with Facebook: only the members this project calls.
package com.facebook;

/** Receives the outcome of a sign-in. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
