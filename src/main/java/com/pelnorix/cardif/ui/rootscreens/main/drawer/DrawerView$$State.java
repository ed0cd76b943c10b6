/*
 * Records every DrawerView call as a command object so the drawer can be brought back to the same
 * state when a view attaches again. Each interface method builds its command and queues it in
 * mViewCommands. If views are attached, it then marks the command in each view's current-state set
 * and calls the real view. restoreState later replays the queue through the commands' apply
 * methods. All commands use AddToEndStrategy, so each call appends a new entry and replay follows
 * call order, while mViews and getCurrentState come from MvpViewState and are shared by every
 * method here.
 */
package com.pelnorix.cardif.ui.rootscreens.main.drawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Set;

public class DrawerView$$State extends MvpViewState<DrawerView> implements DrawerView {

  @Override
  public void restoreState(@NonNull DrawerView view,
      @Nullable Set<ViewCommand<DrawerView>> currentState) {
    // With an empty queue nothing has been recorded, so the view is left untouched and reapply is
    // never reached.
    if (this.mViewCommands.isEmpty()) {
      return;
    }

    // Replays queued commands to the view in queue order, skipping those already listed in
    // currentState for this view, so a view that kept its state is not sent the same command
    // twice.
    this.mViewCommands.reapply(view, currentState);
  }

  /**
   * The single queue for this view state: every interface method feeds it through beforeApply and
   * afterApply and restoreState reads it, so all drawer commands share one ordering.
   */
  private ViewCommands<DrawerView> mViewCommands = new ViewCommands<>();

  /**
   * Replay form of open(): apply runs during restoreState and adds itself to that view's current
   * state, so a later restore of the same view skips it.
   */
  public class OpenCommand extends ViewCommand<DrawerView> {
    OpenCommand() {
      super("open", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.open();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void open() {
    OpenCommand openCommand = new OpenCommand();
    // Queued before the attached-view check, so the command is kept even while no view is attached
    // and reaches the next view through restoreState.
    this.mViewCommands.beforeApply(openCommand);
    // No attached view: stop here, and afterApply is not called for this command.
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    // Each attached view gets the call at once; marking the command first keeps restoreState from
    // sending it to this view again.
    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(openCommand);
      mvpView.open();
    }

    // Reached only after delivery to at least one view; gives the command's strategy its
    // post-apply step on the queue.
    this.mViewCommands.afterApply(openCommand);
  }

  public class CloseCommand extends ViewCommand<DrawerView> {

    /**
     * Stored so a replay hands the same listener object to the view; nothing here checks it for
     * null.
     */
    public final DrawerPresenter.AnimationListener listener;

    CloseCommand(
        DrawerPresenter.AnimationListener listener) {
      super("close", AddToEndStrategy.class);
      this.listener = listener;
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.close(listener);
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void close(DrawerPresenter.AnimationListener listener) {
    // Each call creates a fresh command, so every queued close keeps the listener it was given and
    // replays with it.
    CloseCommand closeCommand = new CloseCommand(listener);
    this.mViewCommands.beforeApply(closeCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(closeCommand);
      mvpView.close(listener);
    }

    this.mViewCommands.afterApply(closeCommand);
  }

  /**
   * Replay form of the no-argument close(); it reuses the tag "close" of CloseCommand, but under
   * AddToEndStrategy both kinds are appended side by side rather than replacing each other.
   */
  public class Close1Command extends ViewCommand<DrawerView> {
    Close1Command() {
      super("close", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.close();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void close() {
    Close1Command closeCommand = new Close1Command();
    this.mViewCommands.beforeApply(closeCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(closeCommand);
      mvpView.close();
    }

    this.mViewCommands.afterApply(closeCommand);
  }

  public class DisableMenuItemsCommand extends ViewCommand<DrawerView> {
    DisableMenuItemsCommand() {
      super("disableMenuItems", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.disableMenuItems();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void disableMenuItems() {
    DisableMenuItemsCommand disableMenuItemsCommand = new DisableMenuItemsCommand();
    this.mViewCommands.beforeApply(disableMenuItemsCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(disableMenuItemsCommand);
      mvpView.disableMenuItems();
    }

    this.mViewCommands.afterApply(disableMenuItemsCommand);
  }

  public class OpenFirstScreenCommand extends ViewCommand<DrawerView> {

    /**
     * Passed unchanged to the view on direct calls and on replay; null is not rejected here.
     */
    public final String screenKey;

    OpenFirstScreenCommand(
        String screenKey) {
      super("openFirstScreen", AddToEndStrategy.class);
      this.screenKey = screenKey;
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.openFirstScreen(screenKey);
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void openFirstScreen(String screenKey) {
    OpenFirstScreenCommand openFirstScreenCommand = new OpenFirstScreenCommand(screenKey);
    this.mViewCommands.beforeApply(openFirstScreenCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(openFirstScreenCommand);
      mvpView.openFirstScreen(screenKey);
    }

    this.mViewCommands.afterApply(openFirstScreenCommand);
  }

  public class SetSelectedMenuItemCommand extends ViewCommand<DrawerView> {

    /**
     * Kept as given with no range check, so the view receives whatever index the caller passed,
     * negatives included.
     */
    public final int position;

    SetSelectedMenuItemCommand(
        int position) {
      super("setSelectedMenuItem", AddToEndStrategy.class);
      this.position = position;
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.setSelectedMenuItem(position);
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void setSelectedMenuItem(int position) {
    SetSelectedMenuItemCommand setSelectedMenuItemCommand = new SetSelectedMenuItemCommand(position);
    this.mViewCommands.beforeApply(setSelectedMenuItemCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(setSelectedMenuItemCommand);
      mvpView.setSelectedMenuItem(position);
    }

    this.mViewCommands.afterApply(setSelectedMenuItemCommand);
  }

  public class ShowMobileTelematicsMenuCommand extends ViewCommand<DrawerView> {
    ShowMobileTelematicsMenuCommand() {
      super("showMobileTelematicsMenu", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.showMobileTelematicsMenu();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showMobileTelematicsMenu() {
    ShowMobileTelematicsMenuCommand showMobileTelematicsMenuCommand = new ShowMobileTelematicsMenuCommand();
    this.mViewCommands.beforeApply(showMobileTelematicsMenuCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showMobileTelematicsMenuCommand);
      mvpView.showMobileTelematicsMenu();
    }

    this.mViewCommands.afterApply(showMobileTelematicsMenuCommand);
  }

  /**
   * Queued independently of ShowMobileTelematicsMenuCommand; if both were called, a restored view
   * receives both in their original call order.
   */
  public class ShowDeviceTelematicsMenuCommand extends ViewCommand<DrawerView> {
    ShowDeviceTelematicsMenuCommand() {
      super("showDeviceTelematicsMenu", AddToEndStrategy.class);
    }

    @Override
    public void apply(@NonNull DrawerView mvpView) {
      mvpView.showDeviceTelematicsMenu();
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showDeviceTelematicsMenu() {
    ShowDeviceTelematicsMenuCommand showDeviceTelematicsMenuCommand = new ShowDeviceTelematicsMenuCommand();
    this.mViewCommands.beforeApply(showDeviceTelematicsMenuCommand);
    if(this.mViews == null || this.mViews.isEmpty()) {
      return;
    }

    for(DrawerView mvpView : this.mViews) {
      //Operation add state to the current state of this view.
      getCurrentState(mvpView).add(showDeviceTelematicsMenuCommand);
      mvpView.showDeviceTelematicsMenu();
    }

    this.mViewCommands.afterApply(showDeviceTelematicsMenuCommand);
  }
}
