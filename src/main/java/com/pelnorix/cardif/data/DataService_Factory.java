/*
 * Dagger Factory that builds a DataService by pulling each of its four dependencies from its own
 * Provider.
 */
package com.pelnorix.cardif.data;

import android.app.Application;

import com.pelnorix.cardif.data.api.ApiService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.tracking.TrackingInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataService_Factory implements Factory<DataService> {
  /**
   * Providers are kept unresolved, so each dependency is fetched only when get() runs.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<TrackingInteractor> trackingInteractorProvider;

  public DataService_Factory(
      Provider<ApiService> apiServiceProvider,
      Provider<Application> applicationProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<TrackingInteractor> trackingInteractorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.applicationProvider = applicationProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.trackingInteractorProvider = trackingInteractorProvider;
  }

  @Override
  public DataService get() {
    // Every get() constructs a new DataService from the providers' current values; this class
    // itself keeps no instance.
    return new DataService(
        apiServiceProvider.get(),
        applicationProvider.get(),
        profileServiceProvider.get(),
        trackingInteractorProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returned as the Factory interface type.
   */
  public static Factory<DataService> create(
      Provider<ApiService> apiServiceProvider,
      Provider<Application> applicationProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<TrackingInteractor> trackingInteractorProvider) {
    return new DataService_Factory(
        apiServiceProvider,
        applicationProvider,
        profileServiceProvider,
        trackingInteractorProvider);
  }
}
