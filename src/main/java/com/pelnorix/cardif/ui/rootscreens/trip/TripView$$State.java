/*
 * Records each TripView call as a command in a queue and forwards it to every attached view. Each
 * command's strategy decides whether it stays in the queue, replaces an older one or runs once.
 * When a view attaches, restoreState replays the queue, skipping commands already in that view's
 * current state. Every interface method follows the same pattern: build the command, let the queue
 * apply its strategy, deliver to the views, then call afterApply.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.pelnorix.android.sdk.TripOriginDictionary;
import com.pelnorix.cardif.ui.models.Trip;

import java.util.List;
import java.util.Set;

public class TripView$$State extends MvpViewState<TripView> implements TripView
{
	/**
	 * The queue that persists across view detach and attach; mViews and getCurrentState come from
	 * MvpViewState.
	 */
	private ViewCommands<TripView> mViewCommands = new ViewCommands<TripView>();

	@Override
	public void restoreState(TripView view, Set<ViewCommand<TripView>> currentState)
	{
		// With no recorded commands there is nothing to replay.
		if(mViewCommands.isEmpty())
		{
			return;
		}
		// currentState lists commands this view has already received, so they are not applied
		// twice.
		mViewCommands.reapply(view, currentState);
	}



	@Override
	public void startLoadingTrip()
	{
		StartLoadingTripCommand startLoadingTripCommand = new StartLoadingTripCommand();
		// beforeApply runs before the views are checked, so the command is queued even when no
		// view is attached and is replayed later.
		mViewCommands.beforeApply(startLoadingTripCommand);

		// The early return skips afterApply when no view is attached.
		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			// Marks the command as delivered to this view before calling it, so a replay does not
			// repeat it.
			getCurrentState(view).add(startLoadingTripCommand);
			view.startLoadingTrip();
		}

		mViewCommands.afterApply(startLoadingTripCommand);
	}

	/**
	 * AddToEndSingleStrategy keeps only the newest command of this kind, moved to the end of the
	 * queue. Repeated start/finish calls therefore leave one entry each.
	 */
	public class StartLoadingTripCommand extends ViewCommand<TripView>
	{
		StartLoadingTripCommand()
		{
			super("startLoadingTrip", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.startLoadingTrip();
			// Replay records the command in the view's current state, just as direct delivery
			// does.
			getCurrentState(mvpView).add(this);
		}
	}


	@Override
	public void finishLoadingTrip()
	{
		FinishLoadingTripCommand finishLoadingTripCommand = new FinishLoadingTripCommand();
		mViewCommands.beforeApply(finishLoadingTripCommand);

		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			getCurrentState(view).add(finishLoadingTripCommand);
			view.finishLoadingTrip();
		}

		mViewCommands.afterApply(finishLoadingTripCommand);
	}

	public class FinishLoadingTripCommand extends ViewCommand<TripView>
	{
		FinishLoadingTripCommand()
		{
			super("finishLoadingTrip", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.finishLoadingTrip();
			getCurrentState(mvpView).add(this);
		}
	}


	@Override
	public void showNoDriverDialog(List<TripOriginDictionary> dictionary)
	{
		ShowNoDriverDialogCommand showNoDriverDialogCommand = new ShowNoDriverDialogCommand(dictionary);
		mViewCommands.beforeApply(showNoDriverDialogCommand);

		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			getCurrentState(view).add(showNoDriverDialogCommand);
			view.showNoDriverDialog(dictionary);
		}

		mViewCommands.afterApply(showNoDriverDialogCommand);
	}

	public class ShowNoDriverDialogCommand extends ViewCommand<TripView>
	{
		public final List<TripOriginDictionary> dictionary;
		
		ShowNoDriverDialogCommand(List<TripOriginDictionary> dictionary)
		{
			// OneExecutionStateStrategy drops the command after it is delivered, so the dialog is
			// not shown again on a later attach.
			super("showNoDriverDialog", OneExecutionStateStrategy.class);
			this.dictionary = dictionary;
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.showNoDriverDialog(dictionary);
			getCurrentState(mvpView).add(this);
		}
	}
	

	@Override
	public void successfulLoadTrip(Trip trip)
	{
		SuccessfulLoadTripCommand successfulLoadTripCommand = new SuccessfulLoadTripCommand(trip);
		mViewCommands.beforeApply(successfulLoadTripCommand);

		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			getCurrentState(view).add(successfulLoadTripCommand);
			view.successfulLoadTrip(trip);
		}

		mViewCommands.afterApply(successfulLoadTripCommand);
	}

	public class SuccessfulLoadTripCommand extends ViewCommand<TripView>
	{
		public final Trip trip;
		
		SuccessfulLoadTripCommand(Trip trip)
		{
			// SkipStrategy never keeps the command, so the trip reaches only the views attached at
			// that moment.
			super("successfulLoadTrip", SkipStrategy.class);
			this.trip = trip;
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.successfulLoadTrip(trip);
			getCurrentState(mvpView).add(this);
		}
	}
	

	@Override
	public void onClickResizeMap()
	{
		OnClickResizeMapCommand onClickResizeMapCommand = new OnClickResizeMapCommand();
		mViewCommands.beforeApply(onClickResizeMapCommand);

		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			getCurrentState(view).add(onClickResizeMapCommand);
			view.onClickResizeMap();
		}

		mViewCommands.afterApply(onClickResizeMapCommand);
	}

	public class OnClickResizeMapCommand extends ViewCommand<TripView>
	{
		OnClickResizeMapCommand()
		{
			super("onClickResizeMap", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.onClickResizeMap();
			getCurrentState(mvpView).add(this);
		}
	}
	

	@Override
	public void failedChangeOrigin(int message)
	{
		FailedChangeOriginCommand failedChangeOriginCommand = new FailedChangeOriginCommand(message);
		mViewCommands.beforeApply(failedChangeOriginCommand);

		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			getCurrentState(view).add(failedChangeOriginCommand);
			view.failedChangeOrigin(message);
		}

		mViewCommands.afterApply(failedChangeOriginCommand);
	}

	public class FailedChangeOriginCommand extends ViewCommand<TripView>
	{
		public final int message;
		
		FailedChangeOriginCommand(int message)
		{
			// The int is passed unchanged to the view; the presenter supplies a string resource
			// id.
			super("failedChangeOrigin", AddToEndSingleStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.failedChangeOrigin(message);
			getCurrentState(mvpView).add(this);
		}
	}
	

	@Override
	public void failedLoadingTrip(String message)
	{
		FailedLoadingTripCommand failedLoadingTripCommand = new FailedLoadingTripCommand(message);
		mViewCommands.beforeApply(failedLoadingTripCommand);

		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			getCurrentState(view).add(failedLoadingTripCommand);
			view.failedLoadingTrip(message);
		}

		mViewCommands.afterApply(failedLoadingTripCommand);
	}

	public class FailedLoadingTripCommand extends ViewCommand<TripView>
	{
		public final String message;
		
		FailedLoadingTripCommand(String message)
		{
			// Keeping only the latest failure means a re-attached view shows one error, not a
			// history of them.
			super("failedLoadingTrip", AddToEndSingleStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.failedLoadingTrip(message);
			getCurrentState(mvpView).add(this);
		}
	}
	

	@Override
	public void hideError()
	{
		HideErrorCommand hideErrorCommand = new HideErrorCommand();
		mViewCommands.beforeApply(hideErrorCommand);

		if(mViews == null || mViews.isEmpty())
		return;

		for(TripView view : mViews)
		{
			getCurrentState(view).add(hideErrorCommand);
			view.hideError();
		}

		mViewCommands.afterApply(hideErrorCommand);
	}

	public class HideErrorCommand extends ViewCommand<TripView>
	{
		HideErrorCommand()
		{
			// Added to the end as well, so on replay it runs after any earlier failure command and
			// clears it.
			super("hideError", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(TripView mvpView)
		{
			mvpView.hideError();
			getCurrentState(mvpView).add(this);
		}
	}
}
