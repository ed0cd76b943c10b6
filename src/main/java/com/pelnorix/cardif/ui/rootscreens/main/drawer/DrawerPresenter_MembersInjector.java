/*
 * Fills DrawerPresenter's profile service, bus and router fields from javax.inject providers,
 * acting as a Dagger MembersInjector. The providers are stored at construction and read only when
 * injectMembers or a static helper runs.
 */
package com.pelnorix.cardif.ui.rootscreens.main.drawer;

import com.pelnorix.cardif.data.preferences.ProfileService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class DrawerPresenter_MembersInjector implements MembersInjector<DrawerPresenter> {
  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  public DrawerPresenter_MembersInjector(
      Provider<ProfileService> profileServiceProvider,
      Provider<Bus> busProvider,
      Provider<Router> routerProvider) {
    this.profileServiceProvider = profileServiceProvider;
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<DrawerPresenter> create(
      Provider<ProfileService> profileServiceProvider,
      Provider<Bus> busProvider,
      Provider<Router> routerProvider) {
    return new DrawerPresenter_MembersInjector(profileServiceProvider, busProvider, routerProvider);
  }

  @Override
  public void injectMembers(DrawerPresenter instance) {
    // A null presenter fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets the result of a new get call, so injecting again may replace earlier values,
    // depending on each provider's scope.
    instance.profileService = profileServiceProvider.get();
    instance.bus = busProvider.get();
    instance.router = routerProvider.get();
  }

  /**
   * Each static helper sets a single field and leaves the others as they are.
   */
  public static void injectProfileService(
      DrawerPresenter instance, Provider<ProfileService> profileServiceProvider) {
    instance.profileService = profileServiceProvider.get();
  }

  public static void injectBus(DrawerPresenter instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectRouter(DrawerPresenter instance, Provider<Router> routerProvider) {
    instance.router = routerProvider.get();
  }
}
