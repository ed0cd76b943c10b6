/*
 * Fills an AgreementObdPresenter's injected fields from Dagger providers. The constructor and
 * create store the five providers, and injectMembers hands bus, router and analytics to the
 * BasePresenter injector before setting profileService and dataService directly. The static inject
 * methods each set one field for callers that inject a single member.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class AgreementObdPresenter_MembersInjector implements MembersInjector<AgreementObdPresenter> {
  /**
   * get is called once per field on each injectMembers call; whether that returns a shared object
   * depends on the provider's binding.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<DataService> dataServiceProvider;

  public AgreementObdPresenter_MembersInjector(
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

  public static MembersInjector<AgreementObdPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<DataService> dataServiceProvider) {
    return new AgreementObdPresenter_MembersInjector(
        busProvider,
        routerProvider,
        analyticsProvider,
        profileServiceProvider,
        dataServiceProvider);
  }

  @Override
  public void injectMembers(AgreementObdPresenter instance) {
    // A null instance is rejected up front rather than failing partway through with only some
    // fields set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three base fields are delegated, so BasePresenter's injector stays the one place that
    // sets them.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.profileService = profileServiceProvider.get();
    instance.dataService = dataServiceProvider.get();
  }

  /**
   * Sets only profileService; bus, router, analytics and dataService are left untouched.
   */
  public static void injectProfileService(
      AgreementObdPresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }

  public static void injectDataService(
      AgreementObdPresenter instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}
