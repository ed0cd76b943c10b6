/*
 * Injects OBDActivity by handing off to BaseActivity's injector, so the only dependency set is the
 * NavigatorHolder that injectNavigatorHolder writes.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class OBDActivity_MembersInjector implements MembersInjector<OBDActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public OBDActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<OBDActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new OBDActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(OBDActivity instance) {
    // A null activity fails here with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
