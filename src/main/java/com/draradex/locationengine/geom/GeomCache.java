/*
 * Keeps road geometry available around the device by pairing an in-memory TileCache with a
 * page-based GeomSource and a PageStore that downloads page groups. loadLocations answers from the
 * cache, or from the source once every tile page of the area is present, and on a cache miss also
 * queues GeomCache$6 on the fetch executor, which marks missing pages pending and passes each new
 * group to fetchPages. Downloads run on the load executor, and their outcomes come back through
 * PageListener onto the notify executor. There updatePages writes pages into the source, drops
 * pages outside the current tile range and may run the daily cleanup. pageTimes, pendingKeys and
 * requestedKeys are shared across these threads as synchronized collections, with their locks held
 * while iterating.
 */
package com.draradex.locationengine.geom;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.geo.Centroid;
import com.draradex.geo.GeoMath;
import com.draradex.spatial.TileIndex;
import com.draradex.locationengine.core.mapmatch.model.SegmentKey;
import com.draradex.locationengine.core.geo.model.PageEntry;
import com.draradex.locationengine.core.mapmatch.model.RoadSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class GeomCache {
  TileCache cache;
  /**
   * Runs page-group downloads one at a time, in the order fetchPages queues them.
   */
  ExecutorService loadExecutor;
  /**
   * Runs GeomCache$6, so working out the missing pages for an area never blocks loadLocations.
   */
  ExecutorService fetchExecutor;
  /**
   * Single thread for download outcomes, so calls from finished downloads into removeRequest and
   * updatePages run one after another.
   */
  ExecutorService notifyExecutor;
  PageStore store;
  /**
   * Current position; together with the pending position it decides which tiles computeTileBounds
   * keeps, and a zero in either coordinate counts as unknown.
   */
  public double latitude;
  public double longitude;
  /**
   * Midpoint of the last area requested through loadLocations, written by GeomCache$6.
   */
  double pendingLatitude;
  double pendingLongitude;
  int zoomLevel;
  /**
   * Number of leading characters of a page key that form its group key; pages sharing that prefix
   * are downloaded and stored as one group.
   */
  int keyPrefixLength;
  GeomSource source;
  /**
   * Limit on source.getDataSize() above which updatePages deletes pages outside the tile range.
   */
  int memoryThreshold;
  /**
   * Limit on store.getStoredSize() above which cleanup evicts groups outside the tile range.
   */
  int diskThreshold;
  int pendingCount;
  int startCount;
  int loadedCount;
  int errorCount;
  int evictedCount;
  int fetchedCount;
  int retryCount;
  int skipCount;
  int refreshCount;
  int clearedCount;
  Queue<PageCallback> listeners;
  /**
   * Page key to the time it was last written or read; a key present here counts as a page the
   * source holds.
   */
  Map<String, Long> pageTimes;
  /**
   * Page keys waiting for their group download; each leaves the set when the group succeeds or
   * fails.
   */
  Set<String> pendingKeys;
  /**
   * Group keys with a download in flight, so a group is requested only once until removeRequest
   * clears it.
   */
  Set<String> requestedKeys;
  /**
   * Loaded lazily from the store by getLastCleanupTime.
   */
  AtomicLong lastCleanupTime;
  Runnable cleanupTask;

  public GeomCache(PageStore store, GeomSource source, TileCache cache) {
    this.memoryThreshold = 64000000;
    this.diskThreshold = 64000000;
    this.pendingCount = 0;
    this.startCount = 0;
    this.loadedCount = 0;
    this.errorCount = 0;
    this.evictedCount = 0;
    this.fetchedCount = 0;
    this.retryCount = 0;
    this.skipCount = 0;
    this.refreshCount = 0;
    this.clearedCount = 0;
    this.zoomLevel = 14;
    this.keyPrefixLength = 10;
    this.loadExecutor = Executors.newSingleThreadExecutor();
    this.fetchExecutor = Executors.newSingleThreadExecutor();
    this.notifyExecutor = Executors.newSingleThreadExecutor();
    this.pageTimes = Collections.synchronizedMap(new HashMap<String, Long>());
    this.listeners = new ConcurrentLinkedQueue<>();
    this.cleanupTask = new Runnable() {
      @Override
      public final void run() {
        GeomCache.this.cleanup();
      }
    };
    this.pendingKeys = Collections.synchronizedSet(new HashSet<String>());
    this.requestedKeys = Collections.synchronizedSet(new HashSet<String>());
    this.store = store;
    this.source = source;
    this.cache = cache;
    // Seeds pageTimes from the source so pages stored earlier count as present; a null list leaves
    // the map empty.
    List<PageEntry> pages = source.readPageEntries();
    int pageCount = pages != null ? pages.size() : 0;

    for (int p = 0; p < pageCount; ++p) {
      PageEntry page = pages.get(p);
      this.pageTimes.put(page.pageKey, page.lastReadTime);
    }

  }

  /**
   * Removes a whole page group: every page whose key starts with the group key is deleted from the
   * source and from pageTimes, then the group is removed from the store. The map's lock is held
   * because the key-set iterator of a synchronized map is not locked on its own.
   */
  private void evictPage(String pageKey) {
    Set<String> pageKeys = this.pageTimes.keySet();
    synchronized (this.pageTimes) {
      Iterator<String> iterator = pageKeys.iterator();

      while (iterator.hasNext()) {
        String key = iterator.next();
        if (key.startsWith(pageKey)) {
          this.source.deletePage(key);
          ++this.evictedCount;
          this.notifyListeners(4, key);
          iterator.remove();
        }
      }
    }

    this.store.removePageGroup(pageKey);
    ++this.clearedCount;
    this.notifyListeners(9, pageKey);
  }

  /**
   * Unions the tile areas around the current position and around the pending area midpoint and
   * returns their tile range at zoomLevel, so pages near both survive eviction; a position takes
   * part only when both coordinates are non-zero, and with neither usable the result is null.
   */
  private int[] computeTileBounds() {
    double currentLat = this.latitude;
    double currentLng = this.longitude;
    double pendingLat = this.pendingLatitude;
    double pendingLng = this.pendingLongitude;
    if ((currentLat != 0.0D && currentLng != 0.0D) || (pendingLat != 0.0D && pendingLng != 0.0D)) {
      Centroid area = new Centroid();
      int zone;
      int col;
      int row;
      int r;
      int c;
      // Cover the 3x3 block of tiles around each known position
      if (currentLat != 0.0D && currentLng != 0.0D) {
        TileIndex idx = GeoMath.toTileIndex(currentLat, currentLng, this.zoomLevel, null);
        col = idx.x;
        zone = idx.y;
        row = idx.zoom;

        for (c = col - 1; c <= col + 1; ++c) {
          for (r = zone - 1; r <= zone + 1; ++r) {
            Centroid tileArea = GeoMath.tileArea(c, r, row);
            area.include(tileArea);
          }
        }
      }

      if (pendingLat != 0.0D && pendingLng != 0.0D) {
        TileIndex idx = GeoMath.toTileIndex(pendingLat, pendingLng, this.zoomLevel, null);
        col = idx.x;
        zone = idx.y;
        row = idx.zoom;

        for (c = col - 1; c <= col + 1; ++c) {
          for (r = zone - 1; r <= zone + 1; ++r) {
            Centroid tileArea = GeoMath.tileArea(c, r, row);
            area.include(tileArea);
          }
        }
      }

      return GeoMath.tileRange(area, this.zoomLevel);
    } else {
      return null;
    }
  }

  /**
   * Reads the stored cleanup time on the first call and keeps it in an AtomicLong that cleanup
   * later updates.
   */
  final long getLastCleanupTime() {
    if (this.lastCleanupTime == null) {
      this.lastCleanupTime = new AtomicLong(this.store.readLastCleanupTime());
    }

    return this.lastCleanupTime.get();
  }

  /**
   * On a cache miss the region is read from the source and, if found, put into the cache for later
   * calls; null means neither holds it.
   */
  public final RoadSegment getCachedRegion(SegmentKey location) {
    RoadSegment cachedRegion = this.cache.getRegion(location);
    if (cachedRegion == null) {
      cachedRegion = this.source.readRegion(location);
      if (cachedRegion != null) {
        this.cache.putRegion(cachedRegion);
      }
    }

    return cachedRegion;
  }

  /**
   * Returns null while any page of the area is missing from pageTimes; the fetch queued first
   * starts downloading those pages, so a later call for the same area can succeed once they are
   * stored.
   */
  public final List<SegmentKey> loadLocations(Centroid area) {
    List<SegmentKey> cachedLocations = this.cache.getLocations(area);
    if (cachedLocations == null) {
      // Queued before the page check so missing pages are requested even when this call returns
      // null.
      this.fetchExecutor.execute(new GeomCache$6(this, area));
      int[] bounds = GeoMath.tileRange(area, this.zoomLevel);

      // Only read from the source when every tile of the area is present
      int extensionCount;
      for (extensionCount = bounds[0]; extensionCount <= bounds[2]; ++extensionCount) {
        for (int r = bounds[1]; r <= bounds[3]; ++r) {
          String pageKey = GeoMath.tileKey(extensionCount, r, bounds[4]);
          if (!this.pageTimes.containsKey(pageKey)) {
            return null;
          }
        }
      }

      // Each loaded segment is cached as a region and its key added to the list that is cached for
      // the whole area.
      Map<SegmentKey, RoadSegment> loadedLocations = this.source.readLocations(area);
      extensionCount = loadedLocations != null ? loadedLocations.size() : 0;
      cachedLocations = new ArrayList<>(extensionCount);
      Iterator<SegmentKey> iterator = loadedLocations.keySet().iterator();

      while (iterator.hasNext()) {
        SegmentKey location = iterator.next();
        RoadSegment region = loadedLocations.get(location);
        cachedLocations.add(location);
        this.cache.putRegion(region);
      }

      this.cache.putLocations(area, cachedLocations);
    }

    return cachedLocations;
  }

  /**
   * Dispatches by type: 0 calls onPageFailed with the running failure count, 1 onPageRequested and
   * 2 onPageStored. An exception from one listener is logged and the loop goes on to the next one.
   */
  final void notifyListeners(int type, String pageKey) {
    synchronized (this.listeners) {
      Iterator<PageCallback> iterator = this.listeners.iterator();

      while (iterator.hasNext()) {
        try {
          PageCallback callback = iterator.next();
          switch (type) {
            case 0:
              callback.onPageFailed(pageKey, this.pendingCount);
              break;
            case 1:
              callback.onPageRequested(pageKey);
              break;
            case 2:
              callback.onPageStored(pageKey);
              break;
            default:
              break;
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
          ExceptionLogger.logException("GeomManager", e);
        }
      }

    }
  }

  /**
   * Adds the listener unless the same instance is already registered; equal but distinct objects
   * are both kept.
   */
  public final void addListener(PageCallback listener) {
    synchronized (this.listeners) {
      Iterator<PageCallback> iterator = this.listeners.iterator();

      while (iterator.hasNext()) {
        Object existing = iterator.next();
        if (existing == listener) {
          return;
        }
      }

      this.listeners.add(listener);

    }
  }

  /**
   * Failure path for a group: on the notify executor it clears the request and calls updatePages
   * with no data, which reports each pending page of the group as failed.
   */
  final void fetchPage(final String pageKey) {
    this.notifyExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        GeomCache.this.removeRequest(pageKey);
        ++GeomCache.this.fetchedCount;
        GeomCache.this.notifyListeners(5, pageKey);
        GeomCache.this.updatePages(pageKey, null);
      }
    });
  }

  /**
   * With data, writes each pending page of the group into the source and records its time; with
   * null, reports those pages as failed. Either way the matched pages leave pendingKeys.
   */
  final void updatePages(String pageKey, PageData location) {
    synchronized (this.pendingKeys) {
      if (location != null) {
        long currentTime = System.currentTimeMillis();
        Iterator<String> keyIterator = this.pendingKeys.iterator();

        while (keyIterator.hasNext()) {
          String key = keyIterator.next();
          // With keyPrefixLength 10, a pending key matches when its first 10 characters equal the
          // group key passed in.
          String keyPrefix = key.substring(0, this.keyPrefixLength);
          if (pageKey.equals(keyPrefix)) {
            location.writeTo(key, this.source);
            this.pageTimes.put(key, currentTime);
            ++this.loadedCount;
            this.notifyListeners(2, key);
            keyIterator.remove();
          }
        }

        // Size control and cleanup wait until no page is pending, so pages still being filled are
        // not judged against the tile range.
        if (this.pendingKeys.isEmpty()) {
          // Over the size limit: drop every page outside the current tile range
          if (this.source.getDataSize() > this.memoryThreshold &&
              this.source.getDataSize() > this.memoryThreshold) {
            int[] bounds = this.computeTileBounds();
            // Page keys of the tiles around the current and pending positions; any other page in
            // pageTimes is deleted from the source.
            HashSet neededKeys = new HashSet<>();

            for (int col = bounds[0]; col <= bounds[2]; ++col) {
              for (int row = bounds[1]; row <= bounds[3] + 1; ++row) {
                String neededKey = GeoMath.tileKey(col, row, this.zoomLevel);
                neededKeys.add(neededKey);
              }
            }

            Set<String> cachedKeySet = this.pageTimes.keySet();
            // Locked because removal goes through the key-set iterator of the synchronized map.
            synchronized (this.pageTimes) {
              Iterator<String> cachedIterator = cachedKeySet.iterator();

              while (cachedIterator.hasNext()) {
                String cachedKey = cachedIterator.next();
                if (!neededKeys.contains(cachedKey)) {
                  this.source.deletePage(cachedKey);
                  ++this.evictedCount;
                  this.notifyListeners(4, cachedKey);
                  cachedIterator.remove();
                }
              }
            }
          }

          // cleanup repeats this day check itself, so calling it here only starts the daily pass
          // once all pending pages are settled.
          long lastCleanup = this.getLastCleanupTime();
          if (currentTime - lastCleanup >= 86400000L) {
            this.cleanup();
          }
        }
      } else {
        Iterator<String> iterator = this.pendingKeys.iterator();

        while (iterator.hasNext()) {
          String pending = iterator.next();
          String pendingPrefix = pending.substring(0, this.keyPrefixLength);
          if (pageKey.equals(pendingPrefix)) {
            // pendingCount counts every failed page and is passed to each onPageFailed call.
            ++this.pendingCount;
            this.notifyListeners(0, pending);
            iterator.remove();
          }
        }
      }

    }
  }

  /**
   * Queues one download per group key on the load executor, in list order.
   */
  final void fetchPages(List<String> keys) {
    int keyCount = keys.size();

    for (int p = 0; p < keyCount; ++p) {
      final String pageKey = keys.get(p);
      this.loadExecutor.execute(new GeomCache$2(this, pageKey));
    }

  }

  /**
   * Works on page groups in the store, evicting a group removes all of its pages.
   */
  final void cleanup() {
    long now = System.currentTimeMillis();
    long lastCleanup = this.getLastCleanupTime();
    // Runs at most once per day
    if (now - lastCleanup >= 86400000L) {
      List<String> pageKeys = this.store.getPageGroups();
      int pageCount = pageKeys != null ? pageKeys.size() : 0;
      if (pageCount > 0) {
        int p;
        // Walks backwards so pageKeys.remove(p) shifts no entry still to be visited; with 3
        // groups, removing index 2 leaves indices 0 and 1 in place.
        for (p = pageCount - 1; p >= 0; --p) {
          String pageKey = pageKeys.get(p);
          long pageTime = this.store.getPageGroupTime(pageKey);
          // A group is evicted only when it is at least a day old and the store allows its
          // removal.
          if (now - pageTime >= 86400000L && this.store.canRemovePageGroup(pageKey)) {
            this.evictPage(pageKey);
            pageKeys.remove(p);
            --pageCount;
          }
        }

        // If the store still exceeds diskThreshold, groups outside the current tile range go too;
        // tile keys are cut to their group prefix so they compare with the store's group keys.
        if (pageCount > 0 && this.store.getStoredSize() > this.diskThreshold) {
          int[] bounds = this.computeTileBounds();
          HashSet neededKeys = new HashSet<>();

          int col;
          int row;
          String pageKey;
          for (col = bounds[0]; col <= bounds[2]; ++col) {
            for (row = bounds[1]; row <= bounds[3]; ++row) {
              pageKey = GeoMath.tileKey(col, row, this.zoomLevel);
              pageKey = pageKey.substring(0, this.keyPrefixLength);
              neededKeys.add(pageKey);
            }
          }

          Iterator<String> pageKeyIterator = pageKeys.iterator();

          while (pageKeyIterator.hasNext()) {
            pageKey = pageKeyIterator.next();
            if (!neededKeys.contains(pageKey)) {
              this.evictPage(pageKey);
            }
          }
        }

        // The time is recorded only when the store listed at least one group, so an empty store is
        // checked again on the next call.
        this.store.writeLastCleanupTime(now);
        if (this.lastCleanupTime == null) {
          this.lastCleanupTime = new AtomicLong(now);
        } else {
          this.lastCleanupTime.set(now);
        }
      }
    }
  }

  /**
   * Removes at most one matching entry and stops, since the set holds each key once.
   */
  final void removeRequest(String pageKey) {
    synchronized (this.requestedKeys) {
      Iterator<String> iterator = this.requestedKeys.iterator();

      while (iterator.hasNext()) {
        String key = iterator.next();
        if (pageKey.equals(key)) {
          iterator.remove();
          break;
        }
      }

    }
  }

  /**
   * Observer handed to each download: a loaded group goes to GeomCache$4 on the notify executor,
   * an evicted one down the fetchPage failure path.
   */
  static final class PageListener implements PageObserver {
    GeomCache cache;

    PageListener(GeomCache cache) {
      this.cache = cache;
    }

    @Override
    public final void onPageLoaded(final String pageKey) {
      GeomCache owner = this.cache;
      owner.notifyExecutor.execute(new GeomCache$4(owner, pageKey));
    }

    @Override
    public final void onPageEvicted(String pageKey) {
      this.cache.fetchPage(pageKey);
    }
  }

  /**
   * Downloads a page group into the store; the listener hands the outcome back to the cache.
   */
  static final class GeomCache$2 implements Runnable {
    final GeomCache owner;
    final String pageKey;

    GeomCache$2(GeomCache owner, String pageKey) {
      this.owner = owner;
      this.pageKey = pageKey;
    }

    @Override
    public final void run() {
      this.owner.store.download(this.pageKey, new PageListener(this.owner));
    }
  }

  /**
   * Runs on the notify executor once a page group is stored: the request is cleared and its pages
   * go into the source.
   */
  static final class GeomCache$4 implements Runnable {
    final GeomCache owner;
    final String pageKey;

    GeomCache$4(GeomCache owner, String pageKey) {
      this.owner = owner;
      this.pageKey = pageKey;
    }

    @Override
    public final void run() {
      this.owner.removeRequest(this.pageKey);
      ++this.owner.fetchedCount;
      // The result of readPageGroup picks the path in updatePages: data stores the pages, null
      // reports them failed.
      this.owner.updatePages(this.pageKey, this.owner.store.readPageGroup(this.pageKey));
    }
  }

  /**
   * Runs on the fetch executor: marks the pages of the area that the source lacks as pending and
   * requests each of their groups once, until it is answered.
   */
  static final class GeomCache$6 implements Runnable {
    final GeomCache owner;
    final Centroid area;

    GeomCache$6(GeomCache owner, Centroid area) {
      this.owner = owner;
      this.area = area;
    }

    @Override
    public final void run() {
      GeomCache owner = this.owner;
      // Midpoint of the area, e.g. latitudes 10 and 20 give 15; computeTileBounds keeps the tiles
      // around it when evicting.
      owner.pendingLatitude = (this.area.minLatitude + this.area.maxLatitude) / 2;
      owner.pendingLongitude = (this.area.minLongitude + this.area.maxLongitude) / 2;
      int[] bounds = GeoMath.tileRange(this.area, owner.zoomLevel);
      List<String> groups = new ArrayList<>();
      for (int col = bounds[0]; col <= bounds[2]; ++col) {
        for (int row = bounds[1]; row <= bounds[3]; ++row) {
          String pageKey = GeoMath.tileKey(col, row, bounds[4]);
          // pendingKeys.add returns false for a key already pending, so each missing page is
          // marked once; requestedKeys then allows one request per group, e.g. two missing pages
          // with the same prefix cause one download.
          if (!owner.pageTimes.containsKey(pageKey) && owner.pendingKeys.add(pageKey)) {
            String groupKey = pageKey.substring(0, owner.keyPrefixLength);
            if (owner.requestedKeys.add(groupKey)) {
              groups.add(groupKey);
              owner.notifyListeners(1, groupKey);
            }
          }
        }
      }
      owner.fetchPages(groups);
    }
  }
}
