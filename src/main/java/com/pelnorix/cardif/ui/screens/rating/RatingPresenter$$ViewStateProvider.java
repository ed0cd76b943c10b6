/*
 * Supplies a fresh RatingView$$State whenever Moxy creates the view state for a RatingPresenter.
 */
package com.pelnorix.cardif.ui.screens.rating;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for RatingView.
 */
public class RatingPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		// A new object on every call.
		return new RatingView$$State();
	}
}
