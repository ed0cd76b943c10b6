/*
 * Keeps the tiles of one UrlTileLayer, keyed by BitmapTile.computeId, and loads each one from the
 * TileTasks cache or over the network. Each frame starts with e(), which clears the wanted set f.
 * Then a(x, y, z) marks every visible tile as wanted and creates any that are missing, and the
 * five-argument a drops the rest. The map e and the set f share the lock on e, and b() hands out a
 * copy so that loops and loads run outside that lock. Listener d hears of dropped tiles and
 * changed content.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.here.android.mpa.common.GeoBoundingBox;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The tiles of one layer: each one is read from the {@link TileTasks} cache when it is there,
 * else downloaded through {@link RequestManager} and written to the cache.
 */
public class LayerTiles {

	/** Hears the tiles of a layer. */
	public interface Listener {

		/** The tile was dropped: its texture can go. */
		void a(LayerTile tile);

		/** Tiles have changed. */
		void a(boolean pending);

		/** A new frame is needed. */
		void a();
	}

	/** Downloaded tiles stay in the cache for a day. */
	private static final long EXPIRY = 24 * 3600 * 1000L;

	private final Context b;
	private final UrlTileLayer c;
	private final Listener d;
	/**
	 * Every read or write of this map, and of the wanted set f, happens under the lock on this
	 * map.
	 */
	private final HashMap<Long, LayerTile> e = new HashMap<Long, LayerTile>();
	private final HashSet<Long> f = new HashSet<Long>();
	/**
	 * Starts empty, so until a(String) runs, new tiles get a prefix made of the scheme alone.
	 */
	private String g = "";

	public LayerTiles(Context context, UrlTileLayer layer, Listener listener) {
		this.b = context;
		this.c = layer;
		this.d = listener;
	}

	public UrlTileLayer a() {
		return c;
	}

	/** The name of the layer, which prefixes its tile keys. */
	public void a(String name) {
		this.g = name;
	}

	/** Told at each frame whether drawing is enabled; tiles load either way. */
	public void a(boolean enabled) {
	}

	public HashMap<Long, LayerTile> b() {
		synchronized (e) {
			return new HashMap<Long, LayerTile>(e);
		}
	}

	/** Starts a new set of wanted tiles. */
	public void e() {
		synchronized (e) {
			f.clear();
		}
	}

	/** Wants the tile at column x, row y and zoom z, and loads it unless it is held already. */
	public void a(int x, int y, int z) {
		Long id = BitmapTile.computeId(x, y, z);
		LayerTile tile;
		synchronized (e) {
			f.add(id);
			// A tile already held is only marked as wanted; its bitmap or its running load is
			// kept.
			if (e.containsKey(id)) {
				return;
			}
			// The prefix is the layer name followed by the current MAP-SCHEME setting. For
			// example, the name "traffic" with the scheme "normal.day" gives "trafficnormal.day".
			tile = new LayerTile(b, x, y, z, g + MapContext.getInstance().getSetting("MAP-SCHEME"));
			e.put(id, tile);
		}
		// Loading starts after the lock is released, so no cache read or network submit runs while
		// e is held.
		a(tile);
	}

	/** Drops the tiles that are no longer wanted. */
	public void a(int zoom, int width, int height, GeoBoundingBox box, boolean force) {
		// zoom, size, box and force are not read; which tiles go depends only on the ids marked
		// since the last e().
		boolean dropped = false;
		synchronized (e) {
			Iterator<Map.Entry<Long, LayerTile>> it = e.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Long, LayerTile> entry = it.next();
				if (!f.contains(entry.getKey())) {
					// The entry is removed through the iterator, because removing it from e
					// directly inside this loop would throw ConcurrentModificationException.
					it.remove();
					entry.getValue().cancelRequest();
					d.a(entry.getValue());
					dropped = true;
				}
			}
		}
		// The change is reported once after the loop, and only if at least one tile went.
		if (dropped) {
			d.a(true);
		}
	}

	public void a(int width, int height) {
	}

	/** Loads again the tiles that have no bitmap yet. */
	public void c() {
		for (LayerTile tile : b().values()) {
			// A tile is loaded again only when it has no bitmap, no request and no pending cache
			// task, so a tile whose load is still running is left alone.
			if (!tile.isReady() && tile.getRequest() == null && tile.getPendingTask() == null) {
				a(tile);
			}
		}
	}

	/** The GL surface was cleared: the tiles are read again for new textures. */
	public void d() {
		for (LayerTile tile : b().values()) {
			// Only tiles that hold a texture are reset. Clearing the ready flag as well means c()
			// also counts them as unloaded if this new load stalls.
			if (tile.getTextureId() != -1) {
				tile.setTextureId(-1);
				tile.setReady(false);
				a(tile);
			}
		}
	}

	/** Drops all tiles. */
	public void f() {
		// Unlike the five-argument a, this reports each dropped tile but never calls a(true).
		synchronized (e) {
			for (LayerTile tile : e.values()) {
				tile.cancelRequest();
				d.a(tile);
			}
			e.clear();
			f.clear();
		}
	}

	private void a(final LayerTile tile) {
		final TileTasks cache = TileTasks.getInstance(b);
		// The cache is read only when it is enabled and holds the tile's key; otherwise the tile
		// is downloaded at once.
		if (cache.getEnabled() && cache.containsKey(tile.getKey())) {
			// fetchAsync takes two runnables: one leads to b(tile), which notifies the listener,
			// and the other to c(tile), the download. The stored pending task keeps c() from
			// starting the tile again meanwhile.
			tile.setPendingTask(cache.fetchAsync(tile, new Runnable() {
				@Override
				public void run() {
					b(tile);
				}
			}, new Runnable() {
				@Override
				public void run() {
					c(tile);
				}
			}));
		} else {
			c(tile);
		}
	}

	private void c(final LayerTile tile) {
		TileRequest request;
		try {
			// The address is parsed from the string c.a builds from the column, row and level. A
			// malformed URL is logged and the tile is left with no request.
			request = new TileRequest(new URL(c.a(tile.getColumn(), tile.getRow(), tile.getLevel())), tile.getKey());
		} catch (MalformedURLException ex) {
			Log.e("TileLayer", "bad tile URL: " + ex.getMessage());
			return;
		}
		request.setListener(new RequestCallback() {
			@Override
			public void onRequestComplete(TileRequest done) {
				byte[] data = done.getData();
				// A non-200 status or a missing body leaves the tile not ready; nothing is cached
				// or reported.
				if (done.getStatusCode() != HttpURLConnection.HTTP_OK || data == null) {
					return;
				}
				// The expiry is now plus EXPIRY: a download at time T ms expires at T + 86400000.
				Date expiry = new Date(System.currentTimeMillis() + EXPIRY);
				TileTasks cache = TileTasks.getInstance(b);
				if (cache.getEnabled()) {
					cache.addContent(data, tile.getKey(), expiry);
				}
				// The bytes are cached before they are decoded, and the cache entry and the tile
				// get the same expiry.
				tile.setBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
				tile.setDate(expiry);
				tile.setReady(true);
				b(tile);
			}
		});
		// The request is stored before submit, so c() sees it and does not start a second download
		// of the same tile.
		tile.setRequest(request);
		try {
			RequestManager.getInstance(b).submit(request);
		} catch (NetworkException ex) {
			// A failed submit is only logged, and the request stays set on the tile.
			Log.e("TileLayer", "tile request failed: " + ex.getMessage());
		}
	}

	private void b(LayerTile tile) {
		// Marks a change and asks for a new frame; the tile itself is not read.
		d.a(true);
		d.a();
	}
}
