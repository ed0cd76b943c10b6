/*
 * Holds a NavigatorHolder provider and, in injectMembers, hands it to
 * BaseActivity_MembersInjector.injectNavigatorHolder, which fills the field BaseActivity declares.
 * create is what DaggerEventOnMapComponent calls with its factory.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Injects only the NavigatorHolder, which is a BaseActivity field, through BaseActivity's static
 * helper.
 */
public final class EventOnMapActivity_MembersInjector implements MembersInjector<EventOnMapActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public EventOnMapActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<EventOnMapActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new EventOnMapActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(EventOnMapActivity instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // EventOnMapActivity has no @Inject fields of its own, so only the inherited one is set.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
