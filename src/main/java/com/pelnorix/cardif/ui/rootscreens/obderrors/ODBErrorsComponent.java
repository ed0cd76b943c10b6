/*
 * Dagger component whose only job is to inject OBDActivity, with every binding coming from the
 * app-wide component.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

/**
 * Component of the OBD errors screen, which depends on AppComponent.
 */
@Component(dependencies = AppComponent.class)
public interface ODBErrorsComponent {

    void inject(OBDActivity activity);
}
