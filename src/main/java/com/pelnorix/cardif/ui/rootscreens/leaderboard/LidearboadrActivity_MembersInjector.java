/*
 * Injects the leaderboard activity. The only member it sets is the base activity's navigator
 * holder, taken from the provider on each inject call.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class LidearboadrActivity_MembersInjector
    implements MembersInjector<LidearboadrActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public LidearboadrActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<LidearboadrActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new LidearboadrActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(LidearboadrActivity instance) {
    // A null activity throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base activity's static injector, because the field belongs to that class.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
