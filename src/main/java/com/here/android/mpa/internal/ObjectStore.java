/*
 * Saves a Hashtable to, and loads an object from, a file in the app's files directory using Java
 * serialization. Both are synchronized on the store, so one instance never writes and reads a file
 * at the same time, and failures are logged instead of thrown.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * Keeps serializable objects in files of the app's private storage.
 */
public class ObjectStore {

    private final File dir;

    public ObjectStore(Context context) {
        this.dir = context.getFilesDir();
    }

    public void save(Hashtable table, String name) {
        saveObject(table, name);
    }

    public Object load(String name) {
        return loadObject(name);
    }

    public synchronized void saveObject(Hashtable table, String name) {
        // The file is created or overwritten; try-with-resources closes the stream even when
        // writing fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(table);
        } catch (Exception e) {
            Log.e("ObjectStore", "cannot save " + name + ": " + e.getMessage());
        }
    }

    /** Null when the file is missing or unreadable. */
    public synchronized Object loadObject(String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The caller gets a plain Object and must cast it; a file holding another type still
            // loads.
            return in.readObject();
        } catch (Exception e) {
            Log.e("ObjectStore", "cannot load " + name + ": " + e.getMessage());
            return null;
        }
    }
}
