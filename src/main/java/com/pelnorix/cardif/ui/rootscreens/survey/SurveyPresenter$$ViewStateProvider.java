/*
 * Each call builds a new, empty SurveyView$$State, so recorded survey commands are never shared
 * between presenters.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for SurveyView.
 */
public class SurveyPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new SurveyView$$State();
	}
}
