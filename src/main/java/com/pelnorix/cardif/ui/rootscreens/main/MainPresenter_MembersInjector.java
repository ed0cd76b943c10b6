/*
 * Fills the injectable fields of a MainPresenter from seven javax.inject providers, acting as a
 * Dagger MembersInjector. The providers are stored once, by the constructor or the static create
 * factory, and are read only when injectMembers runs. That method first hands the bus, router and
 * analytics providers to BasePresenter_MembersInjector for the inherited fields, then sets the
 * four fields MainPresenter declares itself. The static inject helpers each set a single field.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import android.app.Application;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.tracking.TrackingInteractor;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  /**
   * Providers are held instead of values, so nothing is built until injectMembers calls get;
   * whether repeated calls share one instance depends on each provider's scope.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<TrackingInteractor> trackingInteractorProvider;

  private final Provider<ProfileService> profileServiceProvider;

  /**
   * The arguments are stored without checks, so a null provider fails only later, when
   * injectMembers calls get on it.
   */
  public MainPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<Application> applicationProvider,
      Provider<TrackingInteractor> trackingInteractorProvider,
      Provider<ProfileService> profileServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.applicationProvider = applicationProvider;
    this.trackingInteractorProvider = trackingInteractorProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  public static MembersInjector<MainPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<Application> applicationProvider,
      Provider<TrackingInteractor> trackingInteractorProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new MainPresenter_MembersInjector(
        busProvider,
        routerProvider,
        analyticsProvider,
        dataServiceProvider,
        applicationProvider,
        trackingInteractorProvider,
        profileServiceProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // A null presenter is rejected with an explicit message instead of failing at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields go through the base presenter's injector, which receives the providers
    // themselves; the presenter's own fields follow.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // Direct assignment needs these fields to be visible from this package.
    instance.dataService = dataServiceProvider.get();
    instance.application = applicationProvider.get();
    instance.trackingInteractor = trackingInteractorProvider.get();
    instance.profileService = profileServiceProvider.get();
  }

  /**
   * Reads its provider once and overwrites only this field, leaving the presenter's other fields
   * untouched.
   */
  public static void injectDataService(
      MainPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectApplication(
      MainPresenter instance, Provider<Application> applicationProvider) {
    instance.application = applicationProvider.get();
  }

  public static void injectTrackingInteractor(
      MainPresenter instance, Provider<TrackingInteractor> trackingInteractorProvider) {
    instance.trackingInteractor = trackingInteractorProvider.get();
  }

  public static void injectProfileService(
      MainPresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }
}
