/*
 * Builds the leaderboard injector. The builder requires the application component. initialize
 * wraps that component's navigatorHolder() in a provider and hands the provider to the activity's
 * members injector. inject then passes the activity to that injector.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import com.pelnorix.cardif.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class DaggerLidearboardComponent implements LidearboardComponent {
  private Provider<NavigatorHolder> navigatorHolderProvider;

  private MembersInjector<LidearboadrActivity> lidearboadrActivityMembersInjector;

  private DaggerLidearboardComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.navigatorHolderProvider =
        new Factory<NavigatorHolder>() {
          // Captures the app component from the builder once, when the component is built, so
          // later builder changes do not reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          // Unscoped: every get calls navigatorHolder() again and fails if it returns null.
          @Override
          public NavigatorHolder get() {
            return Preconditions.checkNotNull(
                appComponent.navigatorHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.lidearboadrActivityMembersInjector =
        LidearboadrActivity_MembersInjector.create(navigatorHolderProvider);
  }

  @Override
  public void inject(LidearboadrActivity activity) {
    lidearboadrActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public LidearboardComponent build() {
      // Calling build without first setting appComponent throws here and names the missing type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLidearboardComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument fails at once, here, rather than later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
