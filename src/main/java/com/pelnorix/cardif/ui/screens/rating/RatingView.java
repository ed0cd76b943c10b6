/*
 * Declares the commands a presenter sends to the rating screen: loading start and end, a common or
 * stock rating, and a failure message.
 */
package com.pelnorix.cardif.ui.screens.rating;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.CommonRating;
import com.pelnorix.cardif.ui.models.StockRating;

/**
 * Each command replaces its earlier copy in the state and is replayed to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface RatingView extends MvpView {
    /**
     * startLoading and finishLoading are separate commands, so both stay saved; a reattached view
     * replays them in the order of their latest calls.
     */
    void startLoading();

    void finishLoading();

    void showCommonRating(CommonRating rating);

    void showStockRating(StockRating rating, boolean showRating);

    void failedLoading(String message);
}
