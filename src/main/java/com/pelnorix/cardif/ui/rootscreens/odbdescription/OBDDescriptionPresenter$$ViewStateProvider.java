/*
 * Each call builds a new, empty OBDDescriptionView$$State, so recorded view commands are never
 * shared between presenters.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for OBDDescriptionView.
 */
public class OBDDescriptionPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new OBDDescriptionView$$State();
	}
}
