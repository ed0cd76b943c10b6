/*
 * Injects SurveyActivity's only dependency, the navigator holder, through the static helper of
 * BaseActivity's injector. SurveyActivity declares no @Inject fields of its own, so nothing else
 * is set.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import com.pelnorix.cardif.ui.mvp.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class SurveyActivity_MembersInjector implements MembersInjector<SurveyActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public SurveyActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<SurveyActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new SurveyActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(SurveyActivity instance) {
    // Fails with a clear message on a null target before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, navigatorHolderProvider);
  }
}
