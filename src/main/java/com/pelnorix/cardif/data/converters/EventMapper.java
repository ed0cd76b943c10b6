/*
 * Serves as an RxJava map step that rebuilds a timeline's event list into day-ordered entries
 * running from end back to start. It merges fresh events with earlier loaded ones and buckets them
 * by the day string from DateUtils.toDate. It then walks the days backwards, inserting an EMPTY
 * placeholder for any day with no events. Events dated outside the walked range are dropped.
 */
package com.pelnorix.cardif.data.converters;

import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.models.Timeline;
import com.pelnorix.cardif.ui.models.enums.EventType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class EventMapper implements Func1<Timeline, Timeline> {

    private Date start;
    private Date end;
    private List<Event> old;

    private EventMapper(Date start, Date end, List<Event> old) {
        this.start = start;
        this.end = end;
        this.old = old;
    }

    public static EventMapper map(Date start, Date end, List<Event> old){
        return new EventMapper(start, end, old);
    }

    @Override
    public Timeline call(Timeline timeline) {

        // добавляем ранее загруженные события, кроме пустых дней
        timeline.events.addAll(prepareOldList(old));

        ArrayList<Event> lastEvents = new ArrayList<>();
        Map<String, List<Event>> map = new HashMap<String, List<Event>>();
        for (int i = 0; i < timeline.events.size(); i++) {
            Event event = timeline.events.get(i);
            String date = DateUtils.toDate(event.startDate);
            List<Event> dayEvents = map.get(date);
            if(dayEvents == null){
                dayEvents = new ArrayList<>();
                map.put(date, dayEvents);
            }
            dayEvents.add(event);
        }

        // When earlier events exist, the walk starts from the first old event's date. Because end
        // is overwritten here, each instance serves only one call.
        if(old != null && old.size() > 0){
            end = old.get(0).startDate;
        }
        // The loop compares full instants. For example, with start on day 1, end on day 3 and
        // events only on days 3 and 1, the result is day 3's events, an EMPTY entry for day 2,
        // then day 1's events.
        while (!end.before(start)){
            List<Event> dayEvents = map.get(DateUtils.toDate(end));
            if(dayEvents == null){
                lastEvents.add(new Event(new Date(end.getTime()), EventType.EMPTY));
            }else {
                lastEvents.addAll(dayEvents);
            }

            // Stepping DAY_OF_YEAR back by one carries across month and year boundaries.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(end);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            end = calendar.getTime();
        }

        timeline.events = lastEvents;
        return timeline;
    }

    /**
     * Skips EMPTY placeholders and clears hasHeader on the kept event objects themselves. Null or
     * empty input gives an empty list.
     */
    private List<Event> prepareOldList(List<Event> old) {
        List<Event> list = new ArrayList<>();
        if(old != null && old.size() > 0) {
            for (Event event : old) {
                if (event.eventType != EventType.EMPTY) {
                    event.hasHeader = false;
                    list.add(event);
                }
            }
        }
        return list;
    }

}
