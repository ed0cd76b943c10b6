/*
 * Assembles the root Retrofit by handing an OkHttpClient and the Gson, both taken from their
 * providers at get() time, to ApiModule.provideRetrofitStage. Which OkHttpClient arrives depends
 * on what the graph binds to clientProvider; nothing in this class picks between the clients.
 */
package com.pelnorix.cardif.data.api;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the root Retrofit, built from the simple client and the API Gson.
 */
public final class ApiModule_ProvideRetrofitStageFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideRetrofitStageFactory(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before the Gson, in argument order; a null Retrofit from the module
    // ends in a NullPointerException rather than reaching a service.
    return Preconditions.checkNotNull(
        module.provideRetrofitStage(clientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideRetrofitStageFactory(module, clientProvider, gsonProvider);
  }
}
