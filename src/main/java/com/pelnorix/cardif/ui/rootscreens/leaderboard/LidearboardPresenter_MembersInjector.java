/*
 * Injects a leaderboard presenter. The three fields from the base presenter, the event bus, router
 * and analytics, are set through the base injector. The presenter's own profile service and
 * application fields are then set directly. Each provider's get runs once per injectMembers call.
 * The two static methods each set one of the presenter's own fields from the given provider.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import android.app.Application;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class LidearboardPresenter_MembersInjector
    implements MembersInjector<LidearboardPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Only stores the five providers; none is called until injection.
   */
  public LidearboardPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<Application> applicationProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<LidearboardPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<Application> applicationProvider) {
    return new LidearboardPresenter_MembersInjector(
        busProvider,
        routerProvider,
        analyticsProvider,
        profileServiceProvider,
        applicationProvider);
  }

  @Override
  public void injectMembers(LidearboardPresenter instance) {
    // A null presenter throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, then the presenter's own fields.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // Direct writes compile because both fields are package-private and this class shares their
    // package.
    instance.profileService = profileServiceProvider.get();
    instance.application = applicationProvider.get();
  }

  /**
   * Sets only the profile service and leaves the other fields unchanged; a null instance throws on
   * the field write.
   */
  public static void injectProfileService(
      LidearboardPresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }

  /**
   * Sets only the application field, fetching a value from the provider on each call.
   */
  public static void injectApplication(
      LidearboardPresenter instance, Provider<Application> applicationProvider) {
    instance.application = applicationProvider.get();
  }
}
