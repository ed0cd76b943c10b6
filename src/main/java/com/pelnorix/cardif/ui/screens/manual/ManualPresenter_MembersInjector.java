/*
 * Fills a ManualPresenter's fields from five providers. BasePresenter's injector writes bus,
 * router and analytics, and then locale and profileService are written directly. The providers are
 * stored at construction, and each is asked for a value on every injectMembers call. The static
 * helpers each set one field for callers that inject fields separately.
 */
package com.pelnorix.cardif.ui.screens.manual;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Fills ManualPresenter's inherited and own dependencies from their providers.
 */
public final class ManualPresenter_MembersInjector implements MembersInjector<ManualPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<String> localeProvider;

  private final Provider<ProfileService> profileServiceProvider;

  /**
   * Only stores the providers; no value is resolved until injection.
   */
  public ManualPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<String> localeProvider,
      Provider<ProfileService> profileServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.localeProvider = localeProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  /**
   * Factory form of the constructor, with the same arguments.
   */
  public static MembersInjector<ManualPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<String> localeProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new ManualPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, localeProvider, profileServiceProvider);
  }

  @Override
  public void injectMembers(ManualPresenter instance) {
    // Fails at once on null instead of failing later at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, in the order bus, router, analytics.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // Each get() runs once per injection, so the presenter keeps the values current at that
    // moment.
    instance.locale = localeProvider.get();
    instance.profileService = profileServiceProvider.get();
  }

  /**
   * Sets this one field and leaves the others untouched.
   */
  public static void injectLocale(ManualPresenter instance, Provider<String> localeProvider) {
    instance.locale = localeProvider.get();
  }

  /**
   * Like injectLocale, this writes only profileService.
   */
  public static void injectProfileService(ManualPresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }
}
