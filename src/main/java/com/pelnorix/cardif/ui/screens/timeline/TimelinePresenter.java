/*
 * Drives the timeline screen by loading the newest week on first attach and then paging backwards
 * one week at a time. Each page's events are sorted and given day headers before the view receives
 * them. The fields loadedFrom, loading and notification hold the shared paging state: loadMore
 * reads the first two, and clickNotification uses the notification saved by the latest refresh.
 * Taps on events, the map button and the notification become router navigation or a badge request.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.api.ApiError;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.models.EventForMap;
import com.pelnorix.cardif.ui.models.Notification;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.Timeline;
import com.pelnorix.cardif.ui.models.enums.EventType;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the timeline a page of days at a time, newest first, back to the profile's timeline start
 * date. The first event of each day carries the day header.
 */
@InjectViewState
public class TimelinePresenter extends BasePresenter<TimelineView> {
    /**
     * Days loaded per page.
     */
    private static final int PAGE_DAYS = 7;

    @Inject DataService dataService;
    @Inject ProfileService profileService;

    /**
     * Start of the oldest loaded page; the next page ends just before it.
     */
    private Date loadedFrom;
    /**
     * True while a timeline page request is in flight. It is set in load and cleared in both
     * callbacks, and loadMore does nothing while it holds.
     */
    private boolean loading;
    /**
     * The notification from the most recent successful refresh; pages loaded by loadMore never
     * replace it.
     */
    private Notification notification;

    public TimelinePresenter() {
        super();
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.TIMELINE;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openTimeline();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        refresh();
    }

    public void refresh() {
        getViewState().hideEventInfo();
        Date start = timelineStart();
        Date end = new Date();
        getViewState().setCalendarStartEndDate(start, end);
        load(end, true);
    }

    /**
     * Loads the page before the oldest loaded one, unless the timeline start is already reached.
     */
    public void loadMore() {
        // Stops when no page has loaded yet, or when the oldest page already starts on or before
        // the timeline start. Example: with the start at day D-10 and the first page from D-6, one
        // more page loads (D-13 to just before D-6). D-13 is not after D-10, so paging then stops.
        if (loading || loadedFrom == null || !loadedFrom.after(timelineStart())) return;
        // One millisecond before loadedFrom is 23:59:59.999 of the previous day, so the new page
        // ends right before the loaded ones without overlap.
        load(new Date(loadedFrom.getTime() - 1), false);
    }

    private Date timelineStart() {
        Profile profile = profileService.getProfile();
        Date start = profile == null ? null : profile.getTimeLineStartDate();
        // With no profile or no start date, the start of the day holding the epoch is used, so
        // paging can go back that far.
        return start == null ? dayStart(new Date(0)) : dayStart(start);
    }

    private void load(Date to, boolean isRefresh) {
        Calendar calendar = Calendar.getInstance();
        // Pages are aligned to local day starts: the day of to plus the six before it make
        // PAGE_DAYS days. Example: a refresh on day D at 14:00 gives from = D-6 00:00 and to =
        // now. The next page has to = D-7 23:59:59.999 and from = D-13 00:00. from is not clipped
        // to the timeline start.
        calendar.setTime(dayStart(to));
        calendar.add(Calendar.DAY_OF_MONTH, 1 - PAGE_DAYS);
        Date from = calendar.getTime();

        loading = true;
        getViewState().startLoadEvents();
        unsubscribeOnDestroy(
                dataService.timeline(from, to)
                        .compose(Utils.applySchedulers())
                        .subscribe(timeline -> {
                                    loading = false;
                                    // loadedFrom moves only on success, so after a failed page
                                    // loadMore asks for the same page again.
                                    loadedFrom = from;
                                    if (isRefresh) {
                                        notification = timeline.notification;
                                    }
                                    getViewState().finishLoadEvents();
                                    getViewState().hideError();
                                    Timeline page = new Timeline(withHeaders(timeline.events, from), timeline.notification);
                                    getViewState().successfulLoadEvents(page, isRefresh, profileService.getProfile());
                                },
                                e -> {
                                    ThrowableExtension.printStackTrace(e);
                                    loading = false;
                                    getViewState().finishLoadEvents();
                                    // An ApiError shows its msg field; any other error shows its
                                    // exception message. loading is cleared here too, so a later
                                    // loadMore is not blocked.
                                    getViewState().failedLoadEvents(e instanceof ApiError ? ((ApiError) e).msg : e.getMessage());
                                }));
    }

