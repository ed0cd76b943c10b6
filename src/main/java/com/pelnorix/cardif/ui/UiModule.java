/*
 * Dagger module that creates one application-scoped Cicerone and exposes its NavigatorHolder and
 * Router. Because both are taken from that same Cicerone, router commands go to the navigator
 * attached to this holder.
 */
package com.pelnorix.cardif.ui;

import com.pelnorix.cardif.ApplicationScope;

import dagger.Module;
import dagger.Provides;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

@Module
public class UiModule {

    @ApplicationScope
    @Provides
    Cicerone<Router> provideCicerone() {
        return Cicerone.create();
    }

    @ApplicationScope
    @Provides
    NavigatorHolder provideNavigatorHolder(Cicerone<Router> cicerone) {
        // Depending on the scoped Cicerone, rather than creating a new one, is what keeps the
        // holder and router paired.
        return cicerone.getNavigatorHolder();
    }

    @ApplicationScope
    @Provides
    Router provideRouter(Cicerone<Router> cicerone) {
        return cicerone.getRouter();
    }
}
