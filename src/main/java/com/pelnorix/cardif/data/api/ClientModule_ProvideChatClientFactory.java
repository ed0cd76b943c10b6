/*
 * Builds the OkHttpClient for chat calls from the HTTP cache and the ChatHeaderInterceptor, both
 * pulled from providers at each get() and passed to ClientModule.provideChatClient. It differs
 * from the simple client's factory only in taking the interceptor that adds the chat auth key
 * header.
 */
package com.pelnorix.cardif.data.api;

import com.pelnorix.cardif.data.api.chat.interceptors.ChatHeaderInterceptor;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the OkHttpClient of the chat.
 */
public final class ClientModule_ProvideChatClientFactory implements Factory<OkHttpClient> {
  private final ClientModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<ChatHeaderInterceptor> headerInterceptorProvider;

  public ClientModule_ProvideChatClientFactory(ClientModule module, Provider<Cache> cacheProvider, Provider<ChatHeaderInterceptor> headerInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Whether the chat client and the simple client share one cache depends on how cacheProvider
    // is scoped, not on this class; a null client from the module throws here.
    return Preconditions.checkNotNull(
        module.provideChatClient(cacheProvider.get(), headerInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ClientModule module, Provider<Cache> cacheProvider, Provider<ChatHeaderInterceptor> headerInterceptorProvider) {
    return new ClientModule_ProvideChatClientFactory(module, cacheProvider, headerInterceptorProvider);
  }
}
