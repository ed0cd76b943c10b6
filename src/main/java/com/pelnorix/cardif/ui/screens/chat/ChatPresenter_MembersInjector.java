/*
 * Fills a ChatPresenter's dependencies from Dagger providers. The bus, router and analytics fields
 * it inherits from BasePresenter are set through BasePresenter_MembersInjector, and then
 * chatService is set directly.
 */
package com.pelnorix.cardif.ui.screens.chat;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.api.chat.ChatService;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Dagger member injector for ChatPresenter. Base class fields are injected first, then this
 * class's own fields.
 */
public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ChatService> chatServiceProvider;

  public ChatPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ChatService> chatServiceProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.chatServiceProvider = chatServiceProvider;
  }

  public static MembersInjector<ChatPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ChatService> chatServiceProvider) {
    return new ChatPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, chatServiceProvider);
  }

  @Override
  public void injectMembers(ChatPresenter instance) {
    // Fails at once on null, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set before the subclass field, and each provider is read once per injection.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    instance.chatService = chatServiceProvider.get();
  }

  /**
   * Sets only chatService, with one provider read, for callers that inject that field on its own.
   */
  public static void injectChatService(
      ChatPresenter instance, Provider<ChatService> chatServiceProvider) {
    instance.chatService = chatServiceProvider.get();
  }
}
