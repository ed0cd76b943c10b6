/*
 * Supplies RootService for injection. Each get() call fetches a Retrofit from the provider and
 * passes it to ApiModule.provideRootService. A null result is rejected with a NullPointerException
 * instead of being handed to the injected class.
 */
package com.pelnorix.cardif.data.api;

import com.pelnorix.cardif.data.api.services.RootService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRootServiceFactory implements Factory<RootService> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideRootServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RootService get() {
    // The module is asked again on every call; checkNotNull throws with this message if the result
    // is null.
    return Preconditions.checkNotNull(
        module.provideRootService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RootService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideRootServiceFactory(module, retrofitProvider);
  }
}
