/*
 * Dagger factory that produces a NetworkPresenter by asking AppModule.providesNetworkPresenter for
 * one, fetching the Application from its provider on every get.
 */
package com.pelnorix.cardif;

import android.app.Application;

import com.pelnorix.cardif.common.NetworkPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesNetworkPresenterFactory
    implements Factory<NetworkPresenter> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvidesNetworkPresenterFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NetworkPresenter get() {
    // A null result from the module method is not injected; it is turned into a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesNetworkPresenter(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, but returned under the Factory interface.
   */
  public static Factory<NetworkPresenter> create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvidesNetworkPresenterFactory(module, applicationProvider);
  }
}
