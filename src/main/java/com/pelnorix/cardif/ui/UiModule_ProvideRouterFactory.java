/*
 * Dagger factory that gets a Router by passing the Cicerone from its provider to
 * UiModule.provideRouter.
 */
package com.pelnorix.cardif.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

public final class UiModule_ProvideRouterFactory implements Factory<Router> {
  private final UiModule module;

  private final Provider<Cicerone<Router>> ciceroneProvider;

  public UiModule_ProvideRouterFactory(UiModule module, Provider<Cicerone<Router>> ciceroneProvider) {  
    this.module = module;
    this.ciceroneProvider = ciceroneProvider;
  }

  @Override
  public Router get() {  
    // The router belongs to whichever Cicerone the provider returns, so it drives the matching
    // holder's navigator only when both factories share one Cicerone. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRouter(ciceroneProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Router> create(UiModule module, Provider<Cicerone<Router>> ciceroneProvider) {  
    return new UiModule_ProvideRouterFactory(module, ciceroneProvider);
  }
}
