/*
 * Dagger factory for the TokenQualifier StringPreference, which the module builds under the
 * "token" key despite the DeviceId name; it keeps the module and a SharedPreferences provider.
 */
package com.pelnorix.cardif.data.preferences;

import android.content.SharedPreferences;

import com.pelnorix.cardif.data.preferences.types.StringPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharePreferencesModule_ProvideDeviceIdFactory
    implements Factory<StringPreference> {
  private final SharePreferencesModule module;

  private final Provider<SharedPreferences> spProvider;

  public SharePreferencesModule_ProvideDeviceIdFactory(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    this.module = module;
    this.spProvider = spProvider;
  }

  /**
   * Gets the preferences from spProvider on every call and hands them to provideDeviceId; if that
   * returns null, checkNotNull throws a NullPointerException with the message below.
   */
  @Override
  public StringPreference get() {
    return Preconditions.checkNotNull(
        module.provideDeviceId(spProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    return new SharePreferencesModule_ProvideDeviceIdFactory(module, spProvider);
  }
}
