/*
 * Dagger injector for CropActivity. It stores one NavigatorHolder provider and, in injectMembers,
 * passes it to BaseActivity's helper. The screen's component obtains it through create.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Injects only the NavigatorHolder, which is a BaseActivity field, through BaseActivity's static
 * helper.
 */
public final class CropActivity_MembersInjector implements MembersInjector<CropActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public CropActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    // The provider is only stored here; it is first used when injectMembers runs.
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<CropActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new CropActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(CropActivity instance) {
    if (instance == null) {
      // Null targets are rejected before the provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // CropActivity has no @Inject fields of its own, so only the inherited one is set.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
