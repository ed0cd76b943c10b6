/*
 * Fills the injected fields of a StatisticsPresenter from five providers. Bus, router and
 * analytics are set through BasePresenter_MembersInjector, then dataService and profileService
 * directly. injectMembers is the full pass, and the two static methods set one field each. Each
 * provider is asked for its value only at injection time.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class StatisticsPresenter_MembersInjector
    implements MembersInjector<StatisticsPresenter> {
  /**
   * Providers are stored instead of values, so every injection pass calls get again, and how the
   * provider is scoped decides whether that value is new.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public StatisticsPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<ProfileService> profileServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  public static MembersInjector<StatisticsPresenter> create(Provider<Bus> busProvider, Provider<Router> routerProvider, Provider<Analytics> analyticsProvider, Provider<DataService> dataServiceProvider, Provider<ProfileService> profileServiceProvider) {
    return new StatisticsPresenter_MembersInjector(busProvider, routerProvider, analyticsProvider, dataServiceProvider, profileServiceProvider);
  }

  @Override
  public void injectMembers(StatisticsPresenter instance) {
    // A null presenter is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set first; StatisticsPresenter's constructor registers on bus right after
    // injection, so this pass must fill bus.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.dataService = dataServiceProvider.get();
    instance.profileService = profileServiceProvider.get();
  }

  public static void injectDataService(StatisticsPresenter instance,
      Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectProfileService(StatisticsPresenter instance,
      Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }
}
