/*
 * Sets the dependencies of a TripActivity from a NavigatorHolder provider. A component hands the
 * provider in through create or the constructor, and injectMembers, called on a built activity,
 * passes it to the base activity's injector, which fills the inherited navigatorHolder field.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class TripActivity_MembersInjector implements MembersInjector<TripActivity> {
  /**
   * Held as a provider and handed over as is to the base injector on each injectMembers call.
   */
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public TripActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<TripActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new TripActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(TripActivity instance) {
    // A null instance fails here, before the base injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // TripActivity has no @Inject fields of its own, so only the inherited one is set.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
