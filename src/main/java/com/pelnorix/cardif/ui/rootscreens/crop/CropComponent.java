/*
 * Dagger component, built on AppComponent, whose only task is injecting CropActivity.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

/**
 */
@Component(dependencies = AppComponent.class)
public interface CropComponent {

    void inject(CropActivity activity);
}
