/*
 * A Dagger factory that yields the locale string: it gets the Application from its provider and
 * passes it to AppModule.provideLocale.
 */
package com.pelnorix.cardif;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule.provideLocale.
 */
public final class AppModule_ProvideLocaleFactory implements Factory<String> {
  private final AppModule module;

  /**
   * Consulted on every get, before the module is called.
   */
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideLocaleFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    // A null locale throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideLocale(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A static creator, equivalent to calling the constructor with the same arguments.
   */
  public static Factory<String> create(AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideLocaleFactory(module, applicationProvider);
  }
}
