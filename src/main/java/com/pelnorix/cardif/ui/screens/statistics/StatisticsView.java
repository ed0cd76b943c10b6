/*
 * Defines the calls the statistics presenter makes on its screen: loading start and end, a loaded
 * result, an error text and a screen share.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.Statistics;
import com.pelnorix.cardif.ui.models.enums.UserStatus;

/**
 * Each command replaces its earlier copy in the state and is replayed to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface StatisticsView extends MvpView {
    void startLoadStatistics();

    void finishLoadStatistics();

    /**
     * The status travels in the same call as the statistics, so the two are always shown together.
     */
    void loadStatisticsSuccessful(Statistics statistics, UserStatus userStatus);

    /**
     * The error text is shown as it was given.
     */
    void loadStatisticsFail(String error);

    /**
     * A screenshot is taken once and not again when the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void shareScreen();
}
