package com.pelnorix.cardif.ui.rootscreens.trip;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

/**
 * TripScope marks bindings scoped to this component, which depends on AppComponent.
 */
@TripScope
@Component(dependencies = AppComponent.class)
public interface TripComponent {

    void inject(TripActivity activity);
}
