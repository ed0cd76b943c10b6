/*
 * Builds the dependency graph for the settings screen. The Builder takes the parent AppComponent.
 * initialize wraps that component in a NavigatorHolder provider and hands the provider to the
 * SettingsActivity members injector, which inject then runs. appComponent must be set before
 * build, otherwise build throws IllegalStateException.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import com.pelnorix.cardif.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class DaggerSettingsComponent implements SettingsComponent {
  private Provider<NavigatorHolder> navigatorHolderProvider;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private DaggerSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The provider asks the AppComponent for the holder on every get call and rejects a null
    // result, so a missing holder fails at injection time, not at build time.
    this.navigatorHolderProvider =
        new Factory<NavigatorHolder>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NavigatorHolder get() {
            return Preconditions.checkNotNull(
                appComponent.navigatorHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(navigatorHolderProvider);
  }

  @Override
  public void inject(SettingsActivity target) {
    settingsActivityMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Because the setter rejects null, a null appComponent here can only mean the setter was never
     * called.
     */
    public SettingsComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
