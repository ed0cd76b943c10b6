/*
 * Holds a list of ServiceRest entries and the last TI date, both read from JSON.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class ServicesRest {
		
	/**
	 * Read from the Dealers key, not a Services key; declared as ArrayList, so Gson builds that
	 * concrete type.
	 */
	@SerializedName("Dealers")
	public final ArrayList<ServiceRest> services;

	@SerializedName("LastTiDate")
	public final Date dateLastTI;

    public ServicesRest(ArrayList<ServiceRest> services, Date dateLastTI) {
        this.services = services;
        this.dateLastTI = dateLastTI;
    }
}
