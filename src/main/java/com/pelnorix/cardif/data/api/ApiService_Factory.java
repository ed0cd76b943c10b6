/*
 * Builds an ApiService for dependency injection from six providers, one for each constructor
 * parameter. create and the constructor only store the providers. Each get() call asks every
 * provider for a value, in the constructor's parameter order, and returns a new ApiService.
 */
package com.pelnorix.cardif.data.api;

import android.app.Application;

import com.pelnorix.cardif.common.NetworkPresenter;
import com.pelnorix.cardif.data.api.services.RootService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiService_Factory implements Factory<ApiService> {
  private final Provider<NetworkPresenter> networkPresenterProvider;
  private final Provider<RootService> rootServiceProvider;
  /**
   * Supplies the String bound under LocaleQualifier; it is the only String argument that
   * ApiService takes.
   */
  private final Provider<String> localeProvider;
  private final Provider<Application> appProvider;
  private final Provider<ProfileService> profileServiceProvider;
  private final Provider<Bus> busProvider;

  public ApiService_Factory(
      Provider<NetworkPresenter> networkPresenterProvider,
      Provider<RootService> rootServiceProvider,
      Provider<String> localeProvider,
      Provider<Application> appProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<Bus> busProvider) {
    this.networkPresenterProvider = networkPresenterProvider;
    this.rootServiceProvider = rootServiceProvider;
    this.localeProvider = localeProvider;
    this.appProvider = appProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ApiService get() {
    // The argument order must follow the ApiService constructor: network presenter, root service,
    // locale, application, profile service, bus. Each provider is queried once per call.
    return new ApiService(
        networkPresenterProvider.get(),
        rootServiceProvider.get(),
        localeProvider.get(),
        appProvider.get(),
        profileServiceProvider.get(),
        busProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor; it returns a new factory on each
   * call.
   */
  public static Factory<ApiService> create(
      Provider<NetworkPresenter> networkPresenterProvider,
      Provider<RootService> rootServiceProvider,
      Provider<String> localeProvider,
      Provider<Application> appProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<Bus> busProvider) {
    return new ApiService_Factory(
        networkPresenterProvider,
        rootServiceProvider,
        localeProvider,
        appProvider,
        profileServiceProvider,
        busProvider);
  }
}
