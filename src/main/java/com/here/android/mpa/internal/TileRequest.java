/*
 * Downloads one tile: the request registers itself as its own callback, buffers the response bytes
 * in onResponse, then in onComplete hands itself to the listener, which reads the bytes with
 * getData. release and onCancelled drop both the listener and the bytes, so a later completion
 * reaches no one.
 */
package com.here.android.mpa.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Download of one tile image, handed to {@link RequestManager}; the bytes go to its listener.
 */
public class TileRequest extends NetworkRequest implements TileCallback {

    private RequestCallback listener;
    private byte[] data;

    public TileRequest(URL url, String tag) {
        super(url, tag);
        setCallback(this);
    }

    public synchronized void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // Reads until read returns 0 or -1; a read error leaves data null.
            for (int n; (n = inputStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            data = null;
        }
    }

    @Override
    public void onComplete(NetworkRequest request) {
        RequestCallback target;
        // The listener is read under the lock but called outside it, so the callback never runs
        // while this object's lock is held.
        synchronized (this) {
            target = listener;
        }
        if (target != null) {
            target.onRequestComplete(this);
        }
    }

    public void onCancelled() {
        release();
    }

    public synchronized void release() {
        listener = null;
        data = null;
    }
}
