/*
 * Application-wide Dagger component that combines the listed modules under ApplicationScope. It
 * exposes the shared objects, including navigation, analytics, the event bus and tracking, to code
 * that holds the component. Injection targets come from CommonDependencies. Initializer.init is
 * where it is built, passing the App into AppModule; the builder creates the other modules itself.
 */
package com.pelnorix.cardif;

import android.app.Application;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.analytics.AnalyticsModule;
import com.pelnorix.cardif.common.NetworkPresenter;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.api.ApiModule;
import com.pelnorix.cardif.data.api.ClientModule;
import com.pelnorix.cardif.data.api.chat.ApiChatModule;
import com.pelnorix.cardif.data.api.interceptors.HeaderInterceptor;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule;
import com.pelnorix.cardif.tracking.TrackingInteractor;
import com.pelnorix.cardif.tracking.TrackingModule;
import com.pelnorix.cardif.ui.UiModule;
import com.squareup.otto.Bus;

import dagger.Component;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

@ApplicationScope
@Component(modules = {
        AnalyticsModule.class,
        ClientModule.class,
        AppModule.class,
        ApiModule.class,
        ApiChatModule.class,
        SharePreferencesModule.class,
        UiModule.class,
        TrackingModule.class
})
public interface AppComponent extends CommonDependencies {

    Application application();

    DataService dataServices();

    Router router();

    Cicerone<Router> cicerone();

    NavigatorHolder navigatorHolder();


    NetworkPresenter networkPresenter();

    HeaderInterceptor interceptor();

    Analytics analytics();

    Bus bus();

    TrackingInteractor trackingInteractor();

    final class Initializer {
        private Initializer() {
        }

        /**
         * Each call builds a new component graph, so application-scoped objects are shared only
         * within the component returned here, and callers must keep and reuse it.
         */
        static AppComponent init(App app) {
            return DaggerAppComponent.builder()
                    .appModule(new AppModule(app))
                    .build();
        }
    }

}
