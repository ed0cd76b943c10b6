/*
 * Injects a SettingsActivity by filling only the navigator holder it inherits from BaseActivity.
 * It delegates to BaseActivity_MembersInjector, using the provider supplied at creation, which is
 * the component's NavigatorHolder provider.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public SettingsActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new SettingsActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity is rejected before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on, so the holder comes from the AppComponent lookup wired in
    // DaggerSettingsComponent.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
