// Stand-in for the VK Android SDK (com.vk.sdk), whose sign-in needs an app registered with VK and its server: only the members this project calls.
package com.vk.sdk;

/** The token that a successful sign-in yields. */
public class VKAccessToken {
    public final String accessToken;

    /** The account's e-mail, which VK gives only when it has one; the stand-in has none to give. */
    public String email;

    VKAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
