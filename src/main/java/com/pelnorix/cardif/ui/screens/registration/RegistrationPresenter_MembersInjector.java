/*
 * Holds one provider per dependency and, in injectMembers, copies a value from each provider into
 * a RegistrationPresenter. The inherited bus, router and analytics fields go through
 * BasePresenter_MembersInjector first, then the presenter's own dataService and googleAnalytics.
 * create is a static factory taking the same arguments as the constructor.
 */
package com.pelnorix.cardif.ui.screens.registration;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.analytics.GoogleAnalytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Fills RegistrationPresenter's inherited and own dependencies from their providers.
 */
public final class RegistrationPresenter_MembersInjector implements MembersInjector<RegistrationPresenter> {
  /**
   * Providers are stored rather than their values, and each injection asks them again, so the
   * scope of each binding decides whether instances are shared.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<GoogleAnalytics> googleAnalyticsProvider;

  public RegistrationPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<GoogleAnalytics> googleAnalyticsProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.googleAnalyticsProvider = googleAnalyticsProvider;
  }

  public static MembersInjector<RegistrationPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<GoogleAnalytics> googleAnalyticsProvider) {
    return new RegistrationPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider, googleAnalyticsProvider);
  }

  @Override
  public void injectMembers(RegistrationPresenter instance) {
    // Fails at once on null, before any field write is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before the presenter's own fields.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.dataService = dataServiceProvider.get();
    instance.googleAnalytics = googleAnalyticsProvider.get();
  }

  /**
   * Sets one field from its provider at call time and leaves the others unchanged; a null instance
   * throws on the field write.
   */
  public static void injectDataService(RegistrationPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectGoogleAnalytics(RegistrationPresenter instance, Provider<GoogleAnalytics> googleAnalyticsProvider) {
    instance.googleAnalytics = googleAnalyticsProvider.get();
  }
}
