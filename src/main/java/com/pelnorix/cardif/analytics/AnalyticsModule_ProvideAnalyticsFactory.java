/*
 * Factory for the Analytics binding. Each get pulls a GoogleAnalytics and an AmplitudeAnalytics
 * from their providers and passes them to AnalyticsModule.provideAnalytics, which wraps them in a
 * new Proxy.
 */
package com.pelnorix.cardif.analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsFactory
    implements Factory<Analytics> {
  private final AnalyticsModule module;

  private final Provider<GoogleAnalytics> gaProvider;

  private final Provider<AmplitudeAnalytics> amplitudeProvider;

  public AnalyticsModule_ProvideAnalyticsFactory(
      AnalyticsModule module,
      Provider<GoogleAnalytics> gaProvider,
      Provider<AmplitudeAnalytics> amplitudeProvider) {
    this.module = module;
    this.gaProvider = gaProvider;
    this.amplitudeProvider = amplitudeProvider;
  }

  @Override
  public Analytics get() {
    // Both providers are read on every call, ga before amplitude. A null Proxy from the module
    // ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAnalytics(gaProvider.get(), amplitudeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Analytics> create(
      AnalyticsModule module,
      Provider<GoogleAnalytics> gaProvider,
      Provider<AmplitudeAnalytics> amplitudeProvider) {
    return new AnalyticsModule_ProvideAnalyticsFactory(module, gaProvider, amplitudeProvider);
  }
}
