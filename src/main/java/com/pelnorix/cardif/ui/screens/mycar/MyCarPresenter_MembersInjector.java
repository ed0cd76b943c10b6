/*
 * Fills MyCarPresenter's injected fields from Dagger providers. injectMembers first sets the three
 * fields inherited from BasePresenter by delegating to BasePresenter_MembersInjector, then assigns
 * dataService, profileService and application directly. The providers are stored at construction,
 * and get() is called on each of them every time injectMembers runs. The static inject methods
 * each set one field from a provider passed in.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import android.app.Application;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class MyCarPresenter_MembersInjector
    implements MembersInjector<MyCarPresenter> {
  /**
   * One provider per injected field; none of them is queried until an inject method runs.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<Application> applicationProvider;

  public MyCarPresenter_MembersInjector(Provider<Bus> busProvider,
      Provider<Router> routerProvider, Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<Application> applicationProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<MyCarPresenter> create(Provider<Bus> busProvider,
      Provider<Router> routerProvider, Provider<Analytics> analyticsProvider,
      Provider<DataService> dataServiceProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<Application> applicationProvider) {
    return new MyCarPresenter_MembersInjector(busProvider,
        routerProvider,
        analyticsProvider,
        dataServiceProvider,
        profileServiceProvider,
        applicationProvider);
  }

  @Override
  public void injectMembers(MyCarPresenter instance) {
    // A null target fails at once with an explicit message, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set through the base class's injector helpers; this class's own three
    // fields follow.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.dataService = dataServiceProvider.get();
    instance.profileService = profileServiceProvider.get();
    instance.application = applicationProvider.get();
  }

  /**
   * Sets only dataService, calling get() once on the given provider.
   */
  public static void injectDataService(MyCarPresenter instance,
      Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectProfileService(MyCarPresenter instance,
      Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }

  public static void injectApplication(MyCarPresenter instance,
      Provider<Application> applicationProvider) {
    instance.application = applicationProvider.get();
  }
}
