/*
 * Defines each update MyCarPresenter can push to the car screen, and how each is kept for views
 * that attach later. The interface-level AddToEndSingleStrategy keeps only the latest call of each
 * method and replays it on attach. successfulLoadingData and callNumber override this with
 * OneExecutionStateStrategy, so they reach a view once and are then dropped.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import android.location.Location;
import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.cardif.ui.models.Car;
import com.pelnorix.cardif.ui.models.enums.UserStatus;

import java.util.List;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface MyCarView extends MvpView {
    void startLoadingData();
    void finishLoadingData();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void successfulLoadingData(Car car, UserStatus status);
    void filedLoadingData(String message);
    void initMap();
    void filedGettingLocation();
    void startRoute();
    void finishRoute();
    void obtainLocation(Location location);
    void successfulRoute(List<RouteResult> results);
    void filedRoute();
    /**
     * message is a string resource id, while filedLoadingData takes ready-made text.
     */
    void showError(@StringRes int message);
    void cancelError();
    void hideMap();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void callNumber(String number);
}
