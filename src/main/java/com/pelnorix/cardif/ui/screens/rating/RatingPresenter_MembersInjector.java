/*
 * Fills a RatingPresenter's fields from five providers, asking each one for a single value per
 * injectMembers call. The providers are stored at construction but not called, so nothing is
 * resolved until a presenter is injected. The static helpers set dataService or profileService on
 * its own.
 */
package com.pelnorix.cardif.ui.screens.rating;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Dagger member injector for RatingPresenter. Base class fields are injected first, then this
 * class's own fields.
 */
public final class RatingPresenter_MembersInjector implements MembersInjector<RatingPresenter> {
  /**
   * Providers for the fields RatingPresenter inherits from BasePresenter.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Providers for RatingPresenter's own fields.
   */
  private final Provider<DataService> dataServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  /**
   * No value is cached here, so the same providers can serve many presenters.
   */
  public RatingPresenter_MembersInjector(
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
   * Factory form of the constructor.
   */
  public static MembersInjector<RatingPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new RatingPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider, profileServiceProvider);
  }

  @Override
  public void injectMembers(RatingPresenter instance) {
    // Rejects null before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Bus, router and analytics belong to BasePresenter, so its injector writes them.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // get() is called fresh on each injection; whether it returns the same instance is up to the
    // provider.
    instance.dataService = dataServiceProvider.get();
    instance.profileService = profileServiceProvider.get();
  }

  /**
   * Writes only dataService.
   */
  public static void injectDataService(
      RatingPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  /**
   * Writes only profileService.
   */
  public static void injectProfileService(
      RatingPresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }
}
