/*
 * Fills the profile, application and bus fields of a TrackingPresenter from Dagger providers,
 * either all at once through injectMembers or one at a time through the static inject methods.
 * Each get() runs at injection time, so the presenter keeps the instances current at that moment.
 */
package com.pelnorix.cardif.ui.rootscreens.main.tracking;

import android.app.Application;

import com.pelnorix.cardif.data.preferences.ProfileService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingPresenter_MembersInjector implements MembersInjector<TrackingPresenter> {
  private final Provider<ProfileService> profileProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<Bus> busProvider;

  public TrackingPresenter_MembersInjector(
      Provider<ProfileService> profileProvider,
      Provider<Application> applicationProvider,
      Provider<Bus> busProvider) {
    this.profileProvider = profileProvider;
    this.applicationProvider = applicationProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<TrackingPresenter> create(
      Provider<ProfileService> profileProvider,
      Provider<Application> applicationProvider,
      Provider<Bus> busProvider) {
    return new TrackingPresenter_MembersInjector(profileProvider, applicationProvider, busProvider);
  }

  @Override
  public void injectMembers(TrackingPresenter instance) {
    // A null presenter fails here with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private in TrackingPresenter, which is why this injector lives in the
    // same package.
    instance.profile = profileProvider.get();
    instance.application = applicationProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Each static helper sets a single field from a fresh get() on its provider.
   */
  public static void injectProfile(
      TrackingPresenter instance, Provider<ProfileService> profileProvider) {
    instance.profile = profileProvider.get();
  }

  public static void injectApplication(
      TrackingPresenter instance, Provider<Application> applicationProvider) {
    instance.application = applicationProvider.get();
  }

  public static void injectBus(TrackingPresenter instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
