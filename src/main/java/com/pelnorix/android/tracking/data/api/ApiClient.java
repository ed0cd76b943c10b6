/*
 * Sets up the SDK's HTTP access: four OkHttp clients that share one 10 MB disk cache, each wrapped
 * in a Retrofit instance with Moshi JSON conversion and RxJava call adapters, from which the
 * service interfaces are created. The constructor builds these in order (cache and header
 * interceptor, then clients, then Retrofits, then services), because each step takes the previous
 * step's results. A single instance is created lazily by getInstance, and the getters hand out the
 * services it holds.
 */
package com.pelnorix.android.tracking.data.api;

import android.content.Context;

import com.pelnorix.android.tracking.data.api.services.LogsService;
import com.pelnorix.android.tracking.data.api.services.StatisticsService;
import com.pelnorix.android.tracking.data.api.services.TrackOriginService;
import com.pelnorix.android.tracking.data.api.services.TrackingService;
import com.pelnorix.android.tracking.utils.DeviceInfo;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class ApiClient {

    /**
     * Set once by getInstance and never cleared, so the first Context passed in fixes the cache
     * directory and header values for the life of the process.
     */
    private static ApiClient instance;

    // сервис логов
    // The system properties sdk.logs.url and sdk.api.url point the client at other servers (e.g. the stand-in on this machine).
    private static final String BASE_LOGS_URL = System.getProperty("sdk.logs.url", "https://logs-api.example/");
    /**
     * Sent as the authkey header by addAuthHeader, which only the log client installs.
     */
    private static final String AUTH_KEY = "YOUR_AUTH_KEY";

    private static final String BASE_MAIN_URL = System.getProperty("sdk.api.url", "https://sdk-api.example");
    private static final String STAGE_URL = "mobilesdk/stage/";
    private static final String INCOMING_URL = "mobilesdk/incoming/";
    private static final String STATISTIC_URL = "Microservices/MobileStatisticService/";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the maximum size of the shared response cache.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024; // 10 MB

    /**
     * One Cache object is passed to all four clients, so they share one directory and one size
     * limit rather than each opening the directory separately.
     */
    private Cache cache;
    private Interceptor headerInterceptor;

    private OkHttpClient stageClient;
    private OkHttpClient statisticClient;
    private OkHttpClient incomingClient;
    private OkHttpClient logClient;

    private Retrofit stageRetrofit;
    private Retrofit logRetrofit;
    private Retrofit statisticRetrofit;
    private Retrofit incomingRetrofit;

    private TrackOriginService stageService;
    private StatisticsService statisticService;
    private TrackingService logService;
    private LogsService incomingService;
    
    /**
     * Private, so getInstance is the only way to create an instance.
     */
    private ApiClient(Context context) {
        cache = createCache(context);
        headerInterceptor = createHeaderInterceptor(context);

        stageClient = buildStageClient(cache, headerInterceptor);
        statisticClient = buildStatisticClient(cache, headerInterceptor);
        incomingClient = buildIncomingClient(cache, headerInterceptor);
        logClient = buildLogClient(cache);

        logRetrofit = buildLogRetrofit(logClient);
        incomingRetrofit = buildIncomingRetrofit(incomingClient);
        stageRetrofit = buildStageRetrofit(stageClient);
        statisticRetrofit = buildStatisticRetrofit(statisticClient);

        logService = createLogService(incomingRetrofit);
        incomingService = createIncomingService(logRetrofit);
        stageService = createStageService(stageRetrofit);
        statisticService = createStatisticService(statisticRetrofit);
    }

    private TrackingService createLogService(Retrofit retrofit) {
        return retrofit.create(TrackingService.class);
    }

    /**
     * Log client: shared cache, one-minute connect, read and write timeouts, the platform hostname
     * check, and the authkey header, but not the device headers.
     */
    private OkHttpClient buildLogClient(Cache cache) {
        return new OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .hostnameVerifier(ApiClient::allowLogHost)
            .addInterceptor(ApiClient::addAuthHeader)
            .build();
    }

    /**
     * Stage client: same timeouts and cache; its requests get neither the device headers nor the
     * authkey header.
     */
    private OkHttpClient buildStageClient(Cache cache, Interceptor headerInterceptor) {
        return new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .hostnameVerifier(ApiClient::allowStageHost)
            .cache(cache)
            .build();
    }

    /**
     * Rebuilds every outgoing request with four extra headers read from DeviceInfo on each call.
     * addHeader appends, so a header of the same name already on the request is kept alongside.
     */
    private static Response addDeviceHeaders(Context context, Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request()
                .newBuilder()
                // добавление хидеров каждого запроса
                .addHeader("Lang", DeviceInfo.getRegion(context))
                .addHeader("ApiVersion", "1")
                .addHeader("DeviceModel", DeviceInfo.getDeviceName())
                .addHeader("DeviceOSVersion", DeviceInfo.getOsInfo())
                .build());
    }

    /**
     * Adds the fixed key to each request before passing it down the chain.
     */
    private static Response addAuthHeader(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request()
                .newBuilder()
                // добавление хидеров каждого запроса
                .addHeader("authkey", AUTH_KEY)
                .build());
    }

    private Retrofit buildLogRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
            .baseUrl(BASE_LOGS_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    }

    /**
     * Delegates to the platform's default verifier, so the host name must match the server
     * certificate as usual; the other three allow methods do the same.
     */
    private static boolean allowLogHost(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }

    private LogsService createIncomingService(Retrofit retrofit) {
        return retrofit.create(LogsService.class);
    }

    /**
     * Places the cache under the app's cache directory, which Android may clear when storage runs
     * low.
     */
    private Cache createCache(Context context) {
        return new Cache(context.getCacheDir(), CACHE_SIZE);
    }

    /**
     * Incoming client: the only one that installs the device-header interceptor.
     */
    private OkHttpClient buildIncomingClient(Cache cache, Interceptor headerInterceptor) {
        return new OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .hostnameVerifier(ApiClient::allowIncomingHost)
            .addInterceptor(headerInterceptor)
            .build();
    }

    private Retrofit buildIncomingRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
            .baseUrl(BASE_MAIN_URL + "/" + INCOMING_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    }

    /**
     * Same default host check as allowLogHost, for the incoming client.
     */
    private static boolean allowIncomingHost(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }

    private TrackOriginService createStageService(Retrofit retrofit) {
        return retrofit.create(TrackOriginService.class);
    }

    /**
     * The lambda captures the Context, so that Context is held for as long as the singleton lives.
     */
    private Interceptor createHeaderInterceptor(Context context) {
        return chain -> addDeviceHeaders(context, chain);
    }

    /**
     * Statistic client: same setup as the stage client, without interceptors.
     */
    private OkHttpClient buildStatisticClient(Cache cache, Interceptor headerInterceptor) {
        return new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .hostnameVerifier(ApiClient::allowStatisticHost)
            .cache(cache)
            .build();
    }

    private Retrofit buildStageRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
            .baseUrl(BASE_MAIN_URL + "/" + STAGE_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    }

    private static boolean allowStageHost(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }

    private StatisticsService createStatisticService(Retrofit retrofit) {
        return retrofit.create(StatisticsService.class);
    }

    private Retrofit buildStatisticRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
            .baseUrl(BASE_MAIN_URL + "/" + STATISTIC_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    }

    private static boolean allowStatisticHost(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }


    /**
     * The null check runs on every call, but once the instance exists a non-null context is
     * otherwise ignored and the first instance is returned.
     */
    public static ApiClient getInstance(Context context) {
        if (context == null) {
            throw new IllegalStateException("Application is null");
        }

        if (instance == null) {
            instance = new ApiClient(context);
        }

        return instance;
    }

    /**
     * Reads through the static instance; since only getInstance creates objects, that is the same
     * object as this.
     */
    public TrackOriginService getStageService() {
        return instance.stageService;
    }

    public StatisticsService getStatisticService() {
        return instance.statisticService;
    }

    public TrackingService getLogService() {
        return instance.logService;
    }


    public LogsService getIncomingService() {
        return instance.incomingService;
    }

    /**
     * Passing null key and trust managers to init makes SSLContext use the platform defaults. On
     * NoSuchAlgorithmException or KeyManagementException the stack trace is printed and null is
     * returned, so callers must handle a null factory.
     */
    public SSLSocketFactory createSocketFactory() {
        final SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // системные менеджеры доверия проверяют цепочку сертификатов
            sslContext.init(null, null, new java.security.SecureRandom());
            return sslContext.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
