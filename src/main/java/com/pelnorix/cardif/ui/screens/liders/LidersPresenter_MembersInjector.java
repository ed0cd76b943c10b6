/*
 * Dagger members injector for LidersPresenter that holds one provider per dependency.
 * injectMembers fills the BasePresenter fields bus, router and analytics first, then
 * LidersPresenter's own profileService and analytics. LidersPresenter's constructor triggers it
 * through the app component. Each static inject method sets just one field from its provider.
 */
package com.pelnorix.cardif.ui.screens.liders;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class LidersPresenter_MembersInjector implements MembersInjector<LidersPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public LidersPresenter_MembersInjector(
      Provider<Bus> busProvider, Provider<Router> routerProvider, Provider<Analytics> analyticsProvider, Provider<ProfileService> profileServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  /**
   * Static factory that takes the same four providers as the constructor.
   */
  public static MembersInjector<LidersPresenter> create(
      Provider<Bus> busProvider, Provider<Router> routerProvider, Provider<Analytics> analyticsProvider, Provider<ProfileService> profileServiceProvider) {
    return new LidersPresenter_MembersInjector(busProvider, routerProvider, analyticsProvider, profileServiceProvider);
  }

  @Override
  public void injectMembers(LidersPresenter instance) {
    // A null instance is rejected with NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields go first, set through the parent's injector helpers.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // Each get call asks the provider again, and whether it returns a shared instance depends on
    // that binding's scope.
    instance.profileService = profileServiceProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  /**
   * Sets only profileService and leaves every other field untouched.
   */
  public static void injectProfileService(LidersPresenter instance,
      Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }

  public static void injectAnalytics(LidersPresenter instance,
      Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }
}
