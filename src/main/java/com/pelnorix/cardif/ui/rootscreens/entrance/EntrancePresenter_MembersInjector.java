/*
 * Holds one provider per injected field and, in injectMembers, takes a fresh value from each. Bus,
 * router and analytics go into fields declared in BasePresenter through the static helpers of that
 * class's injector, and token is written straight into EntrancePresenter. create is the factory
 * method the component uses. injectToken sets only the token.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Fills EntrancePresenter's inherited and own dependencies from their providers.
 */
public final class EntrancePresenter_MembersInjector implements MembersInjector<EntrancePresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<StringPreference> tokenProvider;

  public EntrancePresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<StringPreference> tokenProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
    this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<EntrancePresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<StringPreference> tokenProvider) {
    return new EntrancePresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider, tokenProvider);
  }

  @Override
  public void injectMembers(EntrancePresenter instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, in the order bus, router, analytics, and only then the
    // presenter's own token.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
    // get is called on every injection, so whether presenters share one StringPreference depends
    // on how that provider is scoped.
    instance.token = tokenProvider.get();
  }

  /**
   * Sets only the token and leaves the inherited fields untouched.
   */
  public static void injectToken(EntrancePresenter instance, Provider<StringPreference> tokenProvider) {
    instance.token = tokenProvider.get();
  }
}
