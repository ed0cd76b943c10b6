/*
 * Dagger component that takes its bindings from AppComponent and is used only to inject the
 * event-on-map activity's fields.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

/**
 */
@Component(dependencies = AppComponent.class)
public interface EventOnMapComponent {

    void inject(EventOnMapActivity activity);
}
