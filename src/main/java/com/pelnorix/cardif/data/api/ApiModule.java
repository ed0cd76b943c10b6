/*
 * Declares the dependency-injection bindings for the server API: a disk cache, a Gson instance, a
 * Retrofit for the root endpoint, and the RootService built from it. The bindings chain through
 * qualifiers: the qualified Gson and the OkHttpClient under OkHttpRootQualifier feed Retrofit, and
 * that Retrofit feeds RootService.
 */
package com.pelnorix.cardif.data.api;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.api.qualifiers.ApiGsonQualifier;
import com.pelnorix.cardif.data.api.qualifiers.OkHttpRootQualifier;
import com.pelnorix.cardif.data.api.qualifiers.RetrofitRootQualifier;
import com.pelnorix.cardif.data.api.services.RootService;

import java.io.File;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApiModule {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the cache kept in the app's cache
     * directory.
     */
    public static final int CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Shared by the Gson converter and ApiService.timeline, so that dates sent in query strings
     * follow the same pattern as dates in JSON bodies; Z writes a numeric offset such as +0300.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    @ApplicationScope
    @Provides
    Cache provideCache(Application application) {
        File cacheDir = application.getCacheDir();
        return new Cache(cacheDir, CACHE_SIZE);
    }

    @ApplicationScope
    @ApiGsonQualifier
    @Provides
    Gson provideGson() {
        return new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .create();
    }

    @ApplicationScope
    @RetrofitRootQualifier
    @Provides
    Retrofit provideRetrofitStage(@OkHttpRootQualifier OkHttpClient client, @ApiGsonQualifier Gson gson) {
        // The RxJava call adapter lets RootService methods return Observables, and the Gson
        // converter reads and writes dates with the pattern above.
        return new Retrofit.Builder()
                .baseUrl(ApiParam.ROOT_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @ApplicationScope
    @Provides
    RootService provideRootService(@RetrofitRootQualifier Retrofit retrofit) {
        return retrofit.create(RootService.class);
    }
}
