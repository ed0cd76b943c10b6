/*
 * Fills the three BasePresenter fields of a BlockPresenter, bus, router and analytics, from
 * providers given at creation. BlockPresenter adds no injected fields of its own, so injectMembers
 * only calls the base presenter's static helpers.
 */
package com.pelnorix.cardif.ui.screens.block;

import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.ui.mvp.BasePresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Fills BlockPresenter's inherited and own dependencies from their providers.
 */
public final class BlockPresenter_MembersInjector implements MembersInjector<BlockPresenter> {
  /**
   * Each provider is held unresolved and passed as is to the base helper on every injection.
   */
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  public BlockPresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BlockPresenter> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider) {
    return new BlockPresenter_MembersInjector(
        busProvider, routerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BlockPresenter instance) {
    // A null instance fails here, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three helpers write the inherited fields in the constructor's parameter order.
    BasePresenter_MembersInjector.injectBus(instance, busProvider);
    BasePresenter_MembersInjector.injectRouter(instance, routerProvider);
    BasePresenter_MembersInjector.injectAnalytics(instance, analyticsProvider);
  }
}
