/*
 * Records each SettingsView call as a command object and forwards it to each attached view, so a
 * view that attaches later, or comes back after being recreated, can be brought up to date. Each
 * interface method builds its command and lets the command's strategy update the saved queue in
 * beforeApply. It then marks the command as delivered in each attached view's current state, calls
 * the view, and finishes with afterApply. restoreState later replays the queue onto one view,
 * skipping the commands that view's set already holds. AddToEndSingleStrategy commands keep only
 * the latest of their class in the queue, and OneExecutionStateStrategy commands are dropped once
 * delivered.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.rootscreens.crop.CropActivity;

import java.util.Set;

public class SettingsView$$State extends MvpViewState<SettingsView> implements SettingsView
{

  /**
   * Replays the saved queue onto mvpView. currentState is the set of commands this view has
   * already received, and reapply uses it to skip them.
   */
  @Override
  public void restoreState(SettingsView mvpView, Set<ViewCommand<SettingsView>> currentState)
  {
    // Nothing has been recorded yet, so there is nothing to replay.
    if (mViewCommands.isEmpty())
    {
      return;
    }

    // Each replayed command's apply adds itself to currentState, so a second restore for the same
    // view does not repeat it. afterApply then drops one-execution commands from the queue.
    mViewCommands.reapply(mvpView, currentState);
  }

  /**
   * Queue of commands kept across view attachments. Every interface call writes to it, even with
   * no view attached, and only restoreState replays it.
   */
  private ViewCommands<SettingsView> mViewCommands = new ViewCommands<>();

  /**
   * Every method below follows this pattern: record first, then deliver. With no view attached,
   * the command stays queued and restoreState shows it on the next attach. With two views
   * attached, both are marked and called, then afterApply runs once.
   */
  @Override
  public void startLoadingProfile()
  {
    StartLoadingProfileCommand startLoadingProfileCommand = new StartLoadingProfileCommand();
    // beforeApply runs before the view check, so the call is remembered even when no view can show
    // it yet.
    mViewCommands.beforeApply(startLoadingProfileCommand);

    // mViews comes from MvpViewState. When it is null or empty no view is attached, so delivery
    // waits for restoreState.
    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      // Marking the command in this view's state before calling the view keeps a later
      // restoreState for the same view from applying it a second time.
      getCurrentState(view).add(startLoadingProfileCommand);
      view.startLoadingProfile();
    }

    // For an AddToEndSingleStrategy command, afterApply leaves the queue as it is, so views
    // attached later are shown the loading state again.
    mViewCommands.afterApply(startLoadingProfileCommand);
  }

  /**
   * FinishLoadingProfileCommand is a different class from StartLoadingProfileCommand, so both stay
   * queued. Calling start, then finish, then start again leaves the queue as [finish, start], and
   * replay ends in the loading state.
   */
  @Override
  public void finishLoadingProfile()
  {
    FinishLoadingProfileCommand finishLoadingProfileCommand = new FinishLoadingProfileCommand();
    mViewCommands.beforeApply(finishLoadingProfileCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(finishLoadingProfileCommand);
      view.finishLoadingProfile();
    }

    mViewCommands.afterApply(finishLoadingProfileCommand);
  }

  /**
   * profile and userStatus are captured in the command, so a delayed delivery uses the values from
   * this call rather than later ones.
   */
  @Override
  public void successfulLoadingProfile(Profile profile, UserStatus userStatus)
  {
    SuccessfulLoadingProfileCommand successfulLoadingProfileCommand = new SuccessfulLoadingProfileCommand(profile, userStatus);
    mViewCommands.beforeApply(successfulLoadingProfileCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(successfulLoadingProfileCommand);
      view.successfulLoadingProfile(profile, userStatus);
    }

    // Under OneExecutionStateStrategy, afterApply removes the command here, so a view attached
    // later does not receive this profile again.
    mViewCommands.afterApply(successfulLoadingProfileCommand);
  }

  /**
   * The failure is replayed on every later attach until another FiledLoadingProfileCommand takes
   * its place in the queue.
   */
  @Override
  public void filedLoadingProfile(String error)
  {
    FiledLoadingProfileCommand filedLoadingProfileCommand = new FiledLoadingProfileCommand(error);
    mViewCommands.beforeApply(filedLoadingProfileCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(filedLoadingProfileCommand);
      view.filedLoadingProfile(error);
    }

    mViewCommands.afterApply(filedLoadingProfileCommand);
  }

  /**
   * Works like startLoadingProfile. Its queued command persists, so a recreated view is shown the
   * sending state again.
   */
  @Override
  public void startSendSettings()
  {
    StartSendSettingsCommand startSendSettingsCommand = new StartSendSettingsCommand();
    mViewCommands.beforeApply(startSendSettingsCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(startSendSettingsCommand);
      view.startSendSettings();
    }

    mViewCommands.afterApply(startSendSettingsCommand);
  }

  /**
   * When called after startSendSettings, its command is queued behind StartSendSettingsCommand, so
   * replay shows the start and then the finish.
   */
  @Override
  public void finishSendSettings()
  {
    FinishSendSettingsCommand finishSendSettingsCommand = new FinishSendSettingsCommand();
    mViewCommands.beforeApply(finishSendSettingsCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(finishSendSettingsCommand);
      view.finishSendSettings();
    }

    mViewCommands.afterApply(finishSendSettingsCommand);
  }

  /**
   * Delivered once, like successfulLoadingProfile, carrying the saved profile and status.
   */
  @Override
  public void successfulSaveSettings(Profile profile, UserStatus userStatus)
  {
    SuccessfulSaveSettingsCommand successfulSaveSettingsCommand = new SuccessfulSaveSettingsCommand(profile, userStatus);
    mViewCommands.beforeApply(successfulSaveSettingsCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(successfulSaveSettingsCommand);
      view.successfulSaveSettings(profile, userStatus);
    }

    mViewCommands.afterApply(successfulSaveSettingsCommand);
  }

  /**
   * A second failure replaces the first command in the queue, so replay shows only the latest
   * error text.
   */
  @Override
  public void filedSaveSettings(String error)
  {
    FiledSaveSettingsCommand filedSaveSettingsCommand = new FiledSaveSettingsCommand(error);
    mViewCommands.beforeApply(filedSaveSettingsCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(filedSaveSettingsCommand);
      view.filedSaveSettings(error);
    }

    mViewCommands.afterApply(filedSaveSettingsCommand);
  }

  /**
   * The two showError overloads build different command classes. An int error and a String error
   * can therefore both sit in the queue and be replayed in call order.
   */
  @Override
  public void showError(int resMessage)
  {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(resMessage);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(showErrorCommand);
      view.showError(resMessage);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  /**
   * ShowError1Command keeps this overload apart from the resource-id one.
   */
  @Override
  public void showError(String message)
  {
    ShowError1Command showError1Command = new ShowError1Command(message);
    mViewCommands.beforeApply(showError1Command);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(showError1Command);
      view.showError(message);
    }

    mViewCommands.afterApply(showError1Command);
  }

  /**
   * Adds a HideErrorCommand without removing queued error commands. Show then hide leaves [show,
   * hide] and replay ends hidden; showing again gives [hide, show] and replay ends showing.
   */
  @Override
  public void hideError()
  {
    HideErrorCommand hideErrorCommand = new HideErrorCommand();
    mViewCommands.beforeApply(hideErrorCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(hideErrorCommand);
      view.hideError();
    }

    mViewCommands.afterApply(hideErrorCommand);
  }

  /**
   * A one-time request carrying the target fileName.
   */
  @Override
  public void openCamera(String fileName)
  {
    OpenCameraCommand openCameraCommand = new OpenCameraCommand(fileName);
    mViewCommands.beforeApply(openCameraCommand);

    // Returning here skips afterApply. With no view attached, the camera request stays queued, and
    // restoreState delivers it once on the next attach.
    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(openCameraCommand);
      view.openCamera(fileName);
    }

    mViewCommands.afterApply(openCameraCommand);
  }

  /**
   * Delivered once, like openCamera, but through its own command class, so both requests can be
   * pending at once.
   */
  @Override
  public void openGallery(String fileName)
  {
    OpenGalleryCommand openGalleryCommand = new OpenGalleryCommand(fileName);
    mViewCommands.beforeApply(openGalleryCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(openGalleryCommand);
      view.openGallery(fileName);
    }

    mViewCommands.afterApply(openGalleryCommand);
  }

  /**
   * The CropActivity.Result stays queued, so a recreated view receives the latest result again on
   * restore.
   */
  @Override
  public void onResult(CropActivity.Result result)
  {
    OnResultCommand onResultCommand = new OnResultCommand(result);
    mViewCommands.beforeApply(onResultCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(onResultCommand);
      view.onResult(result);
    }

    mViewCommands.afterApply(onResultCommand);
  }

  /**
   * The file name travels with the command, so a replayed dialog gets the same value as the
   * original call.
   */
  @Override
  public void showSelectingDialog(String fileName)
  {
    ShowSelectingDialogCommand showSelectingDialogCommand = new ShowSelectingDialogCommand(fileName);
    mViewCommands.beforeApply(showSelectingDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(showSelectingDialogCommand);
      view.showSelectingDialog(fileName);
    }

    mViewCommands.afterApply(showSelectingDialogCommand);
  }

  /**
   * Adds its own entry rather than clearing ShowSelectingDialogCommand, so the order of the two in
   * the queue decides whether replay ends with the dialog open.
   */
  @Override
  public void hideSelectingDialog()
  {
    HideSelectingDialogCommand hideSelectingDialogCommand = new HideSelectingDialogCommand();
    mViewCommands.beforeApply(hideSelectingDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(hideSelectingDialogCommand);
      view.hideSelectingDialog();
    }

    mViewCommands.afterApply(hideSelectingDialogCommand);
  }

  /**
   * Each of the three input dialogs has its own command class, so all three can be queued at the
   * same time.
   */
  @Override
  public void showPasswordDialog()
  {
    ShowPasswordDialogCommand showPasswordDialogCommand = new ShowPasswordDialogCommand();
    mViewCommands.beforeApply(showPasswordDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(showPasswordDialogCommand);
      view.showPasswordDialog();
    }

    mViewCommands.afterApply(showPasswordDialogCommand);
  }

  @Override
  public void showEmailDialog()
  {
    ShowEmailDialogCommand showEmailDialogCommand = new ShowEmailDialogCommand();
    mViewCommands.beforeApply(showEmailDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(showEmailDialogCommand);
      view.showEmailDialog();
    }

    mViewCommands.afterApply(showEmailDialogCommand);
  }

  @Override
  public void showMileageDialog()
  {
    ShowMileageDialogCommand showMileageDialogCommand = new ShowMileageDialogCommand();
    mViewCommands.beforeApply(showMileageDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(showMileageDialogCommand);
      view.showMileageDialog();
    }

    mViewCommands.afterApply(showMileageDialogCommand);
  }

  /**
   * Leaves earlier dialog commands queued. The queue [ShowEmailDialogCommand,
   * HideInputDialogCommand] replays as show then hide and ends hidden.
   */
  @Override
  public void hideInputDialog()
  {
    HideInputDialogCommand hideInputDialogCommand = new HideInputDialogCommand();
    mViewCommands.beforeApply(hideInputDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(hideInputDialogCommand);
      view.hideInputDialog();
    }

    mViewCommands.afterApply(hideInputDialogCommand);
  }

  /**
   * The command stays in the queue after delivery, so the success message is replayed on each
   * later restore.
   */
  @Override
  public void showSuccessfulUpdated()
  {
    ShowSuccessfulUpdatedCommand showSuccessfulUpdatedCommand = new ShowSuccessfulUpdatedCommand();
    mViewCommands.beforeApply(showSuccessfulUpdatedCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (SettingsView view : mViews)
    {
      getCurrentState(view).add(showSuccessfulUpdatedCommand);
      view.showSuccessfulUpdated();
    }

    mViewCommands.afterApply(showSuccessfulUpdatedCommand);
  }

  /**
   * Replay unit for startLoadingProfile. The strategy class passed to super decides how
   * mViewCommands keeps it in the queue.
   */
  public class StartLoadingProfileCommand extends ViewCommand<SettingsView>
  {
    StartLoadingProfileCommand()
    {
      super("startLoadingProfile", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.startLoadingProfile();

      // apply runs during restoreState. Adding this command to the view's state records that the
      // view now has it, which keeps later restores from repeating it.
      getCurrentState(mvpView).add(this);
    }
  }

  public class FinishLoadingProfileCommand extends ViewCommand<SettingsView>
  {
    FinishLoadingProfileCommand()
    {
      super("finishLoadingProfile", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.finishLoadingProfile();

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * Its final fields hold the call's arguments. OneExecutionStateStrategy lets it be delivered
   * once and then removed.
   */
  public class SuccessfulLoadingProfileCommand extends ViewCommand<SettingsView>
  {
    public final Profile profile;
    public final UserStatus userStatus;

    SuccessfulLoadingProfileCommand(Profile profile, UserStatus userStatus)
    {
      super("successfulLoadingProfile", OneExecutionStateStrategy.class);
      this.profile = profile;
      this.userStatus = userStatus;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.successfulLoadingProfile(profile, userStatus);

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * message holds the error argument passed to filedLoadingProfile.
   */
  public class FiledLoadingProfileCommand extends ViewCommand<SettingsView>
  {
    public final String message;

    FiledLoadingProfileCommand(String message)
    {
      super("filedLoadingProfile", AddToEndSingleStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.filedLoadingProfile(message);

      getCurrentState(mvpView).add(this);
    }
  }

  public class StartSendSettingsCommand extends ViewCommand<SettingsView>
  {
    StartSendSettingsCommand()
    {
      super("startSendSettings", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.startSendSettings();

      getCurrentState(mvpView).add(this);
    }
  }

  public class FinishSendSettingsCommand extends ViewCommand<SettingsView>
  {
    FinishSendSettingsCommand()
    {
      super("finishSendSettings", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.finishSendSettings();

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * Like SuccessfulLoadingProfileCommand, it is removed from the queue once afterApply has run
   * after delivery.
   */
  public class SuccessfulSaveSettingsCommand extends ViewCommand<SettingsView>
  {
    public final Profile profile;
    public final UserStatus userStatus;

    SuccessfulSaveSettingsCommand(Profile profile, UserStatus userStatus)
    {
      super("successfulSaveSettings", OneExecutionStateStrategy.class);
      this.profile = profile;
      this.userStatus = userStatus;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.successfulSaveSettings(profile, userStatus);

      getCurrentState(mvpView).add(this);
    }
  }

  public class FiledSaveSettingsCommand extends ViewCommand<SettingsView>
  {
    public final String message;

    FiledSaveSettingsCommand(String message)
    {
      super("filedSaveSettings", AddToEndSingleStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.filedSaveSettings(message);

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * message here is a string resource id, not text.
   */
  public class ShowErrorCommand extends ViewCommand<SettingsView>
  {
    public final int message;

    ShowErrorCommand(int message)
    {
      super("showError", AddToEndSingleStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.showError(message);

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * It passes the same tag as ShowErrorCommand but is a separate class from it.
   */
  public class ShowError1Command extends ViewCommand<SettingsView>
  {
    public final String message;

    ShowError1Command(String message)
    {
      super("showError", AddToEndSingleStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.showError(message);

      getCurrentState(mvpView).add(this);
    }
  }

  public class HideErrorCommand extends ViewCommand<SettingsView>
  {
    HideErrorCommand()
    {
      super("hideError", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.hideError();

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * fileName is kept, so a request delivered late through restoreState targets the same file.
   */
  public class OpenCameraCommand extends ViewCommand<SettingsView>
  {
    public final String fileName;

    OpenCameraCommand(String fileName)
    {
      super("openCamera", OneExecutionStateStrategy.class);
      this.fileName = fileName;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.openCamera(fileName);

      getCurrentState(mvpView).add(this);
    }
  }

  public class OpenGalleryCommand extends ViewCommand<SettingsView>
  {
    public final String fileName;

    OpenGalleryCommand(String fileName)
    {
      super("openGallery", OneExecutionStateStrategy.class);
      this.fileName = fileName;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.openGallery(fileName);

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * Holds the crop result for replay on each restore.
   */
  public class OnResultCommand extends ViewCommand<SettingsView>
  {
    public final CropActivity.Result result;

    OnResultCommand(CropActivity.Result result)
    {
      super("onResult", AddToEndSingleStrategy.class);
      this.result = result;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.onResult(result);

      getCurrentState(mvpView).add(this);
    }
  }

  public class ShowSelectingDialogCommand extends ViewCommand<SettingsView>
  {
    public final String fileName;

    ShowSelectingDialogCommand(String fileName)
    {
      super("showSelectingDialog", AddToEndSingleStrategy.class);
      this.fileName = fileName;
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.showSelectingDialog(fileName);

      getCurrentState(mvpView).add(this);
    }
  }

  public class HideSelectingDialogCommand extends ViewCommand<SettingsView>
  {
    HideSelectingDialogCommand()
    {
      super("hideSelectingDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.hideSelectingDialog();

      getCurrentState(mvpView).add(this);
    }
  }

  public class ShowPasswordDialogCommand extends ViewCommand<SettingsView>
  {
    ShowPasswordDialogCommand()
    {
      super("showPasswordDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.showPasswordDialog();

      getCurrentState(mvpView).add(this);
    }
  }

  public class ShowEmailDialogCommand extends ViewCommand<SettingsView>
  {
    ShowEmailDialogCommand()
    {
      super("showEmailDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.showEmailDialog();

      getCurrentState(mvpView).add(this);
    }
  }

  public class ShowMileageDialogCommand extends ViewCommand<SettingsView>
  {
    ShowMileageDialogCommand()
    {
      super("showMileageDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.showMileageDialog();

      getCurrentState(mvpView).add(this);
    }
  }

  public class HideInputDialogCommand extends ViewCommand<SettingsView>
  {
    HideInputDialogCommand()
    {
      super("hideInputDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.hideInputDialog();

      getCurrentState(mvpView).add(this);
    }
  }

  /**
   * Replayed on every restore while it stays queued.
   */
  public class ShowSuccessfulUpdatedCommand extends ViewCommand<SettingsView>
  {
    ShowSuccessfulUpdatedCommand()
    {
      super("showSuccessfulUpdated", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(SettingsView mvpView)
    {
      mvpView.showSuccessfulUpdated();

      getCurrentState(mvpView).add(this);
    }
  }
}
