/*
 * Assigns MyCarFragment's trackingInteractor from a Dagger Provider. injectMembers rejects a null
 * fragment with NullPointerException; the static injectTrackingInteractor makes the same
 * assignment without that check. Each call asks the provider again, so whether fragments share one
 * interactor depends on how the provider is bound.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import com.pelnorix.cardif.tracking.TrackingInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCarFragment_MembersInjector implements MembersInjector<MyCarFragment> {
  private final Provider<TrackingInteractor> trackingInteractorProvider;

  public MyCarFragment_MembersInjector(Provider<TrackingInteractor> trackingInteractorProvider) {
    this.trackingInteractorProvider = trackingInteractorProvider;
  }

  public static MembersInjector<MyCarFragment> create(
      Provider<TrackingInteractor> trackingInteractorProvider) {
    return new MyCarFragment_MembersInjector(trackingInteractorProvider);
  }

  @Override
  public void injectMembers(MyCarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.trackingInteractor = trackingInteractorProvider.get();
  }

  public static void injectTrackingInteractor(
      MyCarFragment instance, Provider<TrackingInteractor> trackingInteractorProvider) {
    instance.trackingInteractor = trackingInteractorProvider.get();
  }
}
