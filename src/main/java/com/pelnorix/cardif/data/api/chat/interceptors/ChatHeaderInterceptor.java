/*
 * Runs on every call made through the chat client: the profile is asked for the key on each
 * request rather than once at construction, so a key stored later is picked up by the next
 * request.
 */
package com.pelnorix.cardif.data.api.chat.interceptors;

import com.pelnorix.cardif.data.preferences.ProfileService;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each chat request with the chat auth key of the stored profile, once the profile has one.
 */
public class ChatHeaderInterceptor implements Interceptor {

    public static final String HEADER_AUTH_KEY = "AuthKey";

    private final ProfileService profile;

    @Inject
    public ChatHeaderInterceptor(ProfileService profile) {
        this.profile = profile;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // getProfile() must not return null here, or intercept throws before the request is sent.
        String authKey = profile.getProfile().getChatAuthKey();
        // No key means no header at all, so the server sees an unsigned request rather than an
        // empty AuthKey.
        if (authKey != null)
            requestBuilder.addHeader(HEADER_AUTH_KEY, authKey);
        return chain.proceed(requestBuilder.build());
    }
}
