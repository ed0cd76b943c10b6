/*
 * Gives each call a new ScoringView$$State. DashboardPresenter is typed on ScoringView, so it
 * shares the state class of ScoringView's own presenters.
 */
package com.pelnorix.cardif.ui.rootscreens.dashboard;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.pelnorix.cardif.ui.screens.scoring.ScoringView$$State;

/**
 * Gives Moxy the state object that records view commands for ScoringView.
 */
public class DashboardPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new ScoringView$$State();
	}
}
