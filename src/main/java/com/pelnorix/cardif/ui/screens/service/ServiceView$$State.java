/*
 * Records every command sent to the service screen's view and replays it to views that attach
 * later, so the screen can be rebuilt after it is recreated. Each ServiceView method wraps its
 * arguments in a command and lets the command queue apply that command's strategy. It then marks
 * the command as applied for each attached view, calls the same method on each view, and lets the
 * queue clean up. restoreState replays the queued commands that a view has not yet seen, through
 * each command's apply, which again marks it applied. All methods share the one queue in
 * mViewCommands, so the order of the calls is the order of replay.
 */
package com.pelnorix.cardif.ui.screens.service;

import android.location.Location;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.cardif.ui.models.Service;
import com.pelnorix.cardif.ui.models.Services;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Presenters call this class as if it were the view, and it passes each call on to every view in
 * the inherited mViews, one at a time.
 */
public class ServiceView$$State extends MvpViewState<ServiceView> implements ServiceView {
    /**
     * Ordered queue of commands kept for replay. After each command's strategy has pruned it, its
     * contents are exactly what a newly attached view receives.
     */
    private ViewCommands<ServiceView> mViewCommands = new ViewCommands();

    public ServiceView$$State() {
    }

    /**
     * currentState holds the commands this view already has. If it contains, say, the latest
     * showError command, reapply skips that one and runs the rest in queue order.
     */
    public void restoreState(ServiceView view, Set<ViewCommand<ServiceView>> currentState) {
        // An empty queue means either nothing was sent or every command was removed by its
        // strategy, so there is nothing to replay.
        if (this.mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    /**
     * Every method below follows the same pattern. The strategy updates the queue before any view
     * sees the command, so the queue stays correct even when no view is attached.
     */
    public void onServicesLoaded(Services services) {
        OnServicesLoadedCommand onServicesLoadedCommand = new OnServicesLoadedCommand(services);
        // Under the add-to-end-single strategy, this drops any earlier onServicesLoaded command
        // and appends this one, so only the latest Services value survives for replay.
        this.mViewCommands.beforeApply(onServicesLoadedCommand);
        // With no view attached, the command stays queued and restoreState delivers it when a view
        // attaches. Returning here also skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            // The command is marked as applied before the view call, so a later restoreState for
            // this same view will not deliver it a second time.
            this.getCurrentState(view).add(onServicesLoadedCommand);
            view.onServicesLoaded(services);
        }

        // afterApply runs once, after every view has received the call. For the add-to-end-single
        // strategy it leaves the queue as it is.
        this.mViewCommands.afterApply(onServicesLoadedCommand);
    }

    /**
     * Carries no data. Repeated calls collapse to one queued command, which moves to the end of
     * the queue each time.
     */
    public void initMap() {
        InitMapCommand initMapCommand = new InitMapCommand();
        this.mViewCommands.beforeApply(initMapCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(initMapCommand);
            view.initMap();
        }

        this.mViewCommands.afterApply(initMapCommand);
    }

    /**
     * hideMap and initMap each have their own command class and tag, so both can be queued at
     * once. After initMap, hideMap, initMap, a new view gets hideMap and then initMap.
     */
    public void hideMap() {
        HideMapCommand hideMapCommand = new HideMapCommand();
        this.mViewCommands.beforeApply(hideMapCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(hideMapCommand);
            view.hideMap();
        }

        this.mViewCommands.afterApply(hideMapCommand);
    }

    /**
     * startRoute and finishRoute are queued independently. After startRoute, finishRoute,
     * startRoute, a new view gets finishRoute and then startRoute.
     */
    public void startRoute() {
        StartRouteCommand startRouteCommand = new StartRouteCommand();
        this.mViewCommands.beforeApply(startRouteCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(startRouteCommand);
            view.startRoute();
        }

        this.mViewCommands.afterApply(startRouteCommand);
    }

    /**
     * A finishRoute command is not removed by a later startRoute, so both stay queued and are
     * replayed in the order they were last called.
     */
    public void finishRoute() {
        FinishRouteCommand finishRouteCommand = new FinishRouteCommand();
        this.mViewCommands.beforeApply(finishRouteCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(finishRouteCommand);
            view.finishRoute();
        }

        this.mViewCommands.afterApply(finishRouteCommand);
    }

    /**
     * The command holds the given Location until the next obtainLocation call replaces it, so a
     * new view gets only the last location passed in.
     */
    public void obtainLocation(Location location) {
        ObtainLocationCommand obtainLocationCommand = new ObtainLocationCommand(location);
        this.mViewCommands.beforeApply(obtainLocationCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(obtainLocationCommand);
            view.obtainLocation(location);
        }

        this.mViewCommands.afterApply(obtainLocationCommand);
    }

    /**
     * This command is separate from obtainLocation, so a view may be replayed both, ordered by
     * when each was last called.
     */
    public void obtainDefaultLocation() {
        ObtainDefaultLocationCommand obtainDefaultLocationCommand = new ObtainDefaultLocationCommand();
        this.mViewCommands.beforeApply(obtainDefaultLocationCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(obtainDefaultLocationCommand);
            view.obtainDefaultLocation();
        }

        this.mViewCommands.afterApply(obtainDefaultLocationCommand);
    }

    /**
     * call is the only method here that uses the one-execution strategy. beforeApply queues the
     * command, and afterApply removes it once every attached view has run it, so it is not
     * replayed later.
     */
    public void call(Service item) {
        CallCommand callCommand = new CallCommand(item);
        this.mViewCommands.beforeApply(callCommand);
        // With no view attached, the early return skips afterApply and the command waits in the
        // queue. When a view attaches, reapply delivers it once and then removes it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(callCommand);
            view.call(item);
        }

        // This is the step that takes the one-execution command out of the queue. Without it,
        // every view attached later would run call again.
        this.mViewCommands.afterApply(callCommand);
    }

