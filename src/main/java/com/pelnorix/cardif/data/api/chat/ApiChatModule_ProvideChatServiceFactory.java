/*
 * Supplies ChatRestApi to Dagger: each get() asks the Retrofit provider for an instance and passes
 * it to ApiChatModule.provideChatService.
 */
package com.pelnorix.cardif.data.api.chat;

import com.pelnorix.cardif.data.api.chat.services.ChatRestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiChatModule_ProvideChatServiceFactory implements Factory<ChatRestApi> {
  private final ApiChatModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiChatModule_ProvideChatServiceFactory(
      ApiChatModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatRestApi get() {
    // A null from the module method is rejected here with a NullPointerException carrying this
    // message, rather than being handed on to dependents.
    return Preconditions.checkNotNull(
        module.provideChatService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<ChatRestApi> create(
      ApiChatModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiChatModule_ProvideChatServiceFactory(module, retrofitProvider);
  }
}
