/*
 * Dagger member injector that fills BaseToolbarPresenter's four injected fields, each from its own
 * Provider. injectMembers rejects null, then assigns the bus, router, profile service and token in
 * that order. It calls get() on each provider once per injection. The static inject methods each
 * set one field and can be called on their own.
 */
package com.pelnorix.cardif.ui.common.toolbar;

import com.arellomobile.mvp.MvpView;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class BaseToolbarPresenter_MembersInjector<T extends MvpView> implements MembersInjector<BaseToolbarPresenter<T>> {
    /**
     * Providers are stored instead of values, so each injection asks them again, and their scoping
     * decides whether instances are shared.
     */
    private final javax.inject.Provider<com.squareup.otto.Bus> busProvider;
    private final Provider<ru.terrakok.cicerone.Router> routerProvider;
    private final Provider<com.pelnorix.cardif.data.preferences.ProfileService> profileServiceProvider;
    /**
     * This must be the TokenQualifier binding of StringPreference, since the type alone does not
     * select the token preference.
     */
    private final Provider<com.pelnorix.cardif.data.preferences.types.StringPreference> tokenProvider;

    public BaseToolbarPresenter_MembersInjector(
            Provider<Bus> busProvider,
            Provider<Router> routerProvider,
            Provider<ProfileService> profileServiceProvider,
            Provider<StringPreference> tokenProvider) {
        this.busProvider = busProvider;
        this.routerProvider = routerProvider;
        this.profileServiceProvider = profileServiceProvider;
        this.tokenProvider = tokenProvider;
    }

    public static <T extends MvpView> MembersInjector<BaseToolbarPresenter<T>> create(
            Provider<Bus> busProvider,
            Provider<Router> routerProvider,
            Provider<ProfileService> profileServiceProvider,
            Provider<StringPreference> tokenProvider) {
        // Static factory that does the same as the constructor, with T inferred from the call
        // site.
        return new BaseToolbarPresenter_MembersInjector<>(
                busProvider, routerProvider, profileServiceProvider, tokenProvider);
    }

    @Override
    public void injectMembers(BaseToolbarPresenter<T> instance) {
        // Fails fast with an explicit message instead of a bare NullPointerException at the first
        // assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        injectBus(instance, busProvider);
        injectRouter(instance, routerProvider);
        injectProfileService(instance, profileServiceProvider);
        injectToken(instance, tokenProvider);
    }

    public static <T extends MvpView> void injectBus(BaseToolbarPresenter<T> instance, Provider<Bus> busProvider) {
        // Stores the provided value straight into the protected field, with no setter in between.
        instance.bus = busProvider.get();
    }

    public static <T extends MvpView> void injectRouter(BaseToolbarPresenter<T> instance, Provider<Router> routerProvider) {
        instance.router = routerProvider.get();
    }

    public static <T extends MvpView> void injectProfileService(BaseToolbarPresenter<T> instance, Provider<ProfileService> profileServiceProvider) {
        instance.profileService = profileServiceProvider.get();
    }

    public static <T extends MvpView> void injectToken(BaseToolbarPresenter<T> instance, Provider<StringPreference> tokenProvider) {
        instance.token = tokenProvider.get();
    }
}
