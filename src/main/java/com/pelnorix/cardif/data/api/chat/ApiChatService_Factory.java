/*
 * Dagger Factory that constructs a new ApiChatService on every get() call, pulling the REST API,
 * locale and application from their providers at that moment. The factory itself keeps no instance
 * between calls.
 */
package com.pelnorix.cardif.data.api.chat;

import android.app.Application;

import com.pelnorix.cardif.data.api.chat.services.ChatRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiChatService_Factory implements Factory<ApiChatService> {
  private final Provider<ChatRestApi> chatRestApiProvider;

  private final Provider<String> localeProvider;

  private final Provider<Application> appProvider;

  public ApiChatService_Factory(
      Provider<ChatRestApi> chatRestApiProvider,
      Provider<String> localeProvider,
      Provider<Application> appProvider) {
    this.chatRestApiProvider = chatRestApiProvider;
    this.localeProvider = localeProvider;
    this.appProvider = appProvider;
  }

  @Override
  public ApiChatService get() {
    // Provider values are passed in the constructor's order: REST API, locale, application.
    return new ApiChatService(
        chatRestApiProvider.get(), localeProvider.get(), appProvider.get());
  }

  /**
   * Static equivalent of the constructor, for callers that hold only the three providers.
   */
  public static Factory<ApiChatService> create(
      Provider<ChatRestApi> chatRestApiProvider,
      Provider<String> localeProvider,
      Provider<Application> appProvider) {
    return new ApiChatService_Factory(chatRestApiProvider, localeProvider, appProvider);
  }
}
