/*
 * Sits between MyCarPresenter and any attached MyCarView. Each MyCarView method builds a command
 * object, lets the ViewCommands queue record it under its strategy, and forwards the call to every
 * attached view. When no view is attached the method returns after queueing, so the command waits
 * and restoreState replays it when a view attaches. Most commands use AddToEndSingleStrategy,
 * which keeps only the latest command of each kind. successfulLoadingData and callNumber use
 * OneExecutionStateStrategy, which drops them once delivered. Each view's current-state set
 * records the commands it has already received, so replay skips them.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import android.location.Location;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.cardif.ui.models.Car;
import com.pelnorix.cardif.ui.models.enums.UserStatus;

import java.util.List;
import java.util.Set;

public class MyCarView$$State extends MvpViewState<MyCarView> implements MyCarView {
    /**
     * Queue shared by all views that survives detach; restoreState reads it for each view that
     * attaches.
     */
    private ViewCommands<MyCarView> mViewCommands = new ViewCommands<>();

    /**
     * Replays queued commands onto a view being attached; reapply skips commands already in that
     * view's currentState. An empty queue needs no work.
     */
    @Override
    public void restoreState(MyCarView view, Set<ViewCommand<MyCarView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    /**
     * Every method below follows the same pattern. beforeApply runs first so the command is queued
     * even with no view attached. Then one pass delivers it to each attached view, and afterApply
     * runs only if at least one view was attached.
     */
    @Override
    public void startLoadingData() {
        StartLoadingDataCommand mStartLoadingDataCommand = new StartLoadingDataCommand();
        // Under AddToEndSingleStrategy this removes any earlier startLoadingData and appends the
        // new one. Example: a queue of start, finish, filedLoadingData becomes finish,
        // filedLoadingData, start after a second loadData begins, so a view attaching then is left
        // in the loading state.
        mViewCommands.beforeApply(mStartLoadingDataCommand);

        // With no view attached the method stops here and skips afterApply, so the command stays
        // queued for restoreState.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            // The command is recorded in the view's current state before the call, so a later
            // restoreState does not deliver it to this view a second time.
            getCurrentState(view).add(mStartLoadingDataCommand);
            view.startLoadingData();
        }

        // For AddToEndSingle commands this leaves the queue as it is; for the OneExecution
        // commands it removes them.
        mViewCommands.afterApply(mStartLoadingDataCommand);
    }

    @Override
    public void finishLoadingData() {
        FinishLoadingDataCommand mFinishLoadingDataCommand = new FinishLoadingDataCommand();
        mViewCommands.beforeApply(mFinishLoadingDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mFinishLoadingDataCommand);
            view.finishLoadingData();
        }

        mViewCommands.afterApply(mFinishLoadingDataCommand);
    }

    @Override
    public void successfulLoadingData(Car car, UserStatus status) {
        // OneExecution: if no view is attached, the car data waits in the queue and reaches the
        // next view that attaches.
        SuccessfulLoadingDataCommand mSuccessfulLoadingDataCommand = new SuccessfulLoadingDataCommand(car, status);
        mViewCommands.beforeApply(mSuccessfulLoadingDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mSuccessfulLoadingDataCommand);
            view.successfulLoadingData(car, status);
        }

        // Removes the command from the queue, so a view attaching after this point does not
        // receive the car data again.
        mViewCommands.afterApply(mSuccessfulLoadingDataCommand);
    }

    @Override
    public void filedLoadingData(String error) {
        FiledLoadingDataCommand mFiledLoadingDataCommand = new FiledLoadingDataCommand(error);
        mViewCommands.beforeApply(mFiledLoadingDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mFiledLoadingDataCommand);
            view.filedLoadingData(error);
        }

        mViewCommands.afterApply(mFiledLoadingDataCommand);
    }

    @Override
    public void initMap() {
        InitMapCommand mInitMapCommand = new InitMapCommand();
        mViewCommands.beforeApply(mInitMapCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mInitMapCommand);
            view.initMap();
        }

        mViewCommands.afterApply(mInitMapCommand);
    }

    @Override
    public void startRoute() {
        StartRouteCommand mStartRouteCommand = new StartRouteCommand();
        mViewCommands.beforeApply(mStartRouteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mStartRouteCommand);
            view.startRoute();
        }

        mViewCommands.afterApply(mStartRouteCommand);
    }

    @Override
    public void finishRoute() {
        FinishRouteCommand mFinishRouteCommand = new FinishRouteCommand();
        mViewCommands.beforeApply(mFinishRouteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mFinishRouteCommand);
            view.finishRoute();
        }

        mViewCommands.afterApply(mFinishRouteCommand);
    }

    @Override
    public void obtainLocation(Location location) {
        ObtainLocationCommand mObtainLocationCommand = new ObtainLocationCommand(location);
        mViewCommands.beforeApply(mObtainLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mObtainLocationCommand);
            view.obtainLocation(location);
        }

        mViewCommands.afterApply(mObtainLocationCommand);
    }

    @Override
    public void successfulRoute(List<RouteResult> results) {
        SuccessfulRouteCommand mSuccessfulRouteCommand = new SuccessfulRouteCommand(results);
        mViewCommands.beforeApply(mSuccessfulRouteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mSuccessfulRouteCommand);
            view.successfulRoute(results);
        }

        mViewCommands.afterApply(mSuccessfulRouteCommand);
    }

    @Override
    public void filedRoute() {
        FiledRouteCommand mFiledRouteCommand = new FiledRouteCommand();
        mViewCommands.beforeApply(mFiledRouteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mFiledRouteCommand);
            view.filedRoute();
        }

        mViewCommands.afterApply(mFiledRouteCommand);
    }

    @Override
    public void filedGettingLocation() {
        FiledGettingLocationCommand mFiledGettingLocationCommand = new FiledGettingLocationCommand();
        mViewCommands.beforeApply(mFiledGettingLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mFiledGettingLocationCommand);
            view.filedGettingLocation();
        }

        mViewCommands.afterApply(mFiledGettingLocationCommand);
    }

    @Override
    public void showError(int message) {
        // showError and cancelError are different kinds, so the queue can hold both, and replay
        // runs them in queue order. Example: showError then cancelError replays as a dismissed
        // error; a later showError removes the first one and moves to the end, so after reattach
        // the error is shown.
        ShowErrorCommand mShowErrorCommand = new ShowErrorCommand(message);
        mViewCommands.beforeApply(mShowErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mShowErrorCommand);
            view.showError(message);
        }

        mViewCommands.afterApply(mShowErrorCommand);
    }

    @Override
    public void cancelError() {
        CancelErrorCommand mCancelErrorCommand = new CancelErrorCommand();
        mViewCommands.beforeApply(mCancelErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mCancelErrorCommand);
            view.cancelError();
        }

        mViewCommands.afterApply(mCancelErrorCommand);
    }

    @Override
    public void hideMap() {
        HideMapCommand mHideMapCommand = new HideMapCommand();
        mViewCommands.beforeApply(mHideMapCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mHideMapCommand);
            view.hideMap();
        }

        mViewCommands.afterApply(mHideMapCommand);
    }

    @Override
    public void callNumber(String number) {
        // OneExecution like successfulLoadingData: once delivered, the request to call the number
        // is removed and is not replayed to a view that attaches later.
        CallNumberCommand mCallNumberCommand = new CallNumberCommand(number);
        mViewCommands.beforeApply(mCallNumberCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MyCarView view : mViews) {
            getCurrentState(view).add(mCallNumberCommand);
            view.callNumber(number);
        }

        mViewCommands.afterApply(mCallNumberCommand);
    }

    /**
     * Like each command class below, it holds the arguments of one MyCarView call and the strategy
     * that governs it; apply repeats that call on a view during replay.
     */
    public class CallNumberCommand extends ViewCommand<MyCarView> {
        public final String callNumber;

        CallNumberCommand(String callNumber) {
            // The tag and strategy must agree with MyCarView's @StateStrategyType on callNumber.
            super("callNumber", OneExecutionStateStrategy.class);
            this.callNumber = callNumber;
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.callNumber(callNumber);
            // Recording the command after applying it means a second restoreState for the same
            // view skips it.
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideMapCommand extends ViewCommand<MyCarView> {
        HideMapCommand() {
            // AddToEndSingle: after reattach the map is hidden again if this is still the latest
            // hideMap in the queue. initMap is a different kind, so both may be replayed, in the
            // order they were queued.
            super("hideMap", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.hideMap();
            getCurrentState(mvpView).add(this);
        }
    }

    public class CancelErrorCommand extends ViewCommand<MyCarView> {
        CancelErrorCommand() {
            super("cancelError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.cancelError();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowErrorCommand extends ViewCommand<MyCarView> {
        public final int message;

        ShowErrorCommand(int message) {
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.showError(message);
            getCurrentState(mvpView).add(this);
        }
    }

    public class FiledGettingLocationCommand extends ViewCommand<MyCarView> {
        FiledGettingLocationCommand() {
            super("filedGettingLocation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.filedGettingLocation();
            getCurrentState(mvpView).add(this);
        }
    }

    public class FiledRouteCommand extends ViewCommand<MyCarView> {
        FiledRouteCommand() {
            super("filedRoute", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.filedRoute();
            getCurrentState(mvpView).add(this);
        }
    }

    public class SuccessfulRouteCommand extends ViewCommand<MyCarView> {
        public final List<RouteResult> results;

        SuccessfulRouteCommand(List<RouteResult> results) {
            super("successfulRoute", AddToEndSingleStrategy.class);
            this.results = results;
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.successfulRoute(results);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ObtainLocationCommand extends ViewCommand<MyCarView> {
        public final Location location;

        ObtainLocationCommand(Location location) {
            super("obtainLocation", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.obtainLocation(location);
            getCurrentState(mvpView).add(this);
        }
    }

    public class FinishRouteCommand extends ViewCommand<MyCarView> {
        FinishRouteCommand() {
            super("finishRoute", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.finishRoute();
            getCurrentState(mvpView).add(this);
        }
    }

    public class StartRouteCommand extends ViewCommand<MyCarView> {
        StartRouteCommand() {
            super("startRoute", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.startRoute();
            getCurrentState(mvpView).add(this);
        }
    }

    public class InitMapCommand extends ViewCommand<MyCarView> {
        InitMapCommand() {
            super("initMap", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.initMap();
            getCurrentState(mvpView).add(this);
        }
    }

    public class FiledLoadingDataCommand extends ViewCommand<MyCarView> {
        public final String error;

        FiledLoadingDataCommand(String error) {
            super("filedLoadingData", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.filedLoadingData(error);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SuccessfulLoadingDataCommand extends ViewCommand<MyCarView> {
        public final Car car;

        public final UserStatus status;

        SuccessfulLoadingDataCommand(Car car, UserStatus status) {
            // Built with OneExecutionStateStrategy, as callNumber is; it must match the annotation
            // on MyCarView.successfulLoadingData.
            super("successfulLoadingData", OneExecutionStateStrategy.class);
            this.car = car;
            this.status = status;
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.successfulLoadingData(car, status);
            getCurrentState(mvpView).add(this);
        }
    }

    public class FinishLoadingDataCommand extends ViewCommand<MyCarView> {
        FinishLoadingDataCommand() {
            super("finishLoadingData", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.finishLoadingData();
            getCurrentState(mvpView).add(this);
        }
    }

    public class StartLoadingDataCommand extends ViewCommand<MyCarView> {
        StartLoadingDataCommand() {
            super("startLoadingData", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MyCarView mvpView) {
            mvpView.startLoadingData();
            getCurrentState(mvpView).add(this);
        }
    }
}
