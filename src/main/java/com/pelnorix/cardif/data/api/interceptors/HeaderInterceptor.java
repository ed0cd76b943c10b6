/*
 * OkHttp interceptor that stamps every outgoing request with the locale, an app version value and,
 * when one is stored, the auth token, then reads the user status from the reply. A 401 posts
 * UNAUTHORIZED on the Otto bus and returns at once. Otherwise the UserStatus header is parsed and,
 * only if it differs from the stored status, saved to the profile and posted.
 */
package com.pelnorix.cardif.data.api.interceptors;

import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.qualifiers.LocaleQualifier;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.squareup.otto.Bus;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@ApplicationScope
public class HeaderInterceptor implements Interceptor {

    public static final String HEADER_AUTH_TOKEN = "AuthToken";
    public static final String HEADER_LANGUAGE = "Accept-Language";
    public static final String HEADER_USER_STATUS = "UserStatus";
    public static final String HEADER_APP_VERSION = "AppVersion";

    /**
     * This is the value sent under the AppVersion header.
     */
    public final static String HEADER_API_VERSION = "3";

    private final ProfileService profile;
    private final Bus bus;
    private final String locale;

    @Inject
    public HeaderInterceptor(Bus bus, ProfileService profile, @LocaleQualifier String locale) {
        this.profile = profile;
        this.bus = bus;
        this.locale = locale;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder()
                .addHeader(HEADER_LANGUAGE, locale)
                .addHeader(HEADER_APP_VERSION, HEADER_API_VERSION);

        // Requests made before a token is stored go out without the AuthToken header.
        if (profile.token.isSet())
            requestBuilder.addHeader(HEADER_AUTH_TOKEN, profile.token.get());
        Response response = chain.proceed(requestBuilder.build());

        if(response.code() == 401) {
            //so it means we don't need to parse headers of response, 'cause we know that user status is `Unauthorized`
            bus.post(UserStatus.UNAUTHORIZED);
            return response;
        }

        // OkHttp's Headers.get yields null when the header is absent, and that null goes straight
        // into UserStatus.from.
        UserStatus newStatus = UserStatus.from(response.headers().get(HEADER_USER_STATUS));

        // Comparing first keeps the bus quiet when the status is unchanged.
        if(!profile.getUserStatus().equals(newStatus)) {
            profile.setUserStatus(newStatus);
            bus.post(newStatus);
        }

        return response;
    }
}
