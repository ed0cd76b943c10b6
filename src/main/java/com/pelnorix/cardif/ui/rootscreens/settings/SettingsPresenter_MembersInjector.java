/*
 * Fills the injected fields of a SettingsPresenter from five providers. The base presenter's bus,
 * router and analytics fields are set through BasePresenter_MembersInjector, and dataService and
 * profileService are set directly. Each provider's get is called once per injectMembers call, so
 * how long each value lives follows that provider.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class SettingsPresenter_MembersInjector implements MembersInjector<SettingsPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public SettingsPresenter_MembersInjector(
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

  /**
   * Factory that returns a new injector holding the given providers.
   */
  public static MembersInjector<SettingsPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new SettingsPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider, profileServiceProvider);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set first, then this class's own two fields.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.dataService = dataServiceProvider.get();
    instance.profileService = profileServiceProvider.get();
  }

  /**
   * Static helpers that each set a single field, for callers that inject fields one at a time.
   */
  public static void injectDataService(
      SettingsPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectProfileService(
      SettingsPresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }
}
