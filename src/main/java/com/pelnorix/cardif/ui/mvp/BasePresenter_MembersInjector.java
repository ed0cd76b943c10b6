/*
 * Copies a Bus, Router and Analytics from their providers into the protected fields of a
 * BasePresenter. injectMembers sets all three after refusing a null presenter; injectBus,
 * injectRouter and injectAnalytics each set one field without that check, so an injector for a
 * subclass can fill the inherited fields one by one.
 */
package com.pelnorix.cardif.ui.mvp;

import com.arellomobile.mvp.MvpView;
import com.pelnorix.cardif.analytics.Analytics;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

/**
 * Fills BasePresenter's fields; the subclass injectors call the static methods for the inherited
 * members.
 */
public final class BasePresenter_MembersInjector<V extends MvpView>
    implements MembersInjector<BasePresenter<V>> {
  private final Provider<Bus> busProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Analytics> analyticsProvider;

  public BasePresenter_MembersInjector(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider) {
    this.busProvider = busProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Generic over the view type only so the injector matches BasePresenter<V>; the fields it sets
   * are the same for any V.
   */
  public static <V extends MvpView> MembersInjector<BasePresenter<V>> create(
      Provider<Bus> busProvider,
      Provider<Router> routerProvider,
      Provider<Analytics> analyticsProvider) {
    return new BasePresenter_MembersInjector<V>(busProvider, routerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BasePresenter<V> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once per injection; whether two presenters share a Bus or Router
    // depends on how those providers are scoped.
    instance.bus = busProvider.get();
    instance.router = routerProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static <V extends MvpView> void injectBus(
      BasePresenter<V> instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static <V extends MvpView> void injectRouter(
      BasePresenter<V> instance, Provider<Router> routerProvider) {
    instance.router = routerProvider.get();
  }

  public static <V extends MvpView> void injectAnalytics(
      BasePresenter<V> instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }
}
