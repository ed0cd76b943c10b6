/*
 * Records each VinView call as a command and forwards it to the attached views, so that a view
 * attaching later, or recreated, can be brought back to the same state. Each interface method
 * builds its command and lets the shared mViewCommands queue apply that command's strategy through
 * beforeApply. It then marks the command as seen in each attached view's current state and calls
 * the view. restoreState replays, from that queue, every command a given view has not yet seen.
 * The tag string and strategy class each command passes to its constructor decide which earlier
 * queued commands it displaces.
 */
package com.pelnorix.cardif.ui.screens.vin;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.pelnorix.cardif.ui.models.Brand;
import com.pelnorix.cardif.ui.models.Model;

import java.util.List;
import java.util.Set;

public class VinView$$State extends MvpViewState<VinView> implements VinView {
    /**
     * Replays the queue onto a view being attached. currentState is that view's set of commands it
     * has already run; reapply uses it to skip those. Each command's apply adds itself to the set,
     * so it is not replayed twice.
     */
    @Override
    public void restoreState(VinView mvpView, Set<ViewCommand<VinView>> currentState) {
        // An empty queue means nothing has been recorded yet, so there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(mvpView, currentState);
    }

    /**
     * The one command queue for all views. It belongs to this state object rather than to any
     * view, which is what lets a recreated view recover what earlier calls set up.
     */
    private ViewCommands<VinView> mViewCommands = new ViewCommands<VinView>();

    /**
     * Tag "startLoading" with AddToEndSingleStrategy: a new call removes any earlier queued
     * startLoading and appends itself, so at most one is kept, at the position of the latest call.
     */
    public class StartLoadingCommand extends ViewCommand<VinView> {
        StartLoadingCommand() {
            super("startLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.startLoading();

            // Marking the command as applied for this view keeps a later restoreState on the same
            // view from running it again.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void startLoading() {
        StartLoadingCommand startLoadingCommand = new StartLoadingCommand();
        // The command is queued before the views are checked. With no views attached it is still
        // held and replayed once a view attaches; afterApply is then not reached.
        mViewCommands.beforeApply(startLoadingCommand);

        // mViews can be null or empty before any view attaches; the early return leaves the call
        // recorded but undelivered.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            // Recorded as seen before the view method runs, so a later restoreState for this view
            // skips it.
            getCurrentState(mvpView).add(startLoadingCommand);
            mvpView.startLoading();
        }

        // Reached only when at least one view was present and received the call.
        mViewCommands.afterApply(startLoadingCommand);
    }

