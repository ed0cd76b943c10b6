/*
 * Both methods are synchronized, so only the first a() after construction or after b() returns
 * false, even across threads.
 */
package com.here.android.mpa.internal;

/**
 * Whether the start of a map has been recorded: a() reports it and marks it, b() clears it when
 * the GL surface goes away.
 */
public class MapStartFlag {

	private boolean a;

	public synchronized boolean a() {
		boolean recorded = a;
		a = true;
		return recorded;
	}

	public synchronized void b() {
		a = false;
	}
}
