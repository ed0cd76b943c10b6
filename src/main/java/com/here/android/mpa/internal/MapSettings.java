/*
 * One shared instance with no state of its own: every read and write goes straight to the current
 * MapContext instance.
 */
package com.here.android.mpa.internal;

/**
 * The map settings (scheme, languages) as the engine reads them: those of {@link MapContext}.
 */
public class MapSettings {

	private static final MapSettings b = new MapSettings();

	public static MapSettings a() {
		return b;
	}

	public String a(String key) {
		return MapContext.getInstance().getSetting(key);
	}

	public void a(String key, String value) {
		MapContext.getInstance().setSetting(key, value);
	}
}
