/*
 * Shows the timeline as a paged list and sends user actions to TimelinePresenter, which answers
 * through the TimelineView methods. Scrolling reports the top item and asks for more near the end.
 * Swipe, retry and recreation all call refresh. Taps either go to the presenter or open the
 * details panel. The calendar label, the date picker bounds and the selected event are kept in
 * fields that these callbacks update.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.models.Badge;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.Timeline;
import com.pelnorix.cardif.ui.models.enums.EventType;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import java.util.Calendar;
import java.util.Date;

/**
 * The feed of trips and events by day, with a calendar date, the notification banner and a panel
 * for the selected event.
 */
public class TimelineFragment extends BaseFragment implements TimelineView {

    /**
     * Filled in by TimelineFragment$$PresentersBinder; it is read by presenter() and by every
     * click and scroll handler.
     */
    @InjectPresenter
    TimelinePresenter presenter;

    @BindView(R.id.timeline_view_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.timeline_view_list)
    RecyclerView list;
    @BindView(R.id.timeline_view_date)
    TextView date;
    @BindView(R.id.timeline_view_notification)
    TextView notification;
    @BindView(R.id.timeline_view_event_details)
    EventDetailsView eventDetails;
    @BindView(R.id.smoke_view)
    View smoke;
    @BindView(R.id.message_view)
    MessageView messageView;

    private EventsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AlertDialog errorDialog;
    private AlertDialog badgeDialog;
    /**
     * Bounds for the date picker, set by setCalendarStartEndDate; while they are null the picker
     * has no limit.
     */
    private Date start;
    private Date end;
    /**
     * The event shown in the details panel, or null while the panel is hidden.
     */
    private Event selected;

    public static TimelineFragment instance() {
        return new TimelineFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listeners below, because they use the bound views.
        ButterKnife.bind(this, view);

        // Row taps come back through clickEvent, which decides between the presenter and the
        // panel.
        adapter = new EventsAdapter(this::clickEvent);
        layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This guard keeps getItem from being called on an empty list.
                if (adapter.isEmpty()) return;
                int first = layoutManager.findFirstVisibleItemPosition();
                if (first != RecyclerView.NO_POSITION) {
                    // The topmost visible item is reported on every scroll callback, so the
                    // presenter can follow which date is in view.
                    presenter.scrollTo(adapter.getItem(first));
                }
                // The next page is asked for when the last row comes into view.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // This runs on every scroll callback while the last row stays visible, so the
                    // presenter can receive several calls in a row.
                    presenter.loadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> presenter.refresh());

        // Loaded events are not replayed to a recreated view, so it asks for them again.
        if (savedInstanceState != null) {
            presenter.refresh();
        }
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    /**
     * Trips, awards and OBD errors go to the presenter; other events are shown in the panel.
     */
    private void clickEvent(Event event) {
        if (event.eventType == EventType.TRIP || event.eventType == EventType.BADGE
                || event.eventType == EventType.BADGE_PARTICIPATION || event.eventType == EventType.OBD_ERROR) {
            presenter.clickEvent(event);
        } else if (event.eventType != EventType.EMPTY) {
            // EMPTY events are ignored entirely. Any other type is remembered in selected and
            // shown in the panel.
            selected = event;
            eventDetails.bind(event);
            eventDetails.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.timeline_view_event_details)
    void clickEventDetails() {
        if (selected == null) return;
        // A msg of -1 means the event type has no string resource, so the event's odbErrorName is
        // used as the title.
        String title = selected.eventType.msg == -1 ? selected.odbErrorName : getString(selected.eventType.msg);
        presenter.clickEventOnMap(selected, title);
    }

    @OnClick(R.id.timeline_view_notification)
    void clickNotification() {
        presenter.clickNotification();
    }

    @OnClick(R.id.timeline_view_date)
    void clickDate() {
        // The dialog opens on today's date, whatever date the list is showing.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is zero-based, like Calendar's, so it is passed through
            // unchanged. The day is sent as its last second, so picking a day sends that day at
            // 23:59:59 local time.
            picked.set(year, month, dayOfMonth, 23, 59, 59);
            presenter.selectDate(picked.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Each bound is applied only once the presenter has supplied it.
        if (start != null) dialog.getDatePicker().setMinDate(start.getTime());
        if (end != null) dialog.getDatePicker().setMaxDate(end.getTime());
        dialog.show();
    }

    @Override
    public void startLoadEvents() {
        smoke.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoadEvents() {
        smoke.setVisibility(View.GONE);
        // Clears the swipe spinner too, so a pull-to-refresh ends with the same call as any other
        // load.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(String message) {
        // The dialog is kept so that hideError can close it. Cancelling it, by the user or by
        // hideError, calls presenter.onErrorCancel.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void hideError() {
        // Hides the full-screen message as well as the dialog, since failedLoadEvents can show
        // either one.
        messageView.setVisibility(View.GONE);
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.cancel();
        }
    }

    @Override
    public void successfulLoadEvents(Timeline data, boolean isRefresh, Profile profile) {
        // A refresh replaces the list and updates the banner. A later page only appends, and
        // leaves the banner as it is.
        if (isRefresh) {
            adapter.clear();
            if (data.notification != null) {
                notification.setText(data.notification.text);
                notification.setVisibility(View.VISIBLE);
            } else {
                notification.setVisibility(View.GONE);
            }
        }
        list.setVisibility(View.VISIBLE);
        // The list is made visible again in case a failure with an empty list had hidden it.
        adapter.addItems(data.events);
    }

    @Override
    public void failedLoadEvents(String message) {
        // With nothing loaded, the error fills the screen with a retry that calls refresh;
        // otherwise a dialog appears over the items already shown.
        if (adapter.isEmpty()) {
            list.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.bind(message, () -> presenter.refresh());
        } else {
            showError(message);
        }
    }

    @Override
    public void updateCalendar(Date date) {
        this.date.setText(DateUtils.toDate(date));
    }

    @Override
    public void synchronizedList(Date date) {
        // Scrolls so that the date's header row sits exactly at the top, with an offset of 0.
        layoutManager.scrollToPositionWithOffset(adapter.getPositionEventWithHeader(date), 0);
        updateCalendar(date);
    }

    @Override
    public void setCalendarStartEndDate(Date start, Date end) {
        this.start = start;
        this.end = end;
        // The label starts on the end date, the newest day.
        updateCalendar(end);
    }

    @Override
    public void hideEventInfo() {
        selected = null;
        eventDetails.setVisibility(View.GONE);
    }

    @Override
    public void showBadgeDialog(Badge badge, EventType eventType) {
        // Any dialog still open is dismissed, so only one badge dialog exists at a time.
        if (badgeDialog != null && badgeDialog.isShowing()) {
            badgeDialog.dismiss();
        }
        // Inflated with no parent, and the layout's root must be a BadgeView or the cast fails.
        BadgeView view = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_view, null);
        view.bind(badge, eventType);
        badgeDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
