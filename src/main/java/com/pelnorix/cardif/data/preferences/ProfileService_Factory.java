/*
 * Supplies ProfileService instances to Dagger. It holds one Provider per constructor argument, and
 * on each get it pulls a value from every provider and passes them to the constructor in order.
 * create is the static entry point that builds the factory from those providers.
 */
package com.pelnorix.cardif.data.preferences;

import android.app.Application;

import com.google.gson.Gson;
import com.pelnorix.cardif.analytics.GoogleAnalytics;
import com.pelnorix.cardif.data.preferences.types.BooleanPreference;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.tracking.TrackingInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileService_Factory implements Factory<ProfileService> {
  /**
   * Three of the providers share the StringPreference type, so only argument position separates
   * the token, status and profile preferences; swapping two still compiles but stores data under
   * the wrong key.
   */
  private final Provider<StringPreference> tokenProvider;

  private final Provider<StringPreference> statusProvider;

  private final Provider<BooleanPreference> needUpdatedProvider;

  private final Provider<StringPreference> profileProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TrackingInteractor> trackingInteractorProvider;

  private final Provider<GoogleAnalytics> googleAnalyticsProvider;

  private final Provider<Application> applicationProvider;

  public ProfileService_Factory(
      Provider<StringPreference> tokenProvider,
      Provider<StringPreference> statusProvider,
      Provider<BooleanPreference> needUpdatedProvider,
      Provider<StringPreference> profileProvider,
      Provider<Gson> gsonProvider,
      Provider<TrackingInteractor> trackingInteractorProvider,
      Provider<GoogleAnalytics> googleAnalyticsProvider,
      Provider<Application> applicationProvider) {
    this.tokenProvider = tokenProvider;
    this.statusProvider = statusProvider;
    this.needUpdatedProvider = needUpdatedProvider;
    this.profileProvider = profileProvider;
    this.gsonProvider = gsonProvider;
    this.trackingInteractorProvider = trackingInteractorProvider;
    this.googleAnalyticsProvider = googleAnalyticsProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Constructs a new ProfileService on every call; any single-instance behaviour must come from
   * the code holding this factory, not from here.
   */
  @Override
  public ProfileService get() {
    return new ProfileService(
        tokenProvider.get(),
        statusProvider.get(),
        needUpdatedProvider.get(),
        profileProvider.get(),
        gsonProvider.get(),
        trackingInteractorProvider.get(),
        googleAnalyticsProvider.get(),
        applicationProvider.get());
  }

  /**
   * Same as calling the constructor; the parameter order must match the ProfileService
   * constructor's: token, status, needUpdated, profile, gson, tracking, analytics, application.
   */
  public static Factory<ProfileService> create(
      Provider<StringPreference> tokenProvider,
      Provider<StringPreference> statusProvider,
      Provider<BooleanPreference> needUpdatedProvider,
      Provider<StringPreference> profileProvider,
      Provider<Gson> gsonProvider,
      Provider<TrackingInteractor> trackingInteractorProvider,
      Provider<GoogleAnalytics> googleAnalyticsProvider,
      Provider<Application> applicationProvider) {
    return new ProfileService_Factory(
        tokenProvider,
        statusProvider,
        needUpdatedProvider,
        profileProvider,
        gsonProvider,
        trackingInteractorProvider,
        googleAnalyticsProvider,
        applicationProvider);
  }
}
