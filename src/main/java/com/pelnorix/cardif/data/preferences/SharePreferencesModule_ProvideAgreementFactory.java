/*
 * Dagger factory for the AgreementObdQualifier StringPreference stored under "agreement_obd"; it
 * holds the module and a provider of the shared SharedPreferences.
 */
package com.pelnorix.cardif.data.preferences;

import android.content.SharedPreferences;

import com.pelnorix.cardif.data.preferences.types.StringPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharePreferencesModule_ProvideAgreementFactory
    implements Factory<StringPreference> {
  private final SharePreferencesModule module;

  private final Provider<SharedPreferences> spProvider;

  public SharePreferencesModule_ProvideAgreementFactory(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    this.module = module;
    this.spProvider = spProvider;
  }

  /**
   * Each call fetches the preferences from spProvider and asks the module for a new preference
   * wrapper over them; a null result is rejected with a NullPointerException rather than returned.
   */
  @Override
  public StringPreference get() {
    return Preconditions.checkNotNull(
        module.provideAgreement(spProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    return new SharePreferencesModule_ProvideAgreementFactory(module, spProvider);
  }
}
