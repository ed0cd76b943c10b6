/*
 * Declares the calls a presenter makes on the timeline screen. Every method returns void, so each
 * call can be recorded as a command and replayed later. The interface-level AddToEndSingleStrategy
 * keeps the latest call of each method for views that attach later. The three methods marked
 * SkipStrategy override this and reach only views attached when the call is made.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.Badge;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.Timeline;
import com.pelnorix.cardif.ui.models.enums.EventType;

import java.util.Date;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface TimelineView extends MvpView {
    void startLoadEvents();

    void finishLoadEvents();

    void showError(String message);

    void hideError();

    /**
     * Skipped because a load result is delivered once; replaying it on a recreated view would
     * apply the same Timeline and refresh flag again.
     */
    @StateStrategyType(SkipStrategy.class)
    void successfulLoadEvents(Timeline data, boolean isRefresh, Profile profile);

    void failedLoadEvents(String message);

    @StateStrategyType(SkipStrategy.class)
    void updateCalendar(Date date);

    @StateStrategyType(SkipStrategy.class)
    void synchronizedList(Date date);

    void setCalendarStartEndDate(Date start, Date end);

    void hideEventInfo();

    void showBadgeDialog(Badge badge, EventType eventType);
}
