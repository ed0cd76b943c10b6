/*
 * A new VinView$$State is made per call, so each caller gets its own recorded commands.
 */
package com.pelnorix.cardif.ui.screens.vin;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for VinPresenter.
 */
public class VinPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new VinView$$State();
  }
}
