/*
 * Dagger members injector that fills an EventOnMapPresenter's inherited bus, router and analytics
 * fields from providers it is given when it is created. It keeps the providers and reads them
 * again on each injectMembers call, so every injection takes whatever the providers return at that
 * moment. The presenter has no injected fields of its own, so all three go through BasePresenter's
 * static helpers.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Dagger member injector for EventOnMapPresenter. Base class fields are injected first, then this
 * class's own fields.
 */
public final class EventOnMapPresenter_MembersInjector implements MembersInjector<EventOnMapPresenter> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  public EventOnMapPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory that does the same as the constructor, for component code that builds
   * injectors.
   */
  public static MembersInjector<EventOnMapPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider) {
    return new EventOnMapPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(EventOnMapPresenter instance) {
    // A null target fails here at once, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
  }
}