    /**
     * The list of RouteResult is kept as given. A later successfulRoute replaces this command in
     * the queue.
     */
    public void successfulRoute(List<RouteResult> routeResult) {
        SuccessfulRouteCommand successfulRouteCommand = new SuccessfulRouteCommand(routeResult);
        this.mViewCommands.beforeApply(successfulRouteCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(successfulRouteCommand);
            view.successfulRoute(routeResult);
        }

        this.mViewCommands.afterApply(successfulRouteCommand);
    }

    public void showError(int resourceId) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(resourceId);
        this.mViewCommands.beforeApply(showErrorCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(showErrorCommand);
            view.showError(resourceId);
        }

        this.mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * cancelError does not remove the queued showError. After showError then cancelError, a new
     * view gets showError and then cancelError, so the error appears and is then cleared.
     */
    public void cancelError() {
        CancelErrorCommand cancelErrorCommand = new CancelErrorCommand();
        this.mViewCommands.beforeApply(cancelErrorCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(cancelErrorCommand);
            view.cancelError();
        }

        this.mViewCommands.afterApply(cancelErrorCommand);
    }

    /**
     * The message string is held by the command and replaced by the next onFailed call.
     */
    public void onFailed(String message) {
        OnFailedCommand onFailedCommand = new OnFailedCommand(message);
        this.mViewCommands.beforeApply(onFailedCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(onFailedCommand);
            view.onFailed(message);
        }

        this.mViewCommands.afterApply(onFailedCommand);
    }

    /**
     * errorMessage is kept apart from showError's resource id. Each has its own queued command.
     */
    public void showProfileError(String errorMessage) {
        ShowProfileErrorCommand showProfileErrorCommand = new ShowProfileErrorCommand(errorMessage);
        this.mViewCommands.beforeApply(showProfileErrorCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(showProfileErrorCommand);
            view.showProfileError(errorMessage);
        }

        this.mViewCommands.afterApply(showProfileErrorCommand);
    }

    /**
     * After showDatePickerDialog then hideDatePickerDialog, a new view is replayed both in that
     * order and ends with the dialog hidden. Reversing the calls reverses the replay.
     */
    public void showDatePickerDialog() {
        ShowDatePickerDialogCommand showDatePickerDialogCommand = new ShowDatePickerDialogCommand();
        this.mViewCommands.beforeApply(showDatePickerDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(showDatePickerDialogCommand);
            view.showDatePickerDialog();
        }

        this.mViewCommands.afterApply(showDatePickerDialogCommand);
    }

