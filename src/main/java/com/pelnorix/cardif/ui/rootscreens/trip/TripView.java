/*
 * Commands the trip screen accepts. By default each is kept for replay with only its latest call,
 * except the two overridden below.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.android.sdk.TripOriginDictionary;
import com.pelnorix.cardif.ui.models.Trip;

import java.util.List;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface TripView extends MvpView {
    /**
     * Shown once; not replayed to views that attach later.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNoDriverDialog(List<TripOriginDictionary> dictionary);

    /**
     * Not stored, so a view attached after loading does not receive the trip.
     */
    @StateStrategyType(SkipStrategy.class)
    void successfulLoadTrip(Trip trip);

    void failedLoadingTrip(String message);

    void onClickResizeMap();

    void failedChangeOrigin(int message);

    void startLoadingTrip();

    void hideError();

    void finishLoadingTrip();
}
