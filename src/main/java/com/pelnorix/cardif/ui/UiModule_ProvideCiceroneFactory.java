/*
 * Dagger factory that returns the Cicerone built by UiModule.provideCicerone.
 */
package com.pelnorix.cardif.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

public final class UiModule_ProvideCiceroneFactory implements Factory<Cicerone<Router>> {
  private final UiModule module;

  public UiModule_ProvideCiceroneFactory(UiModule module) {  
    this.module = module;
  }

  @Override
  public Cicerone<Router> get() {  
    // Each get calls the module again and creates a new Cicerone, so a single shared instance
    // relies on the application scope. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCicerone(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cicerone<Router>> create(UiModule module) {  
    return new UiModule_ProvideCiceroneFactory(module);
  }
}
