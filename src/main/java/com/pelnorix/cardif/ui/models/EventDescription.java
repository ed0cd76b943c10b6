/*
 * Carries the details of a single event, converted from EventDescriptionRest: its start date,
 * type, and ODB error code, name and description.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.EventDescriptionRest;
import com.pelnorix.cardif.ui.models.enums.EventType;

import java.util.Date;

public class EventDescription {

    public String odbErrorCode;

    public String odbErrorName;

    public String odbDescription;

    public EventType eventType;

    public Date startDate;

    public EventDescription(Date startDate, Integer evenType, String odbErrorCode, String odbErrorName,
                            String odbDescription) {
        this.startDate = startDate;
        this.odbErrorCode = odbErrorCode;
        this.odbErrorName = odbErrorName;
        this.odbDescription = odbDescription;
        // The integer type code from the response becomes an EventType through EventType.from, the
        // same mapping Event uses.
        this.eventType = EventType.from(evenType);
    }

    public static EventDescription from(EventDescriptionRest eventDescriptionRest) {
        return new EventDescription(eventDescriptionRest.getStartDate(), eventDescriptionRest.getEventType(),
                eventDescriptionRest.getOdbErrorCode(), eventDescriptionRest.getOdbErrorName(), eventDescriptionRest.getOdbDescription());
    }

}
