/*
 * Each call builds a new TimelineView$$State, so no recorded command list is shared between the
 * presenters that ask for one.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for TimelineView.
 */
public class TimelinePresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new TimelineView$$State();
	}
}
