/*
 * Builds tile URLs from either the fixed template or the MapContext template for the scheme and
 * tile size, then fills in the placeholders for server number, scheme, zoom, column, row,
 * languages, political view and app credentials. Settings are read on every call, so a changed
 * MapContext setting shows up in the next URL.
 */
package com.here.android.mpa.internal;

/**
 * A tile layer: where its tiles come from. An empty URL template means the map tiles of
 * {@link MapContext}, for the scheme in use; the TILE-SERVER setting gives the server they are
 * fetched from.
 */
public class UrlTileLayer {

	private final String b;
	private final String c;
	/**
	 * A size of zero or less falls back to 256 when the default template is built.
	 */
	private int d;
	private Integer e;

	public UrlTileLayer(String urlTemplate, String scheme, int tileSize) {
		this.b = urlTemplate == null ? "" : urlTemplate;
		this.c = scheme;
		this.d = tileSize;
	}

	/** The tile size in pixels. */
	public void a(int tileSize) {
		this.d = tileSize;
	}

	/** The pixel density asked of the server, or null for the default. */
	public void a(Integer ppi) {
		this.e = ppi;
	}

	/** The URL of the tile at column x, row y and zoom z. */
	public String a(int x, int y, int z) {
		MapContext settings = MapContext.getInstance();
		// A null scheme from the constructor means the MAP-SCHEME setting is used.
		String scheme = c != null ? c : settings.getSetting("MAP-SCHEME");
		String url = b;
		if (url.isEmpty()) {
			url = MapContext.getTileUrl(scheme, d > 0 ? d : 256);
			String server = settings.getSetting("TILE-SERVER");
			if (server != null && !server.isEmpty()) {
				// Keeps the template's path from /maptile/ on and puts the configured server in
				// front of it.
				url = server + url.substring(url.indexOf("/maptile/"));
			}
		}
		// Spreads tiles over server numbers 1 to 4: x 5 and y 2 give 1 + 7 % 4 = 4. Missing
		// settings and credentials become empty text.
		url = url.replace("SERVER-NUMBER", Integer.toString(1 + (x + y) % 4))
				.replace("MAP-SCHEME", scheme)
				.replace("ZOOM", Integer.toString(z))
				.replace("COL", Integer.toString(x))
				.replace("ROW", Integer.toString(y))
				.replace("SECONDARY-LANGUAGE", nonNull(settings.getSetting("SECONDARY-LANGUAGE")))
				.replace("PRIMARY-LANGUAGE", nonNull(settings.getSetting("PRIMARY-LANGUAGE")))
				.replace("GEPOPLITICAL-VIEW", nonNull(settings.getSetting("GEPOPLITICAL-VIEW")))
				.replace("HERE-APP-ID", nonNull(AppCredentials.getAppId()))
				.replace("HERE-APP-TOKEN", nonNull(AppCredentials.getAppCode()));
		// The ppi value is appended after an ampersand, so 320 adds &ppi=320 to the end of the
		// URL.
		return e == null ? url : url + "&ppi=" + e;
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
