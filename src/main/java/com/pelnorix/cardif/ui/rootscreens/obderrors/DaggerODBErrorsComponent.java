/*
 * Builds the dependency graph for OBDActivity from a parent AppComponent. The builder must be
 * given that component; initialize wraps its navigatorHolder() in a provider, and inject passes
 * the activity to a members injector that sets its NavigatorHolder. navigatorHolder() is called on
 * every get(), so nothing is fetched from the parent before injection.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.pelnorix.cardif.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class DaggerODBErrorsComponent implements ODBErrorsComponent {
  private Provider<NavigatorHolder> navigatorHolderProvider;

  private MembersInjector<OBDActivity> oBDActivityMembersInjector;

  private DaggerODBErrorsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.navigatorHolderProvider =
        new Factory<NavigatorHolder>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NavigatorHolder get() {
            // A null NavigatorHolder from the parent component fails here with a
            // NullPointerException instead of reaching the activity.
            return Preconditions.checkNotNull(
                appComponent.navigatorHolder(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.oBDActivityMembersInjector = OBDActivity_MembersInjector.create(navigatorHolderProvider);
  }

  @Override
  public void inject(OBDActivity activity) {
    oBDActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ODBErrorsComponent build() {
      // build() refuses to run without a parent component; without it the provider would read a
      // null appComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerODBErrorsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
