/*
 * Hands Moxy a new EventOnMapView$$State, the object that records EventOnMapPresenter's view
 * commands so they can be replayed.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for EventOnMapView.
 */
public class EventOnMapPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		// Each call builds a new state object, so two calls share no recorded commands.
		return new EventOnMapView$$State();
	}
}
