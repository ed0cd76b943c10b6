/*
 * Fills a ServicePresenter's injected fields from Dagger providers. injectMembers first sets the
 * bus, router and analytics fields inherited from BasePresenter through that class's injector. It
 * then sets the presenter's own data service, application and profile service, calling get on each
 * provider at injection time. The static inject methods set a single field each.
 */
package com.pelnorix.cardif.ui.screens.service;

import android.app.Application;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class ServicePresenter_MembersInjector implements MembersInjector<ServicePresenter> {
    /**
     * Providers are kept instead of values, so each injection calls get again; whether that
     * returns the same object depends on the provider's binding.
     */
    private final Provider<Bus> busProvider;

    private final Provider<Router> routerProvider;

    private final Provider<Analytics> analyticsProvider;

    private final Provider<DataService> dataServiceProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ProfileService> profileServiceProvider;

    /**
     * The six providers come in a fixed order: bus, router, analytics, data service, application,
     * profile service. create takes the same order and only forwards it here.
     */
    public ServicePresenter_MembersInjector(
            Provider<Bus> busProvider,
            Provider<Router> routerProvider,
            Provider<Analytics> analyticsProvider,
            Provider<DataService> dataServiceProvider,
            Provider<Application> applicationProvider,
            Provider<ProfileService> profileServiceProvider) {
        this.busProvider = busProvider;
        this.routerProvider = routerProvider;
        this.analyticsProvider = analyticsProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.applicationProvider = applicationProvider;
        this.profileServiceProvider = profileServiceProvider;
    }

    public static MembersInjector<ServicePresenter> create(
            Provider<Bus> busProvider,
            Provider<Router> routerProvider,
            Provider<Analytics> analyticsProvider,
            Provider<DataService> dataServiceProvider,
            Provider<Application> applicationProvider,
            Provider<ProfileService> profileServiceProvider) {
        return new ServicePresenter_MembersInjector(
                busProvider,
                routerProvider,
                analyticsProvider,
                dataServiceProvider,
                applicationProvider,
                profileServiceProvider);
    }

    @Override
    public void injectMembers(ServicePresenter instance) {
        // A null presenter fails before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These helpers receive the provider itself, not a value, since the fields belong to
        // BasePresenter.
        BasePresenter_MembersInjector.injectBus(instance, busProvider);
        BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
        BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
        instance.dataService = dataServiceProvider.get();
        instance.application = applicationProvider.get();
        instance.profileService = profileServiceProvider.get();
    }

    /**
     * Sets only dataService, reading the provider at once; the other fields are left unchanged.
     */
    public static void injectDataService(
            ServicePresenter instance, Provider<DataService> dataServiceProvider) {
        instance.dataService = dataServiceProvider.get();
    }

    public static void injectApplication(
            ServicePresenter instance, Provider<Application> applicationProvider) {
        instance.application = applicationProvider.get();
    }

    public static void injectProfileService(
            ServicePresenter instance, Provider<ProfileService> profileServiceProvider) {
        instance.profileService = profileServiceProvider.get();
    }
}
