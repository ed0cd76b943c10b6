/*
 * Factory that obtains the Google Analytics Tracker by passing the Application from its provider
 * to AnalyticsModule.provideTracker. That method asks GoogleAnalytics for a new tracker with the
 * module's tracker id.
 */
package com.pelnorix.cardif.analytics;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideTrackerFactory
    implements Factory<Tracker> {
  private final AnalyticsModule module;

  private final Provider<Application> applicationProvider;

  public AnalyticsModule_ProvideTrackerFactory(
      AnalyticsModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Tracker get() {
    // A null tracker is not injected; checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideTracker(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(
      AnalyticsModule module, Provider<Application> applicationProvider) {
    return new AnalyticsModule_ProvideTrackerFactory(module, applicationProvider);
  }
}
