/*
 * Sets a LoginPresenter's dependencies from Dagger providers: bus, router and analytics through
 * BasePresenter_MembersInjector, then dataService directly.
 */
package com.pelnorix.cardif.ui.screens.login;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Fills LoginPresenter's inherited and own dependencies from their providers.
 */
public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  /**
   * The providers are stored, not their values; each get happens at injection time.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  public LoginPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider) {
    return new LoginPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // Fails at once with a clear message, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass's own field, the same base-then-subclass
    // order as ChatPresenter's injector.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.dataService = dataServiceProvider.get();
  }

  /**
   * Sets only dataService, with one provider read, for code that injects that field on its own.
   */
  public static void injectDataService(LoginPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}