    /**
     * The hide command has its own slot in the queue, so it does not erase the show command. Order
     * alone decides the final state after replay.
     */
    public void hideDatePickerDialog() {
        HideDatePickerDialogCommand hideDatePickerDialogCommand = new HideDatePickerDialogCommand();
        this.mViewCommands.beforeApply(hideDatePickerDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(hideDatePickerDialogCommand);
            view.hideDatePickerDialog();
        }

        this.mViewCommands.afterApply(hideDatePickerDialogCommand);
    }

    /**
     * startSendTIDate, finishSendTiDate, filedSendTIDate and successfulSendTiDate each keep one
     * queued command. A new view receives them in the order each was last called.
     */
    public void startSendTIDate() {
        StartSendTIDateCommand startSendTIDateCommand = new StartSendTIDateCommand();
        this.mViewCommands.beforeApply(startSendTIDateCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(startSendTIDateCommand);
            view.startSendTIDate();
        }

        this.mViewCommands.afterApply(startSendTIDateCommand);
    }

    /**
     * Carries no data. A repeated call only moves this command to the end of the queue.
     */
    public void finishSendTiDate() {

        FinishSendTiDateCommand finishSendTiDateCommand = new FinishSendTiDateCommand();
        this.mViewCommands.beforeApply(finishSendTiDateCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(finishSendTiDateCommand);
            view.finishSendTiDate();
        }

        this.mViewCommands.afterApply(finishSendTiDateCommand);
    }

    /**
     * The string s is stored in the command's message field for replay.
     */
    public void filedSendTIDate(String s) {
        FiledSendTIDateCommand filedSendTIDateCommand = new FiledSendTIDateCommand(s);
        this.mViewCommands.beforeApply(filedSendTIDateCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(filedSendTIDateCommand);
            view.filedSendTIDate(s);
        }

        this.mViewCommands.afterApply(filedSendTIDateCommand);
    }

