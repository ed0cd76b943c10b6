/*
 * Supplies the view-state object that holds and replays commands to the trip screen's views; each
 * call to getViewState returns a new TripView$$State.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class TripPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new TripView$$State();
	}
}