    /**
     * Sorts the page newest first and marks the first event of each day as a header. A page with
     * no events gets one empty row under its own header.
     */
    private static List<Event> withHeaders(List<Event> events, Date from) {
        // Copies the list, or uses an empty one for null, so sorting does not reorder the caller's
        // list. The Event objects themselves are shared and get hasHeader set.
        List<Event> result = new ArrayList<>(events == null ? Collections.<Event>emptyList() : events);
        if (result.isEmpty()) {
            // The placeholder is dated from, the page's first day, so an empty page still shows a
            // day header.
            Event empty = new Event(from, EventType.EMPTY);
            empty.hasHeader = true;
            result.add(empty);
            return result;
        }
        Collections.sort(result, (first, second) -> second.startDate.compareTo(first.startDate));
        Date day = null;
        for (Event event : result) {
            // A header starts each run of events on the same day. Example: events at D 18:00, D
            // 09:00 and D-1 20:00 get true, false, true.
            event.hasHeader = day == null || !DateUtils.isEqualsDay(day, event.startDate);
            day = event.startDate;
        }
        return result;
    }

    /**
     * Midnight of the date's day in the default calendar and time zone.
     */
    private static Date dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The date picked in the calendar scrolls the list to that day.
     */
    public void selectDate(Date date) {
        getViewState().synchronizedList(date);
    }

    /**
     * The first visible row moves the calendar to its day.
     */
    public void scrollTo(Event event) {
        if (event != null && event.startDate != null) {
            getViewState().updateCalendar(event.startDate);
        }
    }

    /**
     * A trip opens the trip screen, an award opens the badge dialog and an OBD error its
     * description. Other events are shown in the event panel by the view.
     */
    public void clickEvent(Event event) {
        switch (event.eventType) {
            case TRIP:
                router.navigateTo("TRIP_ACTIVITY_SCREEN", event.id);
                break;
            // Both badge types take one path; the event type is passed on so the dialog can tell
            // them apart.
            case BADGE:
            case BADGE_PARTICIPATION:
                loadBadge(event);
                break;
            case OBD_ERROR:
                router.navigateTo("OBD_ERROR_ACTIVITY_SCREEN", event);
                break;
            default:
                break;
        }
    }

    /**
     * Events without coordinates have nothing to show on the map.
     */
    public void clickEventOnMap(Event event, String title) {
        // The event panel is closed even when there are no coordinates to show.
        getViewState().hideEventInfo();
        if (event.latitude == null || event.longitude == null) return;
        router.navigateTo("EVENT_ACTIVITY_SCREEN", new EventForMap(title, event.latitude, event.longitude));
    }

    public void clickNotification() {
        // Needs a refresh to have loaded a notification with an id; otherwise the tap does
        // nothing.
        if (notification != null && notification.id != null) {
            router.navigateTo("SURVEY_ACTIVITY_SCREEN", notification.id);
        }
    }

    private void loadBadge(Event event) {
        getViewState().startLoadEvents();
        unsubscribeOnDestroy(
                dataService.getAwards(event.id)
                        .compose(Utils.applySchedulers())
                        .subscribe(badge -> {
                                    getViewState().finishLoadEvents();
                                    getViewState().showBadgeDialog(badge, event.eventType);
                                },
                                e -> {
                                    ThrowableExtension.printStackTrace(e);
                                    getViewState().finishLoadEvents();
                                    getViewState().showError(e instanceof ApiError ? ((ApiError) e).msg : e.getMessage());
                                }));
    }

    public void onErrorCancel() {
        getViewState().hideError();
    }
}
