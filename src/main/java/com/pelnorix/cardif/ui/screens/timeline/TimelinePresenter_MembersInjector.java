/*
 * Fills a TimelinePresenter's dependencies from five providers. The bus, router and analytics
 * fields belong to the base presenter, so they are set through BasePresenter_MembersInjector.
 * dataService and profileService are assigned directly. The constructor and create only store the
 * providers; no provider is queried until injectMembers runs, and each run calls get() once per
 * provider. The two static inject methods each set a single field.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class TimelinePresenter_MembersInjector implements MembersInjector<TimelinePresenter> {
  /**
   * Providers are held instead of resolved objects, so each injection asks them again; whether
   * that yields a shared or a fresh object depends on how the provider is bound.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public TimelinePresenter_MembersInjector(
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
   * Static factory that returns the interface type, so callers depend only on MembersInjector and
   * not on this class.
   */
  public static MembersInjector<TimelinePresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new TimelinePresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, dataServiceProvider, profileServiceProvider);
  }

  @Override
  public void injectMembers(TimelinePresenter instance) {
    // Fails fast on a null target, before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-presenter fields are filled first, so they are set before this screen's own fields.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.dataService = dataServiceProvider.get();
    instance.profileService = profileServiceProvider.get();
  }

  /**
   * Sets only dataService, using the same single get() call as injectMembers, for callers that
   * inject fields one at a time.
   */
  public static void injectDataService(
      TimelinePresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectProfileService(
      TimelinePresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }
}
