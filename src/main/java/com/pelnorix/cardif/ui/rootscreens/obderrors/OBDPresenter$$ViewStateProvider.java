/*
 * Gives Moxy a new OBDView$$State on each call, which records OBDPresenter's view commands and
 * replays them to attached views.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for OBDView.
 */
public class OBDPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new OBDView$$State();
	}
}
