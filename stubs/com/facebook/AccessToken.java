// Stand-in for the Facebook Login SDK (com.facebook), whose sign-in needs an app registered with Facebook: only the members this project calls.
package com.facebook;

/** The token that a successful sign-in yields. */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
