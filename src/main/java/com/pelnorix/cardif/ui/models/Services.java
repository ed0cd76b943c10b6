/*
 * Pairs dateLastTI with the service list converted from ServicesRest. rest must be non-null, and a
 * null services list becomes an immutable empty list.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.ServicesRest;

import java.util.Date;
import java.util.List;

public class Services {

    public final Date dateLastTI;
    public final List<Service> services;

    public Services(Date dateLastTI, List<Service> services) {
        this.dateLastTI = dateLastTI;
        this.services = services;
    }

    public static Services from(ServicesRest rest) {
        return new Services(rest.dateLastTI, Service.from(rest.services));
    }
}
