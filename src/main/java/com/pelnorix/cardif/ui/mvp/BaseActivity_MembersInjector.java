/*
 * Sets the protected navigatorHolder of a BaseActivity from its provider. injectMembers refuses a
 * null activity first, while the static injectNavigatorHolder does the same assignment without
 * that check, so subclass injectors can reuse it.
 */
package com.pelnorix.cardif.ui.mvp;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Fills BaseActivity's NavigatorHolder; the activity injectors call injectNavigatorHolder for it.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public BaseActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new BaseActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.navigatorHolder = navigatorHolderProvider.get();
  }

  public static void injectNavigatorHolder(
      BaseActivity instance, Provider<NavigatorHolder> navigatorHolderProvider) {
    // No null check here: a null instance fails with a plain NullPointerException on the
    // assignment.
    instance.navigatorHolder = navigatorHolderProvider.get();
  }
}
