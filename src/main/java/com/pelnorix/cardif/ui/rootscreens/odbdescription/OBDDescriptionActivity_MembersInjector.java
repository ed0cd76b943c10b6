/*
 * Dagger members injector for OBDDescriptionActivity. It holds one NavigatorHolder provider and,
 * on every injectMembers call, passes that provider to BaseActivity's static helper, which sets
 * the inherited field.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Injects only the NavigatorHolder, which is a BaseActivity field, through BaseActivity's static
 * helper.
 */
public final class OBDDescriptionActivity_MembersInjector implements MembersInjector<OBDDescriptionActivity> {
  /**
   * Supplied by the component, which builds it from AppComponent's navigatorHolder().
   */
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public OBDDescriptionActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<OBDDescriptionActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new OBDDescriptionActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(OBDDescriptionActivity instance) {
    // A null activity fails here with this message, before the helper is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // OBDDescriptionActivity has no @Inject fields of its own, so only the inherited one is set.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
