/*
 * Dagger injector for DashboardActivity. It stores one NavigatorHolder provider and, in
 * injectMembers, passes it to BaseActivity's helper. DaggerDashboardComponent obtains it through
 * create.
 */
package com.pelnorix.cardif.ui.rootscreens.dashboard;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Injects only the NavigatorHolder, which is a BaseActivity field, through BaseActivity's static
 * helper.
 */
public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public DashboardActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    // The provider is only stored here; it is first used when injectMembers runs.
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<DashboardActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new DashboardActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(DashboardActivity instance) {
    if (instance == null) {
      // Null targets are rejected before the provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // DashboardActivity has no @Inject fields of its own, so only the inherited one is set.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
