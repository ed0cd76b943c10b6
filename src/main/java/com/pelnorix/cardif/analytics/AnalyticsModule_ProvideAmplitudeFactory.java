/*
 * Factory that yields a new AmplitudeAnalytics on each get by calling
 * AnalyticsModule.provideAmplitude. It throws NullPointerException if that call returns null, and
 * keeps no instance itself.
 */
package com.pelnorix.cardif.analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideAmplitudeFactory
    implements Factory<AmplitudeAnalytics> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideAmplitudeFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public AmplitudeAnalytics get() {
    return Preconditions.checkNotNull(
        module.provideAmplitude(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmplitudeAnalytics> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideAmplitudeFactory(module);
  }
}
