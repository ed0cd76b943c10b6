/*
 * Scope annotation for main-screen bindings, kept at runtime for annotation readers.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface MainScope {
}
