/*
 * Dagger component, scoped to SettingsScope and built on AppComponent, that injects a
 * SettingsActivity.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

@SettingsScope
@Component(dependencies = AppComponent.class)
public interface SettingsComponent {

    void inject(SettingsActivity view);

}
