/*
 * Sets the profile and token fields of a SplashActivity from two providers. injectMembers checks
 * for null and then fills both fields, while the static helpers each set one field and skip the
 * null check. Each call asks its provider for a value, so the provider decides whether the
 * activity gets a shared object or a new one.
 */
package com.pelnorix.cardif.ui.rootscreens.splash;

import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.types.StringPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ProfileService> profileProvider;

  private final Provider<StringPreference> tokenProvider;

  public SplashActivity_MembersInjector(
      Provider<ProfileService> profileProvider, Provider<StringPreference> tokenProvider) {
    this.profileProvider = profileProvider;
    this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<ProfileService> profileProvider, Provider<StringPreference> tokenProvider) {
    return new SplashActivity_MembersInjector(profileProvider, tokenProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null target fails here with a clear message instead of failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profile = profileProvider.get();
    instance.token = tokenProvider.get();
  }

  public static void injectProfile(
      SplashActivity instance, Provider<ProfileService> profileProvider) {
    instance.profile = profileProvider.get();
  }

  public static void injectToken(
      SplashActivity instance, Provider<StringPreference> tokenProvider) {
    instance.token = tokenProvider.get();
  }
}
