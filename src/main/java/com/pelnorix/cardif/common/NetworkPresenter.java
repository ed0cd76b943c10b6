/*
 * Holds a Context so callers can ask for connectivity without passing one, delegating each check
 * to NetworkTools.
 */
package com.pelnorix.cardif.common;

import android.content.Context;

public class NetworkPresenter {
	private Context context;

	public NetworkPresenter(Context context) {
		this.context = context;
	}

	public boolean hasConnection() {
		return NetworkTools.hasConnection(context);
	}
}
