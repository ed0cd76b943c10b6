/*
 * Records every command sent to AgreementObdView and forwards it to attached views, so a view
 * attached later or recreated is brought back to the same visible state. Each view method builds a
 * command and lets the strategy update the stored queue. It then applies the command to each
 * attached view, marks it in that view's current state, and signals completion. restoreState
 * replays the queue onto a view that returns.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

// Generated code from Moxy. Do not modify!
public class AgreementObdView$$State extends MvpViewState<AgreementObdView> implements AgreementObdView {
  /**
   * Queue of commands kept for replay; under AddToEndSingleStrategy a new command removes an older
   * one of the same kind before being appended.
   */
  private ViewCommands<AgreementObdView> mViewCommands = new ViewCommands<>();

  @Override
  public void restoreState(AgreementObdView view, Set<ViewCommand<AgreementObdView>> currentState) {
    // Nothing has been sent yet, so a newly attached view stays as its layout built it.
    if(mViewCommands.isEmpty()) {
      return;
    }
    // currentState holds what this view has already received, so reapply can avoid running those
    // commands on it twice.
    mViewCommands.reapply(view, currentState);
  }

  @Override
  public void startSetUserObdAgreement() {
    StartSetUserObdAgreementCommand command = new StartSetUserObdAgreementCommand();
    // The command is stored before the empty-views check, so a call made with no view attached is
    // still replayed later.
    mViewCommands.beforeApply(command);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(AgreementObdView view : mViews) {
      // Recorded per view so restoreState knows this view already has the command.
      getCurrentState(view).add(command);
      view.startSetUserObdAgreement();
    }

    // afterApply runs only when at least one view received the command; the early return above
    // skips it.
    mViewCommands.afterApply(command);
  }

  @Override
  public void finishSetUserObdAgreement() {
    FinishSetUserObdAgreementCommand command = new FinishSetUserObdAgreementCommand();
    mViewCommands.beforeApply(command);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(AgreementObdView view : mViews) {
      getCurrentState(view).add(command);
      view.finishSetUserObdAgreement();
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void failedSetUserObdAgreement(String error) {
    FailedSetUserObdAgreementCommand command = new FailedSetUserObdAgreementCommand(error);
    mViewCommands.beforeApply(command);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(AgreementObdView view : mViews) {
      getCurrentState(view).add(command);
      view.failedSetUserObdAgreement(error);
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void hideError() {
    // Kept as its own entry beside the failure, so on replay failedSetUserObdAgreement runs first
    // and sets errorDialog, and this cancel then finds that dialog.
    HideErrorCommand command = new HideErrorCommand();
    mViewCommands.beforeApply(command);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(AgreementObdView view : mViews) {
      getCurrentState(view).add(command);
      view.hideError();
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void successfulSetUserObdAgreement() {
    SuccessfulSetUserObdAgreementCommand command = new SuccessfulSetUserObdAgreementCommand();
    mViewCommands.beforeApply(command);

    if(mViews == null || mViews.isEmpty()) {
      return;
    }

    for(AgreementObdView view : mViews) {
      getCurrentState(view).add(command);
      view.successfulSetUserObdAgreement();
    }

    mViewCommands.afterApply(command);
  }

  public class StartSetUserObdAgreementCommand extends ViewCommand<AgreementObdView> {
    StartSetUserObdAgreementCommand() {
      // Each command names the strategy class that decides how it replaces earlier entries in the
      // queue.
      super("startSetUserObdAgreement", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(AgreementObdView mViewObject) {
      mViewObject.startSetUserObdAgreement();
      // apply is the replay path: it calls the view and records the command for that view, the
      // same as the live loop above.
      getCurrentState(mViewObject).add(this);
    }
  }

  public class FinishSetUserObdAgreementCommand extends ViewCommand<AgreementObdView> {
    FinishSetUserObdAgreementCommand() {
      super("finishSetUserObdAgreement", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(AgreementObdView mViewObject) {
      mViewObject.finishSetUserObdAgreement();
      getCurrentState(mViewObject).add(this);
    }
  }

  public class FailedSetUserObdAgreementCommand extends ViewCommand<AgreementObdView> {
    /**
     * The message is kept as given, null included, and passed unchanged on every replay.
     */
    public final String error;

    FailedSetUserObdAgreementCommand(String error) {
      super("failedSetUserObdAgreement", AddToEndSingleStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(AgreementObdView mViewObject) {
      mViewObject.failedSetUserObdAgreement(error);
      getCurrentState(mViewObject).add(this);
    }
  }

  public class HideErrorCommand extends ViewCommand<AgreementObdView> {
    HideErrorCommand() {
      super("hideError", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(AgreementObdView mViewObject) {
      mViewObject.hideError();
      getCurrentState(mViewObject).add(this);
    }
  }

  public class SuccessfulSetUserObdAgreementCommand extends ViewCommand<AgreementObdView> {
    SuccessfulSetUserObdAgreementCommand() {
      super("successfulSetUserObdAgreement", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(AgreementObdView mViewObject) {
      mViewObject.successfulSetUserObdAgreement();
      getCurrentState(mViewObject).add(this);
    }
  }
}