    /**
     * The Services passed here are held separately from those held by onServicesLoaded. Both
     * commands can be replayed.
     */
    public void successfulSendTiDate(Services services) {
        SuccessfulSendTiDateCommand successfulSendTiDateCommand = new SuccessfulSendTiDateCommand(services);
        this.mViewCommands.beforeApply(successfulSendTiDateCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator viewIterator = this.mViews.iterator();
        while (viewIterator.hasNext()) {
            ServiceView view = (ServiceView) viewIterator.next();
            this.getCurrentState(view).add(successfulSendTiDateCommand);
            view.successfulSendTiDate(services);
        }

        this.mViewCommands.afterApply(successfulSendTiDateCommand);
    }

    /**
     * Command for successfulSendTiDate. Each nested command class pairs one view method with its
     * arguments and the strategy named in its constructor.
     */
    public class SuccessfulSendTiDateCommand extends ViewCommand<ServiceView> {
        public final Services services;

        SuccessfulSendTiDateCommand(Services services) {
            super("successfulSendTiDate", AddToEndSingleStrategy.class);
            this.services = services;
        }

        /**
         * Used on replay. It calls the view, then marks this command as applied for that view so
         * it is not replayed to that view again.
         */
        public void apply(ServiceView mvpView) {
            mvpView.successfulSendTiDate(services);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Its field named message holds the string given as s.
     */
    public class FiledSendTIDateCommand extends ViewCommand<ServiceView> {
        public final String message;

        FiledSendTIDateCommand(String message) {
            super("filedSendTIDate", AddToEndSingleStrategy.class);
            this.message = message;
        }

        public void apply(ServiceView mvpView) {
            mvpView.filedSendTIDate(message);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Has no fields, since the view method takes no arguments.
     */
    public class FinishSendTiDateCommand extends ViewCommand<ServiceView> {

        FinishSendTiDateCommand() {
            super("finishSendTiDate", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.finishSendTiDate();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * The tag string passed to super matches the method name.
     */
    public class StartSendTIDateCommand extends ViewCommand<ServiceView> {

        StartSendTIDateCommand() {
            super("startSendTIDate", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.startSendTIDate();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Has no data, so replay only repeats the call.
     */
    public class HideDatePickerDialogCommand extends ViewCommand<ServiceView> {
        HideDatePickerDialogCommand() {
            super("hideDatePickerDialog", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.hideDatePickerDialog();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Pairs with HideDatePickerDialogCommand. Each keeps its own place in the queue.
     */
    public class ShowDatePickerDialogCommand extends ViewCommand<ServiceView> {
        ShowDatePickerDialogCommand() {
            super("showDatePickerDialog", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.showDatePickerDialog();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * message holds the errorMessage passed to showProfileError.
     */
    public class ShowProfileErrorCommand extends ViewCommand<ServiceView> {
        public final String message;

        ShowProfileErrorCommand(String message) {
            super("showProfileError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        public void apply(ServiceView mvpView) {
            mvpView.showProfileError(message);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * message holds the string passed to onFailed.
     */
    public class OnFailedCommand extends ViewCommand<ServiceView> {
        public final String message;

        OnFailedCommand(String message) {
            super("onFailed", AddToEndSingleStrategy.class);
            this.message = message;
        }

        public void apply(ServiceView mvpView) {
            mvpView.onFailed(message);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Has no data and clears nothing in the queue itself.
     */
    public class CancelErrorCommand extends ViewCommand<ServiceView> {
        CancelErrorCommand() {
            super("cancelError", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.cancelError();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Despite its name, the field message holds the resource id passed to showError.
     */
    public class ShowErrorCommand extends ViewCommand<ServiceView> {
        public final int message;

        ShowErrorCommand(int message) {
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        public void apply(ServiceView mvpView) {
            mvpView.showError(message);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class SuccessfulRouteCommand extends ViewCommand<ServiceView> {
        public final List<RouteResult> routeResult;

        SuccessfulRouteCommand(List<RouteResult> routeResult) {
            super("successfulRoute", AddToEndSingleStrategy.class);
            this.routeResult = routeResult;
        }

        public void apply(ServiceView mvpView) {
            mvpView.successfulRoute(routeResult);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Its strategy is one-execution, unlike the others here. When reapply runs this apply, it then
     * calls afterApply, which removes the command from the queue.
     */
    public class CallCommand extends ViewCommand<ServiceView> {
        public final Service service;

        CallCommand(Service service) {
            super("call", OneExecutionStateStrategy.class);
            this.service = service;
        }

        public void apply(ServiceView mvpView) {
            mvpView.call(service);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Has no data. It is queued apart from ObtainLocationCommand.
     */
    public class ObtainDefaultLocationCommand extends ViewCommand<ServiceView> {
        ObtainDefaultLocationCommand() {
            super("obtainDefaultLocation", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.obtainDefaultLocation();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Holds the Location given to obtainLocation for replay.
     */
    public class ObtainLocationCommand extends ViewCommand<ServiceView> {
        public final Location location;

        ObtainLocationCommand(Location location) {
            super("obtainLocation", AddToEndSingleStrategy.class);
            this.location = location;
        }

        public void apply(ServiceView mvpView) {
            mvpView.obtainLocation(location);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Has no data, and its strategy keeps only the latest one.
     */
    public class FinishRouteCommand extends ViewCommand<ServiceView> {
        FinishRouteCommand() {
            super("finishRoute", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.finishRoute();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Has no data. Replay repeats the call to startRoute.
     */
    public class StartRouteCommand extends ViewCommand<ServiceView> {
        StartRouteCommand() {
            super("startRoute", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.startRoute();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }


    /**
     * Has no data. Replay calls hideMap on the view.
     */
    public class HideMapCommand extends ViewCommand<ServiceView> {
        HideMapCommand() {
            super("hideMap", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.hideMap();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Has no data. Replay calls initMap again on each newly attached view that lacks it.
     */
    public class InitMapCommand extends ViewCommand<ServiceView> {
        InitMapCommand() {
            super("initMap", AddToEndSingleStrategy.class);
        }

        public void apply(ServiceView mvpView) {
            mvpView.initMap();
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }


    /**
     * Holds the Services value from onServicesLoaded, and only the latest one is kept.
     */
    public class OnServicesLoadedCommand extends ViewCommand<ServiceView> {
        public final Services services;

        OnServicesLoadedCommand(Services services) {
            super("onServicesLoaded", AddToEndSingleStrategy.class);
            this.services = services;
        }

        public void apply(ServiceView mvpView) {
            mvpView.onServicesLoaded(services);
            ServiceView$$State.this.getCurrentState(mvpView).add(this);
        }
    }
}
