/*
 * Returns a new CropView$$State on every call; since CropView declares no methods, there are no
 * commands for it to record.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for CropView.
 */
public class CropActivityPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new CropView$$State();
	}
}
