/*
 * Gives Moxy the view state for MainToolbarPresenter: each getViewState call builds a new
 * MainToolbarView$$State, which queues the presenter's toolbar commands.
 */
package com.pelnorix.cardif.ui.rootscreens.main.toolbar;

import android.support.annotation.NonNull;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MainToolbarPresenter$$ViewStateProvider extends ViewStateProvider {

  @NonNull
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new MainToolbarView$$State();
  }
}
