/*
 * Fills a SetPasswordPresenter's injected fields from four providers. injectMembers first sets the
 * bus, router and analytics through the BasePresenter injector. It then sets the two fields
 * declared in SetPasswordPresenter. The static helpers each set one field.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class SetPasswordPresenter_MembersInjector
    implements MembersInjector<SetPasswordPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  /**
   * Keeps the providers rather than values; each get call happens only at injection time.
   */
  public SetPasswordPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<SetPasswordPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    return new SetPasswordPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider);
  }

  @Override
  public void injectMembers(SetPasswordPresenter instance) {
    // A null instance fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // Sets the router field declared in SetPasswordPresenter, separately from the call through the
    // base injector. Each routerProvider.get() call returns whatever the provider's scope gives,
    // either the same object or a new one.
    instance.router = routerProvider.get();
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectRouter(SetPasswordPresenter instance, Provider<Router> routerProvider) {
    instance.router = routerProvider.get();
  }

  public static void injectDataService(
      SetPasswordPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}
