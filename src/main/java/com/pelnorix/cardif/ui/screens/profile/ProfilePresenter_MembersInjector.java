/*
 * Dagger injector for ProfilePresenter. It holds one provider per dependency. injectMembers first
 * fills the BasePresenter fields (bus, router, analytics) and then the presenter's own fields. The
 * router provider is read twice, once for the base class field and once for ProfilePresenter's own
 * router, so the two get the same instance only if that binding is scoped. The static inject
 * methods each set a single field.
 */
package com.pelnorix.cardif.ui.screens.profile;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<DataService> dataServiceProvider;

  public ProfilePresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<DataService> dataServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.dataServiceProvider = dataServiceProvider;
  }

  /**
   * Factory entry used by the component to build this injector from its providers.
   */
  public static MembersInjector<ProfilePresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<DataService> dataServiceProvider) {
    return new ProfilePresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, profileServiceProvider, dataServiceProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    if (instance == null) {
      // Fails fast on null instead of failing on the first field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // Each get() fetches from the provider at injection time, so the presenter holds whatever
    // instance the binding yields then.
    instance.profileService = profileServiceProvider.get();
    instance.dataService = dataServiceProvider.get();
    instance.router = routerProvider.get();
  }

  /**
   * Static helpers set one field each and take the provider, not the value.
   */
  public static void injectProfileService(
      ProfilePresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }

  public static void injectDataService(
      ProfilePresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectRouter(
      ProfilePresenter instance, Provider<Router> routerProvider) {
    instance.router = routerProvider.get();
  }
}
