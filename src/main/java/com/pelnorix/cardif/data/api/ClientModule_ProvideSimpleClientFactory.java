/*
 * Builds the OkHttpClient of the root API by passing the HTTP cache and a HeaderInterceptor,
 * fetched from their providers on each get(), to ClientModule.provideSimpleClient. It mirrors the
 * chat client's factory and differs only in the interceptor type it receives.
 */
package com.pelnorix.cardif.data.api;

import com.pelnorix.cardif.data.api.interceptors.HeaderInterceptor;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the OkHttpClient of RootService.
 */
public final class ClientModule_ProvideSimpleClientFactory implements Factory<OkHttpClient> {
  private final ClientModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  public ClientModule_ProvideSimpleClientFactory(ClientModule module, Provider<Cache> cacheProvider, Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The cache is fetched before the interceptor; a null client from the module becomes a
    // NullPointerException instead of reaching Retrofit.
    return Preconditions.checkNotNull(
        module.provideSimpleClient(cacheProvider.get(), headerInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ClientModule module, Provider<Cache> cacheProvider, Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new ClientModule_ProvideSimpleClientFactory(module, cacheProvider, headerInterceptorProvider);
  }
}
