/*
 * Dagger component, built on AppComponent, whose only task is injecting DashboardActivity.
 */
package com.pelnorix.cardif.ui.rootscreens.dashboard;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

/**
 */
@Component(dependencies = AppComponent.class)
public interface DashboardComponent {

    void inject(DashboardActivity activity);
}
