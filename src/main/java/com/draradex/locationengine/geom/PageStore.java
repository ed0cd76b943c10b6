/*
 * Fetches page groups over HTTP into a "geom" folder under the app's files, and reads them back
 * for parsing. download saves the response body to a file named by the group key and always ends
 * with exactly one observer call. readPageGroup parses that file with PageData. The listing, size
 * and time methods work only from the folder. The last cleanup time is kept in the preference
 * store as a string.
 */
package com.draradex.locationengine.geom;

import android.content.Context;

import com.draradex.locationengine.core.Config;
import com.draradex.locationengine.core.ConfigStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The page groups downloaded from the geometry server, one file each in the app's files. The
 * setting "geomServer" names the server; it defaults to this machine.
 */
public final class PageStore {

    static final String DEFAULT_SERVER = "http://127.0.0.1:8093";

    final File directory;

    final Config config;

    final ConfigStore preferences;

    public PageStore(Context context, Config config, ConfigStore preferences) {
        // Only the path is built here; the folder is created on the first successful response.
        this.directory = new File(context.getFilesDir(), "geom");
        this.config = config;
        this.preferences = preferences;
    }

    /**
     * Downloads the page group, then tells the observer whether it is stored.
     */
    final void download(String groupKey, PageObserver observer) {
        // Read on every call, so a changed setting takes effect on the next download; null falls
        // back to DEFAULT_SERVER.
        String server = config.getString("geomServer");
        boolean stored = false;
        try {
            // The group key is appended to the server as a path and also becomes the file name.
            HttpURLConnection connection = (HttpURLConnection) new URL((server != null ? server : DEFAULT_SERVER) + "/" + groupKey).openConnection();
            try {
                // Any status other than 200 stores nothing and counts as a failure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    directory.mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(new File(directory, groupKey));
                    // copied is set only after the whole body has been written. A failed read or
                    // write therefore removes the partial file in the finally block.
                    boolean copied = false;
                    try {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        copied = true;
                    } finally {
                        out.close();
                        if (!copied) {
                            new File(directory, groupKey).delete();
                        }
                        in.close();
                    }
                    // Reached only when the copy finished. An exception skips this line and leaves
                    // stored false.
                    stored = true;
                }
            } finally {
                // Runs whatever the outcome, so the connection is always disconnected.
                connection.disconnect();
            }
        } catch (Exception e) {
            new StringBuilder("page group ").append(groupKey).append(" not downloaded: ").append(e);
        }
        // The observer is called outside the try, so an exception it throws is not caught here.
        if (stored) {
            observer.onPageLoaded(groupKey);
        } else {
            observer.onPageEvicted(groupKey);
        }
    }

    /**
     * @return the stored page group, or null
     */
    final PageData readPageGroup(String groupKey) {
        // Any failure, such as a missing file or a malformed number, gives null instead of an
        // exception.
        try {
            InputStream in = new FileInputStream(new File(directory, groupKey));
            try {
                return PageData.read(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public final List<String> getPageGroups() {
        List<String> groups = new ArrayList<String>();
        // list returns null when the folder does not exist or cannot be read, which leads to an
        // empty list.
        String[] names = directory.list();
        if (names != null) {
            for (String name : names) {
                groups.add(name);
            }
        }
        return groups;
    }

    public final long getPageGroupTime(String groupKey) {
        // File.lastModified gives 0 when the file does not exist.
        return new File(directory, groupKey).lastModified();
    }

    public final boolean canRemovePageGroup(String groupKey) {
        // false for a missing group or for a directory with that name.
        return new File(directory, groupKey).isFile();
    }

    public final void removePageGroup(String groupKey) {
        new File(directory, groupKey).delete();
    }

    public final long getStoredSize() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public final long readLastCleanupTime() {
        String time = preferences.getString("geomLastCleanupTime");
        // 0 when the time was never written. A stored value that is not a number throws
        // NumberFormatException.
        return time != null ? Long.parseLong(time) : 0L;
    }

    public final void writeLastCleanupTime(long time) {
        preferences.put("geomLastCleanupTime", String.valueOf(time));
    }
}
