/*
 * Models one event for list and detail screens. Each event is built from EventRest and passed
 * between Android components as a Parcelable. The full constructor converts the raw integer type
 * to EventType and formats a header date with the weekday, while the short constructor fills only
 * a start date, type and header text. Identity rests on id alone through equals and hashCode.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.pelnorix.cardif.ui.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.pelnorix.cardif.data.api.response.EventRest;
import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.models.enums.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Event implements Parcelable {

    /**
     * Used by Android to rebuild events from a Parcel through the protected constructor.
     */
    static final public Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public Integer id;

    public Date endDate;

    public Double rating;

    public Double distance;

    public Date startDate;

    public Double duration;

    public String endCity;

    /**
     * The full constructor fills this from EventType.from, and the short one from its argument.
     */
    @NonNull
    public EventType eventType;

    public String startCity;

    public String startSteet;

    public String endStreet;

    public Double overSpeedMileage;

    public Double accelerationCount;

    public Double decelerationCount;

    public Double laturalAccelerationCount;

    /**
     * Starts false in both constructors; the Parcel round trip keeps whatever value was set.
     */
    public boolean hasHeader;

    /**
     * Preformatted text from startDate: date only in the short constructor, date with weekday in
     * the full one.
     */
    public String headerDate;

    public String odbErrorCode;
    public String odbErrorName;

    public Double latitude;
    public Double longitude;

    /**
     * Sets only startDate, type and header text; all other fields, including id, are left null.
     */
    public Event(Date startDate, @NonNull EventType eventType) {
        this.startDate = startDate;
        this.eventType = eventType;
        this.headerDate = DateUtils.toDate(startDate);
    }

    public Event(Integer id, Date endDate, Double rating, Double distance, Date startDate,
                 Double duration, String endCity, String startSteet, String endStreet, Integer eventType,
                 String startCity, Double overSpeedMileage, Double accelerationCount,
                 Double decelerationCount, Double laturalAccelerationCount, String odbErrorCode, String odbErrorName,
                 Double latitude, Double longitude) {
        this.id = id;
        this.endDate = endDate;
        this.rating = rating;
        this.distance = distance;
        this.startDate = startDate;
        this.duration = duration;
        this.endCity = endCity;
        // The raw integer code from the response is mapped to the enum here.
        this.eventType = EventType.from(eventType);
        this.startCity = startCity;
        this.overSpeedMileage = overSpeedMileage;
        this.accelerationCount = accelerationCount;
        this.decelerationCount = decelerationCount;
        this.laturalAccelerationCount = laturalAccelerationCount;
        this.hasHeader = false;
        this.headerDate = DateUtils.toDateWithWeekDay(startDate);
        this.startSteet = startSteet;
        this.endStreet = endStreet;
        this.odbErrorCode = odbErrorCode;
        this.odbErrorName = odbErrorName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static Event from(EventRest eventRest) {
        return new Event(eventRest.getId(), eventRest.getEndDate(), eventRest.getRating(), eventRest.getDistance(),
                eventRest.getStartDate(), eventRest.getDuration(), eventRest.getEndCity(), eventRest.getStartStreet(),
                eventRest.getEndStreet(), eventRest.getEventType(), eventRest.getStartCity(),
                eventRest.getOverSpeedMileage(), eventRest.getAccelerationCount(), eventRest.getDecelerationCount(),
                eventRest.getLaturalAccelerationCount(), eventRest.getOdbErrorCode(), eventRest.getOdbErrorName(),
                eventRest.getLatitude(), eventRest.getLongitude());
    }

    /**
     * A null list yields an immutable empty list; otherwise each element is converted in order.
     */
    public static List<Event> from(List<EventRest> eventRests) {
        if (eventRests == null) return Collections.emptyList();

        List<Event> events = new ArrayList<>(eventRests.size());

        for (EventRest eventRest : eventRests) {
            events.add(Event.from(eventRest));
        }

        return events;
    }

    /**
     * Equality compares ids only, so two events with the same id but different data count as
     * equal; the argument is cast to Event.
     */
    @Override
    public boolean equals(Object obj) {
        return this.id.equals(((Event) obj).id);
    }

    @Override
    public int hashCode() {
        // Derived from id alone to agree with equals: for id 5 the result is 31 * 17 + 5 = 532.
        return 31 * 17 + id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, and the Parcel constructor reads in exactly
        // this order. For example, startCity, startSteet, endCity, endStreet follows a different
        // order from the declarations.
        dest.writeValue(this.id);
        // Dates go out as epoch milliseconds, with -1 standing for null; writeValue handles the
        // nullable boxed numbers.
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeValue(this.rating);
        dest.writeValue(this.distance);
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeValue(this.duration);
        // The enum travels as its ordinal, with -1 meaning null, and is restored by indexing
        // EventType.values().
        dest.writeInt(this.eventType == null ? -1 : this.eventType.ordinal());
        dest.writeString(this.startCity);
        dest.writeString(this.startSteet);
        dest.writeString(this.endCity);
        dest.writeString(this.endStreet);
        dest.writeValue(this.overSpeedMileage);
        dest.writeValue(this.accelerationCount);
        dest.writeValue(this.decelerationCount);
        dest.writeValue(this.laturalAccelerationCount);
        dest.writeByte(this.hasHeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.headerDate);
        dest.writeString(this.odbErrorCode);
        dest.writeString(this.odbErrorName);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    /**
     * Reads fields back in writeToParcel's order. A long of -1 becomes a null date, so a date of
     * exactly -1 ms also comes back as null.
     */
    protected Event(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.rating = (Double) in.readValue(Double.class.getClassLoader());
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        this.duration = (Double) in.readValue(Double.class.getClassLoader());
        int tmpEventType = in.readInt();
        this.eventType = tmpEventType == -1 ? null : EventType.values()[tmpEventType];
        this.startCity = in.readString();
        this.startSteet = in.readString();
        this.endCity = in.readString();
        this.endStreet = in.readString();
        this.overSpeedMileage = (Double) in.readValue(Double.class.getClassLoader());
        this.accelerationCount = (Double) in.readValue(Double.class.getClassLoader());
        this.decelerationCount = (Double) in.readValue(Double.class.getClassLoader());
        this.laturalAccelerationCount = (Double) in.readValue(Double.class.getClassLoader());
        this.hasHeader = in.readByte() != 0;
        this.headerDate = in.readString();
        this.odbErrorCode = in.readString();
        this.odbErrorName = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

}
