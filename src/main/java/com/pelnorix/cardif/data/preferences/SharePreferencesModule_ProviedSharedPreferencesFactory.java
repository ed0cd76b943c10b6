/*
 * Supplies SharedPreferences to the graph: each get() fetches the Application from its provider
 * and hands it to the module's proviedSharedPreferences, whose result becomes the preferences
 * store.
 */
package com.pelnorix.cardif.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the encrypted SharedPreferences.
 */
public final class SharePreferencesModule_ProviedSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SharePreferencesModule module;

  private final Provider<Application> applicationProvider;

  public SharePreferencesModule_ProviedSharedPreferencesFactory(SharePreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Whether repeated get() calls return one shared store is decided by the module and the scoping
   * of this binding, not here.
   */
  @Override
  public SharedPreferences get() {
    // A null from the module throws a NullPointerException here, so injected SharedPreferences are
    // never null.
    return Preconditions.checkNotNull(
        module.proviedSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(SharePreferencesModule module, Provider<Application> applicationProvider) {
    return new SharePreferencesModule_ProviedSharedPreferencesFactory(module, applicationProvider);
  }
}
