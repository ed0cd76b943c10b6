/*
 * Dagger factory for the NeedUpdatedQualifier BooleanPreference stored under "need_updated",
 * holding the module and a provider for the SharedPreferences it wraps.
 */
package com.pelnorix.cardif.data.preferences;

import android.content.SharedPreferences;

import com.pelnorix.cardif.data.preferences.types.BooleanPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharePreferencesModule_ProvideNeedUpdatedFactory
    implements Factory<BooleanPreference> {
  private final SharePreferencesModule module;

  private final Provider<SharedPreferences> spProvider;

  public SharePreferencesModule_ProvideNeedUpdatedFactory(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    this.module = module;
    this.spProvider = spProvider;
  }

  /**
   * Each call pulls the preferences from spProvider and builds the preference through
   * provideNeedUpdated; a null from the module surfaces as a NullPointerException instead of a
   * null return.
   */
  @Override
  public BooleanPreference get() {
    return Preconditions.checkNotNull(
        module.provideNeedUpdated(spProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BooleanPreference> create(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    return new SharePreferencesModule_ProvideNeedUpdatedFactory(module, spProvider);
  }
}
