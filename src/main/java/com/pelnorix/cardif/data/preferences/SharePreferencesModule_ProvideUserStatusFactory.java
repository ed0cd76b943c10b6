/*
 * Dagger factory for the UserStatusQualifier StringPreference under "user_status", which stores
 * the UserStatus name; it holds the module and a SharedPreferences provider.
 */
package com.pelnorix.cardif.data.preferences;

import android.content.SharedPreferences;

import com.pelnorix.cardif.data.preferences.types.StringPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharePreferencesModule_ProvideUserStatusFactory
    implements Factory<StringPreference> {
  private final SharePreferencesModule module;

  private final Provider<SharedPreferences> spProvider;

  public SharePreferencesModule_ProvideUserStatusFactory(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    this.module = module;
    this.spProvider = spProvider;
  }

  /**
   * Each call obtains the preferences from spProvider and lets provideUserStatus wrap them; if the
   * module returns null, a NullPointerException is thrown instead of passing null on.
   */
  @Override
  public StringPreference get() {
    return Preconditions.checkNotNull(
        module.provideUserStatus(spProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(
      SharePreferencesModule module, Provider<SharedPreferences> spProvider) {
    return new SharePreferencesModule_ProvideUserStatusFactory(module, spProvider);
  }
}
