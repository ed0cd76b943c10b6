/*
 * Scope annotation, retained at runtime, applied to SettingsComponent.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SettingsScope {
}
