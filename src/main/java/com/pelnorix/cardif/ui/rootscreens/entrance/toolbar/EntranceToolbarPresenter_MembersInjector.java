/*
 * Keeps four providers and, in injectMembers, passes each one to a static helper of
 * BaseToolbarPresenter's injector, so no field declared by EntranceToolbarPresenter itself is
 * written here. create builds an injector from the same four providers.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance.toolbar;

import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.ui.common.toolbar.BaseToolbarPresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Fills in the fields that the constructor injection asks for; all four belong to BaseToolbarPresenter.
 */
public final class EntranceToolbarPresenter_MembersInjector implements MembersInjector<EntranceToolbarPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<StringPreference> tokenProvider;

  public EntranceToolbarPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<StringPreference> tokenProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<EntranceToolbarPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<StringPreference> tokenProvider) {
    return new EntranceToolbarPresenter_MembersInjector(
        busProvider, routerProvider, profileServiceProvider, tokenProvider);
  }

  @Override
  public void injectMembers(EntranceToolbarPresenter instance) {
    // A null instance is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order bus, router, profile service, token; each helper takes its value
    // from the provider it is given.
    BaseToolbarPresenter_MembersInjector.injectBus(instance, busProvider);
    BaseToolbarPresenter_MembersInjector.injectRouter(instance, routerProvider);
    BaseToolbarPresenter_MembersInjector.injectProfileService(instance, profileServiceProvider);
    // The token preference comes from its own provider, separate from the one in
    // EntrancePresenter's injector.
    BaseToolbarPresenter_MembersInjector.injectToken(instance, tokenProvider);
  }
}
