/*
 * Holds the bookkeeping for one cached file: its name, byte size, expiry and last-access time.
 * Both dates are copied on every get and set, so a caller changing a passed or returned Date never
 * alters the stored instant. toBytes flattens the entry into four modified-UTF strings in a fixed
 * order: name, expiry in epoch milliseconds, size, and last access in epoch milliseconds.
 */
package com.here.android.mpa.internal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class CacheEntry implements Serializable {
    private Date expiry;
    private Date lastAccess;
    private String fileName = null;
    private int size = 0;

    /**
     * Returns null if writing fails. The file name and both dates must be set first, because a
     * null one raises NullPointerException and neither catch handles it.
     */
    public byte[] toBytes() {
        byte[] byteArray;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeUTF(this.fileName);
            dataOutputStream.writeUTF(Long.toString(this.expiry.getTime()));
            dataOutputStream.writeUTF(Integer.toString(this.size));
            dataOutputStream.writeUTF(Long.toString(this.lastAccess.getTime()));
            // Flushing before toByteArray puts every written byte into the buffer.
            dataOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            byteArray = null;
        } catch (NumberFormatException e2) {
            byteArray = null;
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e3) {
                    Log.e(getClass().getName(), e3.getMessage(), e3);
                }
            }
        }
        return byteArray;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }

    public Date getExpiry() {
        if (this.expiry != null) {
            return new Date(this.expiry.getTime());
        }
        return null;
    }

    public void setExpiry(Date date) {
        // A null date clears the expiry, and getExpiry then returns null.
        this.expiry = date != null ? new Date(date.getTime()) : null;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int i) {
        this.size = i;
    }

    public Date getLastAccess() {
        if (this.lastAccess != null) {
            return new Date(this.lastAccess.getTime());
        }
        return null;
    }

    public void setLastAccess(Date date) {
        this.lastAccess = date != null ? new Date(date.getTime()) : null;
    }
}
