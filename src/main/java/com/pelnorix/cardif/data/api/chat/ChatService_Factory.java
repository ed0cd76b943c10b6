/*
 * Dagger Factory that constructs a new ChatService on each get(), asking its provider for the
 * ApiChatService at that moment.
 */
package com.pelnorix.cardif.data.api.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatService_Factory implements Factory<ChatService> {
  private final Provider<ApiChatService> apiChatServiceProvider;

  public ChatService_Factory(Provider<ApiChatService> apiChatServiceProvider) {
    this.apiChatServiceProvider = apiChatServiceProvider;
  }

  @Override
  public ChatService get() {
    return new ChatService(apiChatServiceProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<ChatService> create(
      Provider<ApiChatService> apiChatServiceProvider) {
    return new ChatService_Factory(apiChatServiceProvider);
  }
}
