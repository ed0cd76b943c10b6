/*
 * Dagger factory that produces a TrackingInteractor by calling
 * TrackingModule.provideTrackingInteractor with a Context taken from its provider.
 */
package com.pelnorix.cardif.tracking;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingModule_ProvideTrackingInteractorFactory implements Factory<TrackingInteractor> {
  private final TrackingModule module;

  private final Provider<Context> contextProvider;

  public TrackingModule_ProvideTrackingInteractorFactory(TrackingModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingInteractor get() {  
    // This factory does no caching, so each get fetches a Context and calls the module again. A
    // null result throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideTrackingInteractor(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackingInteractor> create(TrackingModule module, Provider<Context> contextProvider) {  
    return new TrackingModule_ProvideTrackingInteractorFactory(module, contextProvider);
  }
}
