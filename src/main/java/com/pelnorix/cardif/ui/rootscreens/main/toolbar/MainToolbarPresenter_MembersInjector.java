/*
 * Fills a MainToolbarPresenter's injected members from four Dagger providers. The providers are
 * captured by the constructor or by create. injectMembers then passes each one to the matching
 * static method of BaseToolbarPresenter_MembersInjector, because the bus, router, profile service
 * and token all belong to the base presenter.
 */
package com.pelnorix.cardif.ui.rootscreens.main.toolbar;

import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.ui.common.toolbar.BaseToolbarPresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class MainToolbarPresenter_MembersInjector implements MembersInjector<MainToolbarPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<StringPreference> tokenProvider;

  /**
   * Only stores the providers; no instance is fetched here.
   */
  public MainToolbarPresenter_MembersInjector(
      Provider<Bus> busProvider, 
      Provider<Router> routerProvider, 
      Provider<ProfileService> profileServiceProvider, 
      Provider<StringPreference> tokenProvider) {this.busProvider = busProvider;
      this.routerProvider = routerProvider;
      this.profileServiceProvider = profileServiceProvider;
      this.tokenProvider = tokenProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<MainToolbarPresenter> create(Provider<Bus> busProvider, 
      Provider<Router> routerProvider, 
      Provider<ProfileService> profileServiceProvider, 
      Provider<StringPreference> tokenProvider) {
    return new MainToolbarPresenter_MembersInjector(
      busProvider, routerProvider, profileServiceProvider, tokenProvider);
  }

  @Override
  public void injectMembers(MainToolbarPresenter instance) {
    // A null instance fails fast with this message before any provider is passed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the four members through the base class injector in the order bus, router, profile
    // service, token; MainToolbarPresenter declares no injected fields of its own.
    BaseToolbarPresenter_MembersInjector.injectBus(instance, busProvider);
    BaseToolbarPresenter_MembersInjector.injectRouter(instance, routerProvider);
    BaseToolbarPresenter_MembersInjector.injectProfileService(instance, profileServiceProvider);
    BaseToolbarPresenter_MembersInjector.injectToken(instance, tokenProvider);
  }
}
