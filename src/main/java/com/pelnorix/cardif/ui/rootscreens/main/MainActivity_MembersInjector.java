/*
 * Dagger members injector that fills MainActivity's navigatorHolder from a provider. injectMembers
 * rejects a null instance with NullPointerException. It then fills the holder through
 * BaseActivity_MembersInjector and afterwards MainActivity's own field. Each assignment calls
 * get() separately, so whether both fields receive one instance depends on the provider. The
 * static injectNavigatorHolder sets only MainActivity's field.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public MainActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new MainActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
    instance.navigatorHolder = navigatorHolderProvider.get();
  }

  public static void injectNavigatorHolder(MainActivity instance,
      Provider<NavigatorHolder> navigatorHolderProvider) {
    instance.navigatorHolder = navigatorHolderProvider.get();
  }
}
