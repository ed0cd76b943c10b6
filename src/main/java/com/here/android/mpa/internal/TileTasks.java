/*
 * Keeps a singleton disk cache of map tile images in the app's private directory. An in-memory
 * index maps file names to CacheEntry objects and is persisted through ObjectStore under the index
 * key. Construction loads the index, reconciles it with the files on disk and recomputes the total
 * byte size. addContent queues writes on a single-thread executor, and each CacheWriter trims,
 * writes the file, updates the index and total, and saves the index. loadBitmap, called directly
 * or through TileTask, decodes unexpired files and refreshes their access time.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TileTasks extends NonCloneable {
    private static final String TAG;
    /**
     * Set only by getInstance. It is volatile so that the double-checked lock publishes a fully
     * built object.
     */
    private static volatile TileTasks instance;
    /**
     * Maps file name to entry. Reads and trims consult this in-memory copy, which only saveIndex
     * persists.
     */
    private Hashtable<String, CacheEntry> index;
    private File cacheDir = null;
    private ObjectStore store = null;
    private String indexKey = null;
    /**
     * The sum of getSize over the index. deleteFromDisk and CacheWriter keep it in step, and
     * computeTotalSize rebuilds it.
     */
    private int totalSize = 0;
    /**
     * trim does nothing before this uptime. It starts at construction time, so the first trim may
     * run at once.
     */
    private long lastCleanup = SystemClock.uptimeMillis();
    private Timer cleanupTimer = null;
    private boolean enabled = false;
    /**
     * The size limit, 32 MiB (32 × 1024 × 1024 bytes). A write is discarded while totalSize is at
     * or above it.
     */
    private int maxSize = 33554432;
    /**
     * Trimming deletes entries until the total drops to 25165824 bytes, three quarters of maxSize.
     */
    private int trimThreshold = (int) (this.maxSize * 0.75f);
    /**
     * The executor has a single thread, so queued writes run one at a time in the order they were
     * submitted.
     */
    private ExecutorService executor = null;

    static {
        TAG = "com.here.android.mpa.internal.w";
        instance = null;
    }

    /**
     * The order matters. The directory must exist before syncWithDisk lists it, and totalSize is
     * computed only after syncing has dropped stale entries.
     */
    private TileTasks(Context context) {
        this.cacheDir = context.getDir("TrafficPilot", 0);
        this.store = new ObjectStore(context);
        if (!this.cacheDir.exists() || !this.cacheDir.isDirectory()) {
            this.cacheDir.mkdir();
        }
        this.indexKey = "mapIndex";
        initIndex();
        computeTotalSize();
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Uses double-checked locking. The Context from the first call fixes the directory and store,
     * and later Contexts are ignored.
     */
    public static TileTasks getInstance(Context context) {
        if (instance == null) {
            synchronized (TileTasks.class) {
                if (instance == null) {
                    instance = new TileTasks(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the saved index, or an empty one, and then reconciles it with the files on disk.
     */
    private void initIndex() {
        readIndex();
        syncWithDisk();
    }

    private void readIndex() {
        this.index = (Hashtable) this.store.loadObject(this.indexKey);
        if (this.index == null) {
            this.index = new Hashtable<>();
        }
    }

    private void computeTotalSize() {
        Enumeration<CacheEntry> elements = this.index.elements();
        this.totalSize = 0;
        while (elements.hasMoreElements()) {
            CacheEntry nextElement = elements.nextElement();
            this.totalSize += nextElement.getSize();
        }
    }

    /**
     * Synchronized on this, the lock that trim also holds, so a save never runs alongside a trim
     * on another thread.
     */
    private synchronized void saveIndex() {
        this.store.saveObject(this.index, this.indexKey);
    }

    /**
     * Writes each entry's toBytes output back to back into a file named by the index key in the
     * cache directory; syncWithDisk keeps that file. Errors are logged, not thrown. A null from
     * toBytes makes write throw NullPointerException, which the generic catch logs and which ends
     * the loop. Any cleanup timer is then cancelled and dropped.
     */
    public void writeIndexFile() {
        if (this.index == null) {
            return;
        }
        DataOutputStream dataOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(this.cacheDir, this.indexKey);
            fileOutputStream = new FileOutputStream(file);
            dataOutputStream = new DataOutputStream(fileOutputStream);
            Enumeration<CacheEntry> elements = this.index.elements();
            while (elements.hasMoreElements()) {
                byte[] bytes = elements.nextElement().toBytes();
                dataOutputStream.write(bytes);
            }
        } catch (IOException e) {
            Log.e(getClass().getName(), "IOException : While reading stream. | " + e.getMessage());
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception : While reading stream. | " + e.getMessage());
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                String name = getClass().getName();
                Log.e(name, "IOException : While closing stream. | " + e.getMessage());
            }
        }
        if (this.cleanupTimer != null) {
            this.cleanupTimer.cancel();
        }
        this.cleanupTimer = null;
    }

    /**
     * Called when the map view is suspended: the index, with its access times, is saved.
     */
    public void close() {
        saveIndex();
    }

    /** Returns the entries ordered by last access, oldest first. */
    private ArrayList<CacheEntry> sortedByLastAccess() {
        ArrayList<CacheEntry> arrayList = new ArrayList<>();
        Enumeration<CacheEntry> elements = this.index.elements();
        while (elements.hasMoreElements()) {
            CacheEntry nextElement = elements.nextElement();
            // Uses insertion sort: each entry goes before the first entry it is strictly older
            // than, or at the end. Equal times therefore keep arrival order. Example: times 5, 3,
            // 5 sort to 3, 5, 5, with the first 5 ahead.
            int i = 0;
            int i2 = 0;
            while (true) {
                if (i < arrayList.size()) {
                    CacheEntry cacheEntry = arrayList.get(i);
                    if (!nextElement.getLastAccess().before(cacheEntry.getLastAccess())) {
                        i2 = arrayList.size();
                        i++;
                        continue;
                    }
                } else {
                    i = i2;
                }
                arrayList.add(i, nextElement);
                break;
            }
        }
        return arrayList;
    }

    /**
     * Only a successful delete lowers totalSize and removes the entry. A file that is missing or
     * cannot be deleted leaves both unchanged and logs an error.
     */
    private boolean deleteFromDisk(CacheEntry cacheEntry) {
        File file = new File(this.cacheDir, cacheEntry.getFileName());
        boolean delete = file.exists() ? file.delete() : false;
        if (delete) {
            this.totalSize -= cacheEntry.getSize();
            this.index.remove(cacheEntry.getFileName());
        } else {
            Log.e(getClass().getName(), "DiskCache deleteDataFromDisk: Was not able to delete file");
        }
        return delete;
    }

    /**
     * Runs at most once a minute, and only once the total has reached maxSize.
     */
    private synchronized void trim() {
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis >= this.lastCleanup) {
            // Pushes the next allowed run 60 s ahead, even when nothing ends up removed.
            this.lastCleanup = (long) (uptimeMillis + 60000.0f);
            if (this.totalSize >= this.maxSize) {
                int expired = removeExpired();
                // The list is built after removeExpired, so it holds only the surviving entries,
                // oldest access first. Example: with a total of 34000000 and entries of 5000000
                // bytes, two deletions leave 24000000, which is at or below trimThreshold, so the
                // loop stops.
                ArrayList<CacheEntry> entries = sortedByLastAccess();
                int i = 0;
                for (int i2 = 0; i2 < entries.size() && this.totalSize > this.trimThreshold; i2++) {
                    if (deleteFromDisk(entries.get(i2))) {
                        i++;
                    }
                }
                // The index is saved only if something was actually deleted.
                if (expired > 0 || i > 0) {
                    saveIndex();
                }
            }
        }
    }

    /**
     * Deletes every entry whose expiry is before now and counts the successful deletions.
     */
    private int removeExpired() {
        Enumeration<CacheEntry> elements = this.index.elements();
        Date date = new Date();
        int i = 0;
        while (elements.hasMoreElements()) {
            CacheEntry nextElement = elements.nextElement();
            if (nextElement.getExpiry().before(date) && deleteFromDisk(nextElement)) {
                i++;
            }
        }
        return i;
    }

    /**
     * An empty index means no file can be accounted for, so clear empties the directory. Otherwise
     * files not in the index are deleted, except the one named by the index key. Entries whose
     * file is gone are then dropped and expired ones deleted, and the index is saved if anything
     * changed.
     */
    private void syncWithDisk() {
        int i = 0;
        if (this.index != null && this.index.size() == 0) {
            clear();
        } else if (this.index == null) {
            clear();
        } else {
            File[] listFiles = this.cacheDir.listFiles();
            if (listFiles == null) {
                return;
            }
            for (File file : listFiles) {
                String name = file.getName();
                CacheEntry cacheEntry = this.index.get(name);
                if (cacheEntry == null && !name.equals(this.indexKey) && !file.delete()) {
                    Log.e(TAG, "failed to delete file index");
                }
            }
            Enumeration<CacheEntry> elements = this.index.elements();
            while (elements.hasMoreElements()) {
                CacheEntry nextElement = elements.nextElement();
                File file2 = new File(this.cacheDir, nextElement.getFileName());
                if (file2.exists()) {
                    Date date = new Date();
                    if (nextElement.getExpiry().before(date) && deleteFromDisk(nextElement)) {
                        i++;
                    }
                } else {
                    this.index.remove(nextElement.getFileName());
                    i++;
                }
            }
            if (i > 0) {
                saveIndex();
            }
        }
    }

    /**
     * Deletes every file in the cache directory. The index itself is not emptied, so totalSize is
     * recomputed from whatever entries it still holds.
     */
    public void clear() {
        File[] listFiles = this.cacheDir.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            if (!file.delete()) {
                Log.e(TAG, "failed to delete file index");
            }
        }
        computeTotalSize();
    }

    /**
     * Copies the bytes, queues a CacheWriter and returns true at once. Whether the data is stored
     * is decided later on the executor thread.
     */
    public boolean addContent(byte[] bArr, String str, Date date) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bArr.length);
        try {
            byteArrayOutputStream.write(bArr);
            byteArrayOutputStream.close();
        } catch (IOException e) {
        }
        WeakReference<CacheWriter> reference = new WeakReference<>(new CacheWriter(byteArrayOutputStream, str, date));
        this.executor.execute(reference.get());
        reference.clear();
        return true;
    }

    /**
     * Runs on the executor as a plain Runnable, and addContent never starts it as a thread of its
     * own.
     */
    private class CacheWriter extends Thread {
        ByteArrayOutputStream data;
        Date expiry;
        String fileName;
        private long elapsedTime;
        private int writeCount;
        private long writeTimeTotal;

        public CacheWriter(ByteArrayOutputStream data, String str, Date date) {
            this.data = null;
            this.elapsedTime = 0L;
            this.fileName = null;
            this.expiry = null;
            this.writeTimeTotal = 0L;
            this.writeCount = 0;
            this.data = data;
            this.fileName = str;
            this.expiry = date;
        }

        @Override
        public void run() {
            // Trimming first gives the cache a chance to free space before the size check below.
            // If the total is still at or above maxSize, the data is discarded.
            TileTasks.this.trim();
            Date date = new Date();
            Date date2 = new Date();
            CacheEntry cacheEntry2 = new CacheEntry();
            if (TileTasks.this.totalSize < TileTasks.this.maxSize) {
                cacheEntry2.setFileName(this.fileName);
                cacheEntry2.setSize(this.data.size());
                cacheEntry2.setExpiry(this.expiry);
                cacheEntry2.setLastAccess(new Date());
                CacheEntry cacheEntry3 = TileTasks.this.index.get(this.fileName);
                // When a key is replaced, its old size is subtracted first so the file is counted
                // once. Example: an old 10000-byte entry, a new 12000-byte one and a total of
                // 100000 give 90000 here and 102000 after the put.
                if (cacheEntry3 != null) {
                    TileTasks tileTasks = TileTasks.this;
                    tileTasks.totalSize -= cacheEntry3.getSize();
                }
                DataOutputStream dataOutputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    File file = new File(TileTasks.this.cacheDir, this.fileName);
                    fileOutputStream = new FileOutputStream(file);
                    dataOutputStream = new DataOutputStream(fileOutputStream);
                    byte[] byteArray = this.data.toByteArray();
                    dataOutputStream.write(byteArray);
                    // Marks the end of the disk write. If writing fails, date keeps the start
                    // time, so that call adds nothing to writeTimeTotal.
                    date = new Date();
                } catch (IOException e) {
                    Log.e(getClass().getName(), "DiskCache addContent could not write data to disk for filename =" + this.fileName);
                } catch (Exception e) {
                    Log.e(getClass().getName(), "DiskCache addContent could not write data to disk for filename =" + this.fileName);
                } finally {
                    try {
                        if (dataOutputStream != null) {
                            dataOutputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        String name = getClass().getName();
                        Log.e(name, "IOException : While closing stream. | " + e.getMessage());
                    }
                }
                TileTasks.this.index.put(this.fileName, cacheEntry2);
                TileTasks.this.totalSize += cacheEntry2.getSize();
                TileTasks.this.saveIndex();
                Date date3 = new Date();
                // writeTimeTotal measures the file write, and elapsedTime the write plus the index
                // save. Both belong to this instance alone.
                this.writeTimeTotal += date.getTime() - date2.getTime();
                this.elapsedTime += date3.getTime() - date2.getTime();
                this.writeCount++;
            }
            // The references are dropped so the buffered data can be collected.
            this.data = null;
            this.fileName = null;
            this.expiry = null;
        }
    }

    public boolean containsKey(String str) {
        return this.index.get(str) != null;
    }

    /**
     * runnable runs on success and runnable2 on failure, both from onPostExecute on the main
     * thread.
     */
    public TileTask fetchAsync(BitmapTile bitmapTile, Runnable runnable, Runnable runnable2) {
        TileTask tileTask = new TileTask(runnable, runnable2);
        tileTask.execute(bitmapTile);
        return tileTask;
    }

    /**
     * Only an unexpired entry is read, and its last access is set to now in memory until the next
     * saveIndex. Decoding failures, including Errors such as OutOfMemoryError, are logged and the
     * stream is closed. The result is read back from the tile, so a miss returns whatever bitmap
     * the tile held before.
     */
    public Bitmap loadBitmap(BitmapTile bitmapTile) {
        CacheEntry cacheEntry = this.index.get(bitmapTile.getKey());
        if (cacheEntry != null) {
            Date date = new Date();
            if (cacheEntry.getExpiry().after(date)) {
                cacheEntry.setLastAccess(date);
                File file = new File(this.cacheDir, cacheEntry.getFileName());
                FileInputStream fileInputStream = null;
                if (file.exists()) {
                    try {
                        try {
                            fileInputStream = new FileInputStream(file);
                            if (fileInputStream != null) {
                                bitmapTile.setBitmap(BitmapFactory.decodeStream(fileInputStream));
                            }
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e) {
                                    String name = getClass().getName();
                                    Log.e(name, "IOException : While closing stream. | " + e.getMessage());
                                }
                            }
                        } catch (IOException e2) {
                            String name2 = getClass().getName();
                            Log.e(name2, "IOException : While reading stream. | " + e2.getMessage(), e2);
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e3) {
                                    String name3 = getClass().getName();
                                    Log.e(name3, "IOException : While closing stream. | " + e3.getMessage());
                                }
                            }
                        } catch (Exception e4) {
                            String name4 = getClass().getName();
                            Log.e(name4, "Exception : While reading stream. | " + e4.getMessage(), e4);
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e5) {
                                    String name5 = getClass().getName();
                                    Log.e(name5, "IOException : While closing stream. | " + e5.getMessage());
                                }
                            }
                        } catch (Error e6) {
                            Log.v(getClass().getName(), "Error in converting images", e6);
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e7) {
                                    String name6 = getClass().getName();
                                    Log.e(name6, "IOException : While closing stream. | " + e7.getMessage());
                                }
                            }
                        }
                    } catch (Throwable th) {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e8) {
                                String name7 = getClass().getName();
                                Log.e(name7, "IOException : While closing stream. | " + e8.getMessage());
                            }
                        }
                        throw th;
                    }
                }
            }
        }
        return bitmapTile.getBitmap();
    }

    public Date getExpiry(String str) {
        CacheEntry cacheEntry = this.index.get(str);
        if (cacheEntry != null) {
            return cacheEntry.getExpiry();
        }
        return null;
    }

    /**
     * Ignores null arguments and unknown keys. The new expiry lives only in memory until the next
     * saveIndex.
     */
    public void setExpiry(String str, Date date) {
        CacheEntry cacheEntry;
        if (str != null && date != null && (cacheEntry = this.index.get(str)) != null) {
            cacheEntry.setExpiry(date);
        }
    }

    public class TileTask extends AsyncTask<BitmapTile, Void, Bitmap> implements TileLoader.TileTask {
        private Runnable onFailure;
        private Runnable onSuccess;
        private BitmapTile request;

        public TileTask(Runnable runnable, Runnable runnable2) {
            this.onSuccess = runnable;
            this.onFailure = runnable2;
        }

        /**
         * Runs on the AsyncTask background thread. The tile is kept in request so that deliver can
         * report on it.
         */
        protected Bitmap load(BitmapTile... bitmapTileArr) {
            if (isCancelled()) {
                return null;
            }
            this.request = bitmapTileArr[0];
            return TileTasks.this.loadBitmap(this.request);
        }

        /**
         * A non-null bitmap counts as success: the tile gets the cached expiry and is marked
         * ready. The tile's pending task is cleared and request dropped whether or not the task
         * was cancelled.
         */
        protected void deliver(Bitmap bitmap) {
            if (!isCancelled()) {
                if (bitmap != null) {
                    this.request.setDate(TileTasks.instance.getExpiry(this.request.getKey()));
                    this.request.setReady(true);
                    this.onSuccess.run();
                } else {
                    this.onFailure.run();
                }
            }
            this.request.setPendingTask((TileTask) null);
            this.request = null;
        }

        @Override
        protected Bitmap doInBackground(BitmapTile[] bitmapTileArr) {
            return load(bitmapTileArr);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliver(bitmap);
        }
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * The value is only stored here, and nothing in this class besides getEnabled reads it.
     */
    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
