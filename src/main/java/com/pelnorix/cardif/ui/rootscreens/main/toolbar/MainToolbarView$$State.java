/*
 * Implements MainToolbarView for the presenter side and turns each of its twelve calls into a
 * queued command, so a toolbar view that attaches late or is recreated is replayed the same
 * sequence of states. A call first enqueues its command in mViewCommands. When views are attached,
 * it then records the command in each view's current state and invokes the view directly.
 * restoreState replays the queue via the commands' apply methods, and because every command uses
 * AddToEndStrategy, repeated state switches accumulate and replay in the order they were made.
 */
package com.pelnorix.cardif.ui.rootscreens.main.toolbar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Set;

public class MainToolbarView$$State extends MvpViewState<MainToolbarView> implements MainToolbarView {

  /**
   * For example, after showStateChat then showStateVin with no view attached, a newly attached
   * view with an empty current state receives showStateChat, then showStateVin.
   */
  @Override
  public void restoreState(@NonNull MainToolbarView view,
      @Nullable Set<ViewCommand<MainToolbarView>> currentState) {
    // Nothing queued means nothing to restore; the view keeps whatever it already shows.
    if (this.mViewCommands.isEmpty()) {
      return;
    }

    // Replays the queue in order to this view, skipping entries already present in currentState so
    // an intact view is not switched again.
    this.mViewCommands.reapply(view, currentState);
  }

  /**
   * Shared queue for all twelve toolbar commands, written by every interface method and read back
   * by restoreState.
   */
  private ViewCommands<MainToolbarView> mViewCommands = new ViewCommands<>();

  /**
   * Queued when the presenter receives ToolbarState.TIMELINE; apply replays it and marks it
   * applied for that view.
   */
  public class ShowStateTimelineCommand extends ViewCommand<MainToolbarView> {
    ShowStateTimelineCommand() {
      super("showStateTimeline", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateTimeline();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateTimeline() {
    ShowStateTimelineCommand showStateTimelineCommand = new ShowStateTimelineCommand();
    // Enqueued ahead of the attached-view check, so it survives while no view is attached and is
    // replayed later.
    this.mViewCommands.beforeApply(showStateTimelineCommand);
    // Without attached views the method ends here and afterApply is skipped.
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    // Attached views are switched immediately; the command is marked first so a later restoreState
    // does not repeat it for them.
    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateTimelineCommand);
      mvpView.showStateTimeline();
    }

    // Runs the strategy's post-apply step, reached only after at least one view received the call.
    this.mViewCommands.afterApply(showStateTimelineCommand);
  }

