package com.pelnorix.cardif.ui.rootscreens.survey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope annotation of SurveyComponent, kept at runtime.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SurveyScope {
}
