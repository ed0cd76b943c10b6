/*
 * Dagger factory that builds a new ChatHeaderInterceptor on every get() call, pulling a
 * ProfileService from the held provider at that moment; the static create() wraps a provider in a
 * new factory.
 */
package com.pelnorix.cardif.data.api.chat.interceptors;

import com.pelnorix.cardif.data.preferences.ProfileService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatHeaderInterceptor_Factory implements Factory<ChatHeaderInterceptor> {
  private final Provider<ProfileService> profileProvider;

  public ChatHeaderInterceptor_Factory(Provider<ProfileService> profileProvider) {  
    this.profileProvider = profileProvider;
  }

  @Override
  public ChatHeaderInterceptor get() {  
    return new ChatHeaderInterceptor(profileProvider.get());
  }

  public static Factory<ChatHeaderInterceptor> create(Provider<ProfileService> profileProvider) {  
    return new ChatHeaderInterceptor_Factory(profileProvider);
  }
}
