/*
 * Dagger scope, kept at runtime; bindings marked with it share one instance per component of this
 * scope.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface TripScope {
}
