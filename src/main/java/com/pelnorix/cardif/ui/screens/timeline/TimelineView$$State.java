/*
 * Records every call the presenter makes on its TimelineView as a command object and forwards it
 * to each attached view. It also keeps the commands its strategy allows, so a view that attaches
 * later or is recreated can be brought up to date. Each interface method builds its command and
 * passes it to mViewCommands.beforeApply, which updates the stored queue. It then delivers the
 * command to attached views, recording it in each view's current state, and finally calls
 * afterApply. restoreState replays the stored queue to one view through reapply. Methods tagged
 * SkipStrategy are not kept; the rest use AddToEndSingleStrategy.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.pelnorix.cardif.ui.models.Badge;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.Timeline;
import com.pelnorix.cardif.ui.models.enums.EventType;

import java.util.Date;
import java.util.Set;

public class TimelineView$$State extends MvpViewState<TimelineView> implements TimelineView
{
    /**
     * A single command queue shared by all attached views; the strategy classes add and remove
     * entries here, and restoreState reads it.
     */
    private com.arellomobile.mvp.viewstate.ViewCommands<TimelineView> mViewCommands = new com.arellomobile.mvp.viewstate.ViewCommands<>();

    @Override
    public void restoreState(TimelineView view, Set<ViewCommand<TimelineView>> currentState)
    {
        // Nothing was ever stored, so a newly attached view has nothing to catch up on.
        if (mViewCommands.isEmpty())
        {
            return;
        }

        mViewCommands.reapply(view, currentState);

    }

    @Override
    public void startLoadEvents()
    {
        StartLoadEventsCommand startLoadEventsCommand = new StartLoadEventsCommand();
        // beforeApply runs before the view check, so the command is stored even when no view is
        // attached. For example, startLoadEvents called with no view still sits in the queue and
        // is replayed once a view attaches.
        mViewCommands.beforeApply(startLoadEventsCommand);

        // With no attached view the method returns early and afterApply is not reached, so only
        // the beforeApply step applies to this call.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            // Marking the command in this view's current state records that the view already
            // received it, so a later restoreState can account for it instead of treating it as
            // missing.
            getCurrentState(view).add(startLoadEventsCommand);
            view.startLoadEvents();
        }

        mViewCommands.afterApply(startLoadEventsCommand);

    }

    @Override
    public void finishLoadEvents()
    {
        FinishLoadEventsCommand finishLoadEventsCommand = new FinishLoadEventsCommand();
        mViewCommands.beforeApply(finishLoadEventsCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(finishLoadEventsCommand);
            view.finishLoadEvents();
        }

        mViewCommands.afterApply(finishLoadEventsCommand);

    }

    @Override
    public void showError(String message)
    {
        // The message is copied into the command, so a replay shows the same text the view was
        // first given.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(showErrorCommand);
            view.showError(message);
        }

        mViewCommands.afterApply(showErrorCommand);

    }

    @Override
    public void hideError()
    {
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(hideErrorCommand);
            view.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);

    }

    @Override
    public void successfulLoadEvents(Timeline data, boolean isRefresh, Profile profile)
    {
        SuccessfulLoadEventsCommand successfulLoadEventsCommand = new SuccessfulLoadEventsCommand(data, isRefresh, profile);
        // This command uses SkipStrategy and is not kept in the queue. A load result sent while no
        // view is attached is therefore lost and never reaches a view that attaches afterwards.
        mViewCommands.beforeApply(successfulLoadEventsCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(successfulLoadEventsCommand);
            view.successfulLoadEvents(data, isRefresh, profile);
        }

        mViewCommands.afterApply(successfulLoadEventsCommand);

    }

    @Override
    public void failedLoadEvents(String message)
    {
        FailedLoadEventsCommand failedLoadEventsCommand = new FailedLoadEventsCommand(message);
        mViewCommands.beforeApply(failedLoadEventsCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(failedLoadEventsCommand);
            view.failedLoadEvents(message);
        }

        mViewCommands.afterApply(failedLoadEventsCommand);

    }

    @Override
    public void updateCalendar(Date date)
    {
        UpdateCalendarCommand updateCalendarCommand = new UpdateCalendarCommand(date);
        // updateCalendar is also skipped, so only views attached at this moment see the date; a
        // recreated view gets no calendar update from the queue.
        mViewCommands.beforeApply(updateCalendarCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(updateCalendarCommand);
            view.updateCalendar(date);
        }

        mViewCommands.afterApply(updateCalendarCommand);

    }

    @Override
    public void synchronizedList(Date date)
    {
        SynchronizedListCommand synchronizedListCommand = new SynchronizedListCommand(date);
        mViewCommands.beforeApply(synchronizedListCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(synchronizedListCommand);
            view.synchronizedList(date);
        }

        mViewCommands.afterApply(synchronizedListCommand);

    }

    @Override
    public void setCalendarStartEndDate(Date start, Date end)
    {
        SetCalendarStartEndDateCommand setCalendarStartEndDateCommand = new SetCalendarStartEndDateCommand(start, end);
        // Both dates travel in one command, so a replay restores the start and the end together,
        // never just one of them.
        mViewCommands.beforeApply(setCalendarStartEndDateCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(setCalendarStartEndDateCommand);
            view.setCalendarStartEndDate(start, end);
        }

        mViewCommands.afterApply(setCalendarStartEndDateCommand);

    }

    @Override
    public void hideEventInfo()
    {
        HideEventInfoCommand hideEventInfoCommand = new HideEventInfoCommand();
        mViewCommands.beforeApply(hideEventInfoCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(hideEventInfoCommand);
            view.hideEventInfo();
        }

        mViewCommands.afterApply(hideEventInfoCommand);

    }

    @Override
    public void showBadgeDialog(Badge badge, EventType eventType)
    {
        // The badge and event type are stored in the command. Because it uses
        // AddToEndSingleStrategy, a view that attaches later is shown the most recent badge dialog
        // again.
        ShowBadgeDialogCommand showBadgeDialogCommand = new ShowBadgeDialogCommand(badge, eventType);
        mViewCommands.beforeApply(showBadgeDialogCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(TimelineView view : mViews)
        {
            getCurrentState(view).add(showBadgeDialogCommand);
            view.showBadgeDialog(badge, eventType);
        }

        mViewCommands.afterApply(showBadgeDialogCommand);

    }

    /**
     * The command classes are inner classes, not static ones, so their apply methods can reach the
     * enclosing state's getCurrentState.
     */
    public class StartLoadEventsCommand extends ViewCommand<TimelineView>
    {
        StartLoadEventsCommand()
        {
            // The tag string identifies the command within the queue. With AddToEndSingleStrategy,
            // an earlier entry with the same tag is removed and the new one is appended, so
            // calling startLoadEvents twice leaves one entry.
            super("startLoadEvents", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            // apply is the path used during replay. It calls the view and then records itself in
            // that view's state, mirroring what the direct call in startLoadEvents does.
            mvpView.startLoadEvents();
            getCurrentState(mvpView).add(StartLoadEventsCommand.this);
        }
    }

    public class FinishLoadEventsCommand extends ViewCommand<TimelineView>
    {
        FinishLoadEventsCommand()
        {
            // finishLoadEvents has its own tag, so it does not replace startLoadEvents. For
            // example, the calls start, finish, start leave the queue as finish then start, and
            // the replay ends with the loading state.
            super("finishLoadEvents", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.finishLoadEvents();
            getCurrentState(mvpView).add(FinishLoadEventsCommand.this);
        }
    }

    public class ShowErrorCommand extends ViewCommand<TimelineView>
    {
        public final String message;

        ShowErrorCommand(String message)
        {
            // showError and hideError have separate tags, so both can remain queued. After
            // showError("x") then hideError, a replay shows the error and then hides it.
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.showError(message);
            getCurrentState(mvpView).add(ShowErrorCommand.this);
        }
    }

    public class HideErrorCommand extends ViewCommand<TimelineView>
    {
        HideErrorCommand()
        {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.hideError();
            getCurrentState(mvpView).add(HideErrorCommand.this);
        }
    }

    public class SuccessfulLoadEventsCommand extends ViewCommand<TimelineView>
    {
        public final Timeline data;

        public final boolean isRefresh;

        public final Profile profile;

        SuccessfulLoadEventsCommand(Timeline data, boolean isRefresh, Profile profile)
        {
            // SkipStrategy here means the Timeline, the refresh flag and the profile are not
            // retained by the queue after delivery.
            super("successfulLoadEvents", SkipStrategy.class);
            this.data = data;
            this.isRefresh = isRefresh;
            this.profile = profile;
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.successfulLoadEvents(data, isRefresh, profile);
            getCurrentState(mvpView).add(SuccessfulLoadEventsCommand.this);
        }
    }

    public class FailedLoadEventsCommand extends ViewCommand<TimelineView>
    {
        public final String message;

        FailedLoadEventsCommand(String message)
        {
            super("failedLoadEvents", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.failedLoadEvents(message);
            getCurrentState(mvpView).add(FailedLoadEventsCommand.this);
        }
    }

    public class UpdateCalendarCommand extends ViewCommand<TimelineView>
    {
        public final Date date;

        UpdateCalendarCommand(Date date)
        {
            // Skipped like successfulLoadEvents, so the date reaches only views attached at call
            // time.
            super("updateCalendar", SkipStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.updateCalendar(date);
            getCurrentState(mvpView).add(UpdateCalendarCommand.this);
        }
    }

    public class SynchronizedListCommand extends ViewCommand<TimelineView>
    {
        public final Date date;

        SynchronizedListCommand(Date date)
        {
            // synchronizedList is skipped too, so replay never reissues it; a recreated view must
            // receive a fresh call.
            super("synchronizedList", SkipStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.synchronizedList(date);
            getCurrentState(mvpView).add(SynchronizedListCommand.this);
        }
    }

    public class SetCalendarStartEndDateCommand extends ViewCommand<TimelineView>
    {
        public final Date start;

        public final Date end;

        SetCalendarStartEndDateCommand(Date start, Date end)
        {
            // With AddToEndSingleStrategy only the latest start and end pair is kept; an older
            // range is dropped when a new one is set.
            super("setCalendarStartEndDate", AddToEndSingleStrategy.class);
            this.start = start;
            this.end = end;
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.setCalendarStartEndDate(start, end);
            getCurrentState(mvpView).add(SetCalendarStartEndDateCommand.this);
        }
    }

    public class HideEventInfoCommand extends ViewCommand<TimelineView>
    {
        HideEventInfoCommand()
        {
            super("hideEventInfo", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.hideEventInfo();
            getCurrentState(mvpView).add(HideEventInfoCommand.this);
        }
    }

    public class ShowBadgeDialogCommand extends ViewCommand<TimelineView>
    {
        public final Badge badge;

        public final EventType eventType;

        ShowBadgeDialogCommand(Badge badge, EventType eventType)
        {
            // Only the most recent badge dialog survives in the queue, so earlier badges are not
            // replayed.
            super("showBadgeDialog", AddToEndSingleStrategy.class);
            this.badge = badge;
            this.eventType = eventType;
        }

        @Override
        public void apply(TimelineView mvpView)
        {
            mvpView.showBadgeDialog(badge, eventType);
            getCurrentState(mvpView).add(ShowBadgeDialogCommand.this);
        }
    }
}