  /**
   * Queued for ToolbarState.STATISTICS; apply calls the view and records the command as applied to
   * it.
   */
  public class ShowStateStatisticsCommand extends ViewCommand<MainToolbarView> {
    ShowStateStatisticsCommand() {
      super("showStateStatistics", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateStatistics();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateStatistics() {
    ShowStateStatisticsCommand showStateStatisticsCommand = new ShowStateStatisticsCommand();
    this.mViewCommands.beforeApply(showStateStatisticsCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateStatisticsCommand);
      mvpView.showStateStatistics();
    }

    this.mViewCommands.afterApply(showStateStatisticsCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.PARKING.
   */
  public class ShowStateParkingInfoCommand extends ViewCommand<MainToolbarView> {
    ShowStateParkingInfoCommand() {
      super("showStateParkingInfo", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateParkingInfo();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateParkingInfo() {
    ShowStateParkingInfoCommand showStateParkingInfoCommand = new ShowStateParkingInfoCommand();
    this.mViewCommands.beforeApply(showStateParkingInfoCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateParkingInfoCommand);
      mvpView.showStateParkingInfo();
    }

    this.mViewCommands.afterApply(showStateParkingInfoCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.SERVICE.
   */
  public class ShowStateServicesCommand extends ViewCommand<MainToolbarView> {
    ShowStateServicesCommand() {
      super("showStateServices", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateServices();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateServices() {
    ShowStateServicesCommand showStateServicesCommand = new ShowStateServicesCommand();
    this.mViewCommands.beforeApply(showStateServicesCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateServicesCommand);
      mvpView.showStateServices();
    }

    this.mViewCommands.afterApply(showStateServicesCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.CHAT.
   */
  public class ShowStateChatCommand extends ViewCommand<MainToolbarView> {
    ShowStateChatCommand() {
      super("showStateChat", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateChat();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateChat() {
    ShowStateChatCommand showStateChatCommand = new ShowStateChatCommand();
    this.mViewCommands.beforeApply(showStateChatCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateChatCommand);
      mvpView.showStateChat();
    }

    this.mViewCommands.afterApply(showStateChatCommand);
  }

  /**
   * Queued for both PROFILE and PROFILE_DEMO; for PROFILE the presenter follows it with
   * showIconInProfile, so replay reproduces that pair in the same order.
   */
  public class ShowStateProfileCommand extends ViewCommand<MainToolbarView> {
    ShowStateProfileCommand() {
      super("showStateProfile", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateProfile();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateProfile() {
    ShowStateProfileCommand showStateProfileCommand = new ShowStateProfileCommand();
    this.mViewCommands.beforeApply(showStateProfileCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateProfileCommand);
      mvpView.showStateProfile();
    }

    this.mViewCommands.afterApply(showStateProfileCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.VIN.
   */
  public class ShowStateVinCommand extends ViewCommand<MainToolbarView> {
    ShowStateVinCommand() {
      super("showStateVin", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateVin();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateVin() {
    ShowStateVinCommand showStateVinCommand = new ShowStateVinCommand();
    this.mViewCommands.beforeApply(showStateVinCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateVinCommand);
      mvpView.showStateVin();
    }

    this.mViewCommands.afterApply(showStateVinCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.BLOCKED.
   */
  public class ShowStateBlockedCommand extends ViewCommand<MainToolbarView> {
    ShowStateBlockedCommand() {
      super("showStateBlocked", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showStateBlocked();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showStateBlocked() {
    ShowStateBlockedCommand showStateBlockedCommand = new ShowStateBlockedCommand();
    this.mViewCommands.beforeApply(showStateBlockedCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showStateBlockedCommand);
      mvpView.showStateBlocked();
    }

    this.mViewCommands.afterApply(showStateBlockedCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.LEADERBOARD.
   */
  public class ShowLeaderboardCommand extends ViewCommand<MainToolbarView> {
    ShowLeaderboardCommand() {
      super("showLeaderboard", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showLeaderboard();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showLeaderboard() {
    ShowLeaderboardCommand showLeaderboardCommand = new ShowLeaderboardCommand();
    this.mViewCommands.beforeApply(showLeaderboardCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showLeaderboardCommand);
      mvpView.showLeaderboard();
    }

    this.mViewCommands.afterApply(showLeaderboardCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.MANUAL.
   */
  public class ShowManualCommand extends ViewCommand<MainToolbarView> {
    ShowManualCommand() {
      super("showManual", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showManual();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showManual() {
    ShowManualCommand showManualCommand = new ShowManualCommand();
    this.mViewCommands.beforeApply(showManualCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showManualCommand);
      mvpView.showManual();
    }

    this.mViewCommands.afterApply(showManualCommand);
  }

  /**
   * Sent after showStateProfile for ToolbarState.PROFILE and not for PROFILE_DEMO; since earlier
   * commands stay queued, a replay after PROFILE then PROFILE_DEMO still includes this one.
   */
  public class ShowIconInProfileCommand extends ViewCommand<MainToolbarView> {
    ShowIconInProfileCommand() {
      super("showIconInProfile", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showIconInProfile();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showIconInProfile() {
    ShowIconInProfileCommand showIconInProfileCommand = new ShowIconInProfileCommand();
    this.mViewCommands.beforeApply(showIconInProfileCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showIconInProfileCommand);
      mvpView.showIconInProfile();
    }

    this.mViewCommands.afterApply(showIconInProfileCommand);
  }

  /**
   * Queued when the presenter receives ToolbarState.DEVICE_ACTIVE.
   */
  public class ShowAgreedCommand extends ViewCommand<MainToolbarView> {
    ShowAgreedCommand() {
      super("showAgreed", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull MainToolbarView mvpView) {
      mvpView.showAgreed();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showAgreed() {
    ShowAgreedCommand showAgreedCommand = new ShowAgreedCommand();
    this.mViewCommands.beforeApply(showAgreedCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(MainToolbarView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showAgreedCommand);
      mvpView.showAgreed();
    }

    this.mViewCommands.afterApply(showAgreedCommand);
  }
}
