/*
 * Factory that builds GoogleAnalytics through AnalyticsModule.provideGA. It fetches a Tracker from
 * its provider on each get, so the Tracker binding decides whether instances are shared.
 */
package com.pelnorix.cardif.analytics;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideGAFactory
    implements Factory<GoogleAnalytics> {
  private final AnalyticsModule module;

  private final Provider<Tracker> trackerProvider;

  public AnalyticsModule_ProvideGAFactory(
      AnalyticsModule module, Provider<Tracker> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public GoogleAnalytics get() {
    // Fails with a NullPointerException and this message if the module method returns null.
    return Preconditions.checkNotNull(
        module.provideGA(trackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleAnalytics> create(
      AnalyticsModule module, Provider<Tracker> trackerProvider) {
    return new AnalyticsModule_ProvideGAFactory(module, trackerProvider);
  }
}
