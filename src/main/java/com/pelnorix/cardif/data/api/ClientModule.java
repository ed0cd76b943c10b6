/*
 * Builds two application-scoped OkHttp clients that differ in timeouts and in the header
 * interceptor they attach. Qualifier annotations tell them apart, so each injection site receives
 * the intended client.
 */
package com.pelnorix.cardif.data.api;

import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.api.chat.interceptors.ChatHeaderInterceptor;
import com.pelnorix.cardif.data.api.chat.qualifiers.OkHttpChatQualifier;
import com.pelnorix.cardif.data.api.interceptors.HeaderInterceptor;
import com.pelnorix.cardif.data.api.qualifiers.OkHttpRootQualifier;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@Module
public class ClientModule {

    /**
     * The root client sets only a 20-second connect timeout, so its read and write timeouts keep
     * OkHttp's defaults, and it has no response cache.
     */
    @ApplicationScope
    @OkHttpRootQualifier
    @Provides
    OkHttpClient provideSimpleClient(Cache cache, HeaderInterceptor headerInterceptor){
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .cache(null);
        httpClientBuilder.addInterceptor(headerInterceptor);
        return httpClientBuilder.build();
    }

    /**
     * The chat client bounds connect, read and write at 20 seconds each and adds the chat header
     * interceptor instead of the root one.
     */
    @ApplicationScope
    @OkHttpChatQualifier
    @Provides
    OkHttpClient provideChatClient(Cache cache, ChatHeaderInterceptor headerInterceptor){
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(null);
        httpClientBuilder.addInterceptor(headerInterceptor);
        return httpClientBuilder.build();
    }

}
