/*
 * Dagger component in survey scope that gets its dependencies from AppComponent and injects
 * SurveyActivity.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

@SurveyScope
@Component(dependencies = AppComponent.class)
public interface SurveyComponent {

    void inject(SurveyActivity activity);
}
