/*
 * Builds the chat Retrofit by passing an OkHttpClient and a Gson from their providers to
 * ApiChatModule.provideChatRetrofitStage. It is a separate Retrofit from the root one, and which
 * OkHttpClient it uses is decided by what the graph binds to okHttpClientProvider.
 */
package com.pelnorix.cardif.data.api.chat;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the chat Retrofit.
 */
public final class ApiChatModule_ProvideChatRetrofitStageFactory implements Factory<Retrofit> {
  private final ApiChatModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiChatModule_ProvideChatRetrofitStageFactory(ApiChatModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are read on every get(), client first; a null result from the module throws
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideChatRetrofitStage(okHttpClientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(ApiChatModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new ApiChatModule_ProvideChatRetrofitStageFactory(module, okHttpClientProvider, gsonProvider);
  }
}
