/*
 * Dagger factory that gets a NavigatorHolder by passing the Cicerone from its provider to
 * UiModule.provideNavigatorHolder.
 */
package com.pelnorix.cardif.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class UiModule_ProvideNavigatorHolderFactory implements Factory<NavigatorHolder> {
  private final UiModule module;

  private final Provider<Cicerone<Router>> ciceroneProvider;

  public UiModule_ProvideNavigatorHolderFactory(UiModule module, Provider<Cicerone<Router>> ciceroneProvider) {  
    this.module = module;
    this.ciceroneProvider = ciceroneProvider;
  }

  @Override
  public NavigatorHolder get() {  
    // The Cicerone is fetched from the provider on each call. If the provider hands out different
    // instances, the holder returned here would not match the router from the router factory. A
    // null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNavigatorHolder(ciceroneProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NavigatorHolder> create(UiModule module, Provider<Cicerone<Router>> ciceroneProvider) {  
    return new UiModule_ProvideNavigatorHolderFactory(module, ciceroneProvider);
  }
}
