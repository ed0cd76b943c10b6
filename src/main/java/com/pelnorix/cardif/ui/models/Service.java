/*
 * Model of a service location, converted from ServiceRest one at a time or as a list. Identity
 * rests on the numeric id alone, since equals and hashCode both use it.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.ServiceRest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Service {

    public int id;
    public String name;
    public String address;
    public String phone;
    public String code;
    public String schedule;
    public double latitude;
    public double longitude;
    public String description;
    public String type;

    public Service(int id, String name, String address, String phone, String code, String schedule, double latitude, double longitude, String description, String type) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.code = code;
        this.schedule = schedule;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.type = type;
    }

    /**
     * serviceRest must be non-null. Its fields are copied as they are, with no conversion.
     */
    public static Service from (ServiceRest serviceRest) {
        return new Service(serviceRest.id, serviceRest.name, serviceRest.address, serviceRest.phone,
                serviceRest.code, serviceRest.schedule, serviceRest.latitude, serviceRest.longitude,
                serviceRest.description, serviceRest.type);
    }

    public static List<Service> from(List<ServiceRest> serviceRests) {
        // A null list gives Collections.emptyList(), which rejects add and remove, while a
        // non-null list gives a new modifiable ArrayList. Callers that modify the result must
        // handle both cases.
        if (serviceRests == null)
            return Collections.emptyList();

        List<Service> result = new ArrayList<>(serviceRests.size());
        for (ServiceRest serviceRest : serviceRests) {
            // Null elements reach the single-item from, which dereferences them and throws
            // NullPointerException.
            result.add(from(serviceRest));
        }
        return result;
    }

    /**
     * Two Services with the same id are equal even when other fields differ. hashCode is also
     * derived from id, so hash-based collections treat equal Services as duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Service)
            return ((Service) obj).id == this.id;

        // Object.equals compares identity, and obj is not a Service here, so the result is false,
        // null included.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, which keeps the equals contract.
        return id;
    }
}
