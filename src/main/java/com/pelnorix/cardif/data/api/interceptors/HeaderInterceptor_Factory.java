/*
 * Dagger factory for HeaderInterceptor: it holds providers for the bus, the profile and the locale
 * string, and on each get() pulls one value from each and builds a new interceptor. The static
 * create() wraps three providers in a new factory.
 */
package com.pelnorix.cardif.data.api.interceptors;

import com.pelnorix.cardif.data.preferences.ProfileService;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderInterceptor_Factory implements Factory<HeaderInterceptor> {
  private final Provider<Bus> busProvider;

  private final Provider<ProfileService> profileProvider;

  private final Provider<String> localeProvider;

  public HeaderInterceptor_Factory(
      Provider<Bus> busProvider,
      Provider<ProfileService> profileProvider,
      Provider<String> localeProvider) {  
    this.busProvider = busProvider;
    this.profileProvider = profileProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public HeaderInterceptor get() {  
    // Provider order must match the constructor: bus, profile, then locale.
    return new HeaderInterceptor(
        busProvider.get(), profileProvider.get(), localeProvider.get());
  }

  public static Factory<HeaderInterceptor> create(
      Provider<Bus> busProvider,
      Provider<ProfileService> profileProvider,
      Provider<String> localeProvider) {  
    return new HeaderInterceptor_Factory(busProvider, profileProvider, localeProvider);
  }
}
