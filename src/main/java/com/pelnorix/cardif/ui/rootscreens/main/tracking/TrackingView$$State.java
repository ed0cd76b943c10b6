/*
 * Stands between the presenter and TrackingView: each call is recorded as a command and then
 * forwarded to every attached view, and restoreState replays the recorded commands to a view that
 * attaches later. AddToEndStrategy appends each showSettingsPermissionsScreen call to the queue
 * rather than replacing an earlier one.
 */
package com.pelnorix.cardif.ui.rootscreens.main.tracking;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Set;

public class TrackingView$$State extends MvpViewState<TrackingView> implements TrackingView {
  private ViewCommands<TrackingView> mViewCommands = new ViewCommands<>();

  @Override
  public void restoreState(TrackingView view, Set<ViewCommand<TrackingView>> currentState) {
    if (mViewCommands.isEmpty()) {
      return;
    }

    mViewCommands.reapply(view, currentState);
  }

  @Override
  public void showSettingsPermissionsScreen() {
    ShowSettingsPermissionsScreenCommand command = new ShowSettingsPermissionsScreenCommand();
    // The command is recorded before the view check, so it stays queued with no view attached and
    // restoreState replays it later.
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (TrackingView view : mViews) {
      getCurrentState(view).add(command);
      view.showSettingsPermissionsScreen();
    }

    mViewCommands.afterApply(command);
  }

  public class ShowSettingsPermissionsScreenCommand extends ViewCommand<TrackingView> {
    ShowSettingsPermissionsScreenCommand() {
      super("showSettingsPermissionsScreen", AddToEndStrategy.class);
    }

    @Override
    public void apply(TrackingView mvpView) {
      mvpView.showSettingsPermissionsScreen();
      getCurrentState(mvpView).add(this);
    }
  }
}
