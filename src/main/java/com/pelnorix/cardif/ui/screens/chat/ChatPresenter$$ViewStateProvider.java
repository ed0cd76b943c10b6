/*
 * Hands Moxy a new ChatView$$State on each call, so each ChatPresenter records its view commands
 * in its own state object.
 */
package com.pelnorix.cardif.ui.screens.chat;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives Moxy the state object that records view commands for ChatView.
 */
public class ChatPresenter$$ViewStateProvider extends ViewStateProvider
{
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new ChatView$$State();
	}
}
