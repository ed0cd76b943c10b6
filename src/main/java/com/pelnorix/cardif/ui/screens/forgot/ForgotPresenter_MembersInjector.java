/*
 * Dagger members injector for ForgotPresenter. injectMembers first sets the inherited bus, router
 * and analytics through BasePresenter_MembersInjector. It then sets the presenter's own router and
 * dataService fields, taking each value from its provider at the time of injection.
 */
package com.pelnorix.cardif.ui.screens.forgot;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class ForgotPresenter_MembersInjector implements MembersInjector<ForgotPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  /**
   * Providers are kept rather than their values, so each injectMembers call asks them afresh.
   */
  public ForgotPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<ForgotPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    return new ForgotPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider);
  }

  @Override
  public void injectMembers(ForgotPresenter instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // ForgotPresenter declares its own router field, so routerProvider.get() runs again for it,
    // separately from the inherited field.
    instance.router = routerProvider.get();
    instance.dataService = dataServiceProvider.get();
  }

  /**
   * Static helpers each set one field, for callers that inject fields individually.
   */
  public static void injectRouter(ForgotPresenter instance, Provider<Router> routerProvider) {
    instance.router = routerProvider.get();
  }

  public static void injectDataService(
      ForgotPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}