    /**
     * Uses a tag separate from startLoading, so both can sit in the queue, each at the position of
     * its latest call. For example, startLoading then finishLoading queues [startLoading,
     * finishLoading] and replay ends on finishLoading; a second startLoading reorders it to
     * [finishLoading, startLoading].
     */
    public class FinishLoadingCommand extends ViewCommand<VinView> {
        FinishLoadingCommand() {
            super("finishLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.finishLoading();

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoading() {
        FinishLoadingCommand finishLoadingCommand = new FinishLoadingCommand();
        mViewCommands.beforeApply(finishLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(finishLoadingCommand);
            mvpView.finishLoading();
        }

        mViewCommands.afterApply(finishLoadingCommand);
    }

    /**
     * Holds the message so that replay passes the same text. Only a newer failedSetupVin replaces
     * it; commands with other tags, hideError included, leave it queued and are replayed in call
     * order around it.
     */
    public class FailedSetupVinCommand extends ViewCommand<VinView> {
        public final String message;

        FailedSetupVinCommand(String message) {
            super("failedSetupVin", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.failedSetupVin(message);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedSetupVin(String message) {
        FailedSetupVinCommand failedSetupVinCommand = new FailedSetupVinCommand(message);
        mViewCommands.beforeApply(failedSetupVinCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(failedSetupVinCommand);
            mvpView.failedSetupVin(message);
        }

        mViewCommands.afterApply(failedSetupVinCommand);
    }

    /**
     * hideFormError and showFormError use different tags, so neither removes the other. Show,
     * hide, show leaves [hideFormError, showFormError], and a restored view ends with
     * showFormError applied last.
     */
    public class HideFormErrorCommand extends ViewCommand<VinView> {
        HideFormErrorCommand() {
            super("hideFormError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.hideFormError();

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideFormError() {
        HideFormErrorCommand hideFormErrorCommand = new HideFormErrorCommand();
        mViewCommands.beforeApply(hideFormErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(hideFormErrorCommand);
            mvpView.hideFormError();
        }

        mViewCommands.afterApply(hideFormErrorCommand);
    }

    public class ShowFormErrorCommand extends ViewCommand<VinView> {
        /**
         * The three boxed values are passed to the view exactly as given; the command neither
         * checks nor converts them, so a null stays null.
         */
        public final Integer vinError;
        public final Integer brandError;
        public final Integer modelError;

        ShowFormErrorCommand(Integer vin, Integer brand, Integer model) {
            super("showFormError", AddToEndSingleStrategy.class);
            this.vinError = vin;
            this.brandError = brand;
            this.modelError = model;
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.showFormError(vinError, brandError, modelError);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showFormError(Integer vin, Integer brand, Integer model) {
        // Only the latest showFormError arguments survive in the queue, since any earlier command
        // with this tag is removed.
        ShowFormErrorCommand showFormErrorCommand = new ShowFormErrorCommand(vin, brand, model);
        mViewCommands.beforeApply(showFormErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(showFormErrorCommand);
            mvpView.showFormError(vin, brand, model);
        }

        mViewCommands.afterApply(showFormErrorCommand);
    }

    public class HideErrorCommand extends ViewCommand<VinView> {
        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.hideError();

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideError() {
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(hideErrorCommand);
            mvpView.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);
    }

    /**
     * SkipStrategy keeps this command out of the queue. It therefore reaches only the views
     * attached at the moment of the call and is never replayed on restore; if no view is attached,
     * the call is lost.
     */
    public class SuccessfulSetupVinCommand extends ViewCommand<VinView> {
        SuccessfulSetupVinCommand() {
            super("successfulSetupVin", SkipStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.successfulSetupVin();

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void successfulSetupVin() {
        SuccessfulSetupVinCommand successfulSetupVinCommand = new SuccessfulSetupVinCommand();
        // For this command beforeApply leaves the queue unchanged, so restoreState never sees it.
        mViewCommands.beforeApply(successfulSetupVinCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(successfulSetupVinCommand);
            mvpView.successfulSetupVin();
        }

        mViewCommands.afterApply(successfulSetupVinCommand);
    }

    /**
     * Queued like the other default commands, so a view recreated after this call receives
     * onClickSetupVin again during restore.
     */
    public class OnClickSetupVinCommand extends ViewCommand<VinView> {
        OnClickSetupVinCommand() {
            super("onClickSetupVin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.onClickSetupVin();

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void onClickSetupVin() {
        OnClickSetupVinCommand onClickSetupVinCommand = new OnClickSetupVinCommand();
        mViewCommands.beforeApply(onClickSetupVinCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(onClickSetupVinCommand);
            mvpView.onClickSetupVin();
        }

        mViewCommands.afterApply(onClickSetupVinCommand);
    }

    /**
     * Keeps the list reference and the position as given, so a restored view gets the same list
     * and position again. A later showSelectBrandDialog replaces this command, but
     * hideBrandModelDialog has its own tag and does not remove it.
     */
    public class ShowSelectBrandDialogCommand extends ViewCommand<VinView> {
        public final List<Brand> brands;
        public final int selectedBrandPosition;

        ShowSelectBrandDialogCommand(List<Brand> brands, int selectedBrandPosition) {
            super("showSelectBrandDialog", AddToEndSingleStrategy.class);
            this.brands = brands;
            this.selectedBrandPosition = selectedBrandPosition;
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.showSelectBrandDialog(brands, selectedBrandPosition);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showSelectBrandDialog(List<Brand> brands, int selectedBrandPosition) {
        ShowSelectBrandDialogCommand showSelectBrandDialogCommand = new ShowSelectBrandDialogCommand(brands, selectedBrandPosition);
        mViewCommands.beforeApply(showSelectBrandDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(showSelectBrandDialogCommand);
            mvpView.showSelectBrandDialog(brands, selectedBrandPosition);
        }

        mViewCommands.afterApply(showSelectBrandDialogCommand);
    }

    /**
     * Same pattern as the brand dialog command under its own tag. A brand dialog command and a
     * model dialog command can therefore both be queued, replayed in the order of their latest
     * calls.
     */
    public class ShowSelectModelDialogCommand extends ViewCommand<VinView> {
        public final List<Model> models;
        public final int selectedModelPosition;

        ShowSelectModelDialogCommand(List<Model> models, int selectedModelPosition) {
            super("showSelectModelDialog", AddToEndSingleStrategy.class);
            this.models = models;
            this.selectedModelPosition = selectedModelPosition;
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.showSelectModelDialog(models, selectedModelPosition);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showSelectModelDialog(List<Model> models, int selectedModelPosition) {
        ShowSelectModelDialogCommand showSelectModelDialogCommand = new ShowSelectModelDialogCommand(models, selectedModelPosition);
        mViewCommands.beforeApply(showSelectModelDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(showSelectModelDialogCommand);
            mvpView.showSelectModelDialog(models, selectedModelPosition);
        }

        mViewCommands.afterApply(showSelectModelDialogCommand);
    }

    /**
     * Carries no arguments, so only its position matters. updateModel then clearModel queues
     * [updateModel, clearModel] and replay ends cleared; a later updateModel moves behind it and
     * wins on replay.
     */
    public class ClearModelCommand extends ViewCommand<VinView> {
        ClearModelCommand() {
            super("clearModel", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.clearModel();

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void clearModel() {
        ClearModelCommand clearModelCommand = new ClearModelCommand();
        mViewCommands.beforeApply(clearModelCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(clearModelCommand);
            mvpView.clearModel();
        }

        mViewCommands.afterApply(clearModelCommand);
    }

    /**
     * Its tag differs from both dialog commands. Show then hide keeps both queued and replays
     * show, then hide; showing again moves the show command after the hide.
     */
    public class HideBrandModelDialogCommand extends ViewCommand<VinView> {
        HideBrandModelDialogCommand() {
            super("hideBrandModelDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.hideBrandModelDialog();

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideBrandModelDialog() {
        HideBrandModelDialogCommand hideBrandModelDialogCommand = new HideBrandModelDialogCommand();
        mViewCommands.beforeApply(hideBrandModelDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(hideBrandModelDialogCommand);
            mvpView.hideBrandModelDialog();
        }

        mViewCommands.afterApply(hideBrandModelDialogCommand);
    }

    /**
     * Only the most recent brand string is kept; replay calls updateBrand with that value alone.
     */
    public class UpdateBrandCommand extends ViewCommand<VinView> {
        public final String brand;

        UpdateBrandCommand(String brand) {
            super("updateBrand", AddToEndSingleStrategy.class);
            this.brand = brand;
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.updateBrand(brand);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void updateBrand(String brand) {
        UpdateBrandCommand updateBrandCommand = new UpdateBrandCommand(brand);
        mViewCommands.beforeApply(updateBrandCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(updateBrandCommand);
            mvpView.updateBrand(brand);
        }

        mViewCommands.afterApply(updateBrandCommand);
    }

    /**
     * Mirrors UpdateBrandCommand for the model text, with its ordering against clearModel deciding
     * what a restored view shows.
     */
    public class UpdateModelCommand extends ViewCommand<VinView> {
        public final String model;

        UpdateModelCommand(String model) {
            super("updateModel", AddToEndSingleStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(VinView mvpView) {
            mvpView.updateModel(model);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void updateModel(String model) {
        UpdateModelCommand updateModelCommand = new UpdateModelCommand(model);
        mViewCommands.beforeApply(updateModelCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VinView mvpView : mViews) {
            getCurrentState(mvpView).add(updateModelCommand);
            mvpView.updateModel(model);
        }

        // As in every method above, afterApply runs only when views were present; otherwise the
        // method returned right after beforeApply queued the command.
        mViewCommands.afterApply(updateModelCommand);
    }
}
