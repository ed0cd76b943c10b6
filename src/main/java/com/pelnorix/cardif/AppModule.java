/*
 * A Dagger module that provides application-scoped bindings built from the App instance.
 */
package com.pelnorix.cardif;

import android.app.Application;
import android.content.Context;

import com.pelnorix.cardif.bus.MainThreadBus;
import com.pelnorix.cardif.common.NetworkPresenter;
import com.pelnorix.cardif.data.preferences.qualifiers.LocaleQualifier;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings that need the App itself: the Application and its Context, the event bus, the locale
 * and the connectivity check.
 */
@Module
public class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @ApplicationScope
    @Provides
    Application providesApplication() {
        return app;
    }

    @ApplicationScope
    @Provides
    Context providesContext() {
        return app;
    }

    // Posts from any thread reach the subscribers on the main thread.
    @ApplicationScope
    @Provides
    Bus provideBus() {
        return new MainThreadBus();
    }

    @ApplicationScope
    @LocaleQualifier
    @Provides
    String provideLocale(Application application) {
        // Read from resources, so the value follows the device's configuration when first
        // requested and then stays fixed for the scope.
        return application.getString(R.string.locale);
    }

    @ApplicationScope
    @Provides
    NetworkPresenter providesNetworkPresenter(Application application) {
        // Receives the Application rather than an Activity as its context.
        return new NetworkPresenter(application);
    }
}
