/*
 * Creates a new ScoringView$$State, with no saved commands, on each call for ScoringPresenter.
 */
package com.pelnorix.cardif.ui.screens.scoring;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for ScoringView.
 */
public class ScoringPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new ScoringView$$State();
	}
}
