/*
 * Dagger component for MainActivity. The Builder collects the required AppComponent, and
 * initialize wraps that component's navigatorHolder() in a factory and passes the factory to
 * MainActivity's members injector. Injection is the only service the component offers, and each
 * inject call reads the holder from AppComponent again through the factory.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import com.pelnorix.cardif.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Dagger component for the main screen; its only dependency is the app-wide AppComponent, from
 * which it takes the NavigatorHolder.
 */
public final class DaggerMainComponent implements MainComponent {
  private Provider<NavigatorHolder> navigatorHolderProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.navigatorHolderProvider =
        new Factory<NavigatorHolder>() {
          // The AppComponent is captured when the component is built, so a later change to the
          // builder does not reach this factory.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NavigatorHolder get() {
            // A null holder fails on each get, when an activity is injected, not when the
            // component is built.
            return Preconditions.checkNotNull(
                appComponent.navigatorHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The injector is created once and reused by every inject call.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(navigatorHolderProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public MainComponent build() {
      // A missing dependency is caught here, and the setter below already rejects null, so a built
      // component always has a non-null AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
