/*
 * Builds the EventOnMap component from an AppComponent. The builder requires the app component,
 * initialize wraps its navigatorHolder method in a Factory, and that factory feeds
 * EventOnMapActivity's members injector. inject hands the activity to that injector, so the app
 * component is asked for the holder on each injection.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.pelnorix.cardif.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Dagger component for the EventOnMap screen. Its only dependency is NavigatorHolder, taken from
 * AppComponent.
 */
public final class DaggerEventOnMapComponent implements EventOnMapComponent {
  /**
   * A plain Factory with no caching: each get calls appComponent.navigatorHolder again.
   */
  private Provider<NavigatorHolder> navigatorHolderProvider;

  private MembersInjector<EventOnMapActivity> eventOnMapActivityMembersInjector;

  private DaggerEventOnMapComponent(Builder builder) {
    // initialize runs only here, so both fields are set once and never change.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.navigatorHolderProvider =
        new Factory<NavigatorHolder>() {
          // The AppComponent is captured once here, so later changes to the builder do not affect
          // this factory.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NavigatorHolder get() {
            // A null NavigatorHolder from the app component fails here at get time, not at build
            // time.
            return Preconditions.checkNotNull(
                appComponent.navigatorHolder(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The injector receives the factory itself rather than a NavigatorHolder value.
    this.eventOnMapActivityMembersInjector =
        EventOnMapActivity_MembersInjector.create(navigatorHolderProvider);
  }

  @Override
  public void inject(EventOnMapActivity activity) {
    // Every call fills the activity's inherited navigator holder through the factory.
    eventOnMapActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * build fails if appComponent was never set. The setter also rejects null, so both paths
     * guarantee a non-null dependency.
     */
    public EventOnMapComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEventOnMapComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws NullPointerException at once on a null argument.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
