/*
 * Backs a RecyclerView timeline with an in-memory list of Event rows. Each row's EventType code is
 * its view type. onCreateViewHolder turns that code back into an EventType and inflates the trip
 * layout for TRIP or the message layout for the message types. onBindViewHolder then hands the row
 * to the matching holder's bind. A tap on a row looks up its Event by layout position and passes
 * it to the callback given at construction. The list grows only through addItems and empties only
 * through clear, and each of them redraws the whole list.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.models.enums.EventType;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by both holders' click handlers, which index it with the holder's layout position.
     */
    private ArrayList<Event> items = new ArrayList<>();
    /**
     * May be null; both click handlers check for null and skip the call.
     */
    private Action1<Event> callback;

    public EventsAdapter(Action1<Event> callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? super.getItemViewType(position):items.get(position).eventType.code;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        // EMPTY and all listed message types share event_item_msg, and only TRIP uses
        // event_item_trip.
        EventType eventType = EventType.from(viewType);
        View view;
        switch (eventType) {
            case TRIP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item_trip, parent, false);
                result = new ViewHolderTrip(view);
                break;
            case EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item_msg, parent, false);
                result = new ViewHolderMessage(view);
                break;
            case HIT_SENSOR:
            case LOW_VOLTAGE:
            case TOW_AWAY_SENSOR:
            case OBD_ERROR:
            case DEVICE_UNPLUGGED:
            case BADGE:
            case BADGE_PARTICIPATION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item_msg, parent, false);
                result = new ViewHolderMessage(view);
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Event data = items.get(position);
        // A holder that is not a ViewHolderTrip is cast to ViewHolderMessage, which matches the
        // two holder kinds onCreateViewHolder creates.
        if (holder instanceof ViewHolderTrip) {
            ((ViewHolderTrip) holder).bind(data);
        } else {
            ((ViewHolderMessage) holder).bind(data);
        }
    }

    @Override public int getItemCount() {
        return items.size();
    }

    /**
     * Requires a non-empty list, because on an empty one items.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public Event getLastItem() {
        return items.get(items.size() - 1);
    }

    public Event getItem(int position) {
        return items.get(position);
    }
    /**
     * Scans in list order and returns the first header row whose start is on the same day as date
     * or earlier. For example, headers at index 0 starting tomorrow and index 3 starting yesterday
     * give 3 for today. With no match, or with an empty list, the result is 0.
     */
    public int getPositionEventWithHeader(Date date) {
        for (int i = 0; i < items.size(); i++) {
            Event event = items.get(i);
            if (event.hasHeader && (DateUtils.isEqualsDay(date, event.startDate) || date.after(event.startDate))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Appends without removing duplicates, then notifyDataSetChanged rebinds every row instead of
     * only the new range.
     */
    public void addItems(List<Event> itemsToAdd) {
        items.addAll(itemsToAdd);
        notifyDataSetChanged();
    }

    public void clear() {
        // Notifies so the list shows no rows until the next addItems.
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    private static class Formatter {
        /**
         * Each call builds a new SimpleDateFormat from this pattern, so no formatter instance is
         * shared between calls. For example, 9:05 gives "09.05".
         */
        private static String timeFormat = "HH.mm";
        public static String timeFormat(Date date) {
            return new SimpleDateFormat(timeFormat, Locale.getDefault()).format(date);
        }

        /**
         * Distances above 99 are rounded to a whole number, so 123.6 gives "124". Smaller ones
         * keep at most one decimal, using the default locale's separator, so 12.34 gives "12.3"
         * and 5.0 gives "5". A null distance throws when it is unboxed for the comparison.
         */
        public static String distance(Double distance, Context context) {
            String suffix = context.getString(R.string.timeline_distance_suffix);
            return (distance > 99
                    ? String.valueOf((int) Math.round(distance))
                    : new DecimalFormat("##.#").format(distance)) + suffix;
        }
    }


    public class ViewHolderTrip extends RecyclerView.ViewHolder {

        @BindView(R.id.timeline_header) FrameLayout header;
        @BindView(R.id.timeline_header_text) TextView headerText;
        @BindView(R.id.timeline_city_start) TextView cityStart;
        @BindView(R.id.timeline_city_end) TextView cityEnd;
        @BindView(R.id.timeline_street_start) TextView streetStart;
        @BindView(R.id.timeline_street_end) TextView streetEnd;
        @BindView(R.id.timeline_time_start) TextView timeStart;
        @BindView(R.id.timeline_time_end) TextView timeEnd;
        @BindView(R.id.timeline_distance) TextView distance;

        public ViewHolderTrip(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

       /**
        * Hides the date header unless hasHeader is set, then fills both trip ends with address and
        * HH.mm time.
        */
       public void bind(Event event) {

           if (event.hasHeader) {
                header.setVisibility(View.VISIBLE);
                headerText.setText(event.headerDate);
            } else {
                header.setVisibility(View.GONE);
            }

            cityStart.setText(event.startCity);
            streetStart.setText(event.startSteet);
            cityEnd.setText(event.endCity);
            streetEnd.setText(event.endStreet);

            timeStart.setText(Formatter.timeFormat(event.startDate));
            timeEnd.setText(Formatter.timeFormat(event.endDate));

            distance.setText(Formatter.distance(event.distance, distance.getContext()));
        }

        @OnClick(R.id.timeline_trip) void click() {

            // The layout position is read at click time, so the Event matches the row as it is
            // laid out now rather than when it was bound.
            int pos = getLayoutPosition();
            if (callback != null) {
                callback.call(items.get(pos));
            }
        }
    }

    public class ViewHolderMessage extends RecyclerView.ViewHolder {

        @BindView(R.id.timeline_header) FrameLayout header;
        @BindView(R.id.timeline_header_text) TextView headerText;
        @BindView(R.id.timeline_message_text) TextView msg;
        @BindView(R.id.timeline_message_time) TextView time;
        @BindView(R.id.timeline_message_time_icon) ImageView timeIcon;
        @BindView(R.id.timeline_message_icon) ImageView icon;

        public ViewHolderMessage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Event event) {

            if (event.hasHeader) {
                header.setVisibility(View.VISIBLE);
                headerText.setText(event.headerDate);
            } else {
                header.setVisibility(View.GONE);
            }

            // EMPTY rows show only the message: the icon and clock icon are GONE and the time is
            // cleared. This matters because a recycled holder may still show values from an
            // earlier row.
            if (event.eventType == EventType.EMPTY) {
                icon.setVisibility(View.GONE);
                time.setText("");
                timeIcon.setVisibility(View.GONE);
            } else {
                timeIcon.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(event.eventType.icon);
                time.setText(Formatter.timeFormat(event.startDate));
            }

            // OBD_ERROR, BADGE and BADGE_PARTICIPATION show the event's own odbErrorName, and
            // every other type shows its fixed string resource.
            if (event.eventType == EventType.OBD_ERROR) {
                msg.setText(event.odbErrorName);
            } else if (event.eventType == EventType.BADGE) {
                msg.setText(event.odbErrorName);
            } else if (event.eventType == EventType.BADGE_PARTICIPATION){
                msg.setText(event.odbErrorName);
            } else {
                msg.setText(event.eventType.msg);
            }
            msg.setTextColor(msg.getResources().getColor(event.eventType.color));
        }

        @OnClick(R.id.timeline_message) void clickTrip() {

            int pos = getLayoutPosition();
            if (callback != null) {
                callback.call(items.get(pos));
            }
        }
    }
}
