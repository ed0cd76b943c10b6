/*
 * Checks that a tile layer fetches a tile once from a local TileServer, and that a second layer
 * asking for the same tile is served from the TileTasks cache with no further request. setUp
 * points MapContext's TILE-SERVER setting at the server and enables TileTasks before any layer is
 * built.
 */
package com.here.android.mpa.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.here.android.mpa.MapTestSupport;
import com.here.server.TileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A tile layer fetches a tile from the tile stand-in, TileTasks caches it, and the next layer
 * that wants the same tile is served from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class TileLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TileServer server;

    @Before
    public void setUp() throws Exception {
        server = new TileServer(0);
        MapContext.getInstance(context).setSetting("TILE-SERVER", server.getUrl());
        TileTasks.getInstance(context).setEnabled(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a layer with a listener that does nothing and calls a("0"), e() and a(column, row,
     * zoom) in that order. It then waits until the tile stored under BitmapTile.computeId(column,
     * row, zoom) in b() is ready, and returns it.
     */
    private static LayerTile load(Context context, final int column, final int row, final int zoom) throws Exception {
        final LayerTiles layer = new LayerTiles(context, new UrlTileLayer("", "normal.day", 256), new LayerTiles.Listener() {
            @Override public void a(LayerTile tile) {}
            @Override public void a(boolean pending) {}
            @Override public void a() {}
        });
        layer.a("0");
        layer.e();
        layer.a(column, row, zoom);
        final Long id = BitmapTile.computeId(column, row, zoom);
        MapTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layer.b().get(id).isReady();
            }
        });
        return layer.b().get(id);
    }

    @Test
    public void tileFetchedThenServedFromCache() throws Exception {
        final TileTasks cache = TileTasks.getInstance(context);
        final LayerTile first = load(context, 35, 21, 6);
        assertEquals(1, server.getRequestCount());
        // The tile can be ready before the cache holds it, so the test also waits for the key.
        MapTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cache.containsKey(first.getKey());
            }
        });
        // The cached entry's expiry lies in the future, so a later load may use it.
        assertTrue(cache.getExpiry(first.getKey()).getTime() > System.currentTimeMillis());

        LayerTile second = load(context, 35, 21, 6);
        assertEquals(first.getKey(), second.getKey());
        // Still one request: the second tile came from the cache, with a date set.
        assertEquals(1, server.getRequestCount());
        assertTrue(second.getDate() != null);
    }
}
