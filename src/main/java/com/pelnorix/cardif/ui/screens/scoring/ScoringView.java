/*
 * Declares the screen's view callbacks for loading statistics and taking a screenshot. The
 * interface-level annotation gives AddToEndSingleStrategy to every method that has no annotation
 * of its own.
 */
package com.pelnorix.cardif.ui.screens.scoring;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.StatisticInfoModel;
import com.pelnorix.cardif.ui.models.enums.PeriodType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ScoringView extends MvpView {
    /**
     * Marked one-shot so that a restored view is not told to start loading again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void startLoadingInfo();
    void finishLoadingInfo();

    void successfulLoadInfo(StatisticInfoModel info, PeriodType periodType);
    void failedLoadInfo(String error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void takeScreenshot();
}
