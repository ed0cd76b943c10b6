/*
 * Gives Moxy a new BlockView$$State for the presenter, so commands sent while no view is attached
 * reach the next view that attaches.
 */
package com.pelnorix.cardif.ui.screens.block;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for BlockPresenter.
 */
public class BlockPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new BlockView$$State();
  }
}
