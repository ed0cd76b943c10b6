/*
 * Fills a TripPresenter's dependencies from Dagger providers. injectMembers first sets the base
 * presenter's bus, router and analytics, then this class's dataService and router. The two static
 * methods let each field be set on its own.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class TripPresenter_MembersInjector implements MembersInjector<TripPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  public TripPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<TripPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    return new TripPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider);
  }

  @Override
  public void injectMembers(TripPresenter instance) {
    // Fails fast on null before touching any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.dataService = dataServiceProvider.get();
    // TripPresenter declares its own router field. get() is called separately for the base and
    // subclass fields, so the two can hold different instances unless the provider is scoped.
    instance.router = routerProvider.get();
  }

  public static void injectDataService(
      TripPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectRouter(TripPresenter instance, Provider<Router> routerProvider) {
    instance.router = routerProvider.get();
  }
}
