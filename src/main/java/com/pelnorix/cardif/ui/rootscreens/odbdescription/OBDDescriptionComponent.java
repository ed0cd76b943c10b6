/*
 * Dagger component that injects OBDDescriptionActivity with bindings exposed by AppComponent.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

/**
 */
@Component(dependencies = AppComponent.class)
public interface OBDDescriptionComponent {

    void inject(OBDDescriptionActivity activity);
}
