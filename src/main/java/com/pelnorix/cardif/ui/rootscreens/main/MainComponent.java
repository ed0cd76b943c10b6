/*
 * Dagger component, depending on AppComponent, that injects MainActivity in MainScope.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

@Component(dependencies = AppComponent.class)
@MainScope
public interface MainComponent {
    void inject(MainActivity activity);
}
