/*
 * Builds built-in images on demand and caches them as encoded bytes.
 */
package com.here.android.mpa.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Built-in images. The blank tile, drawn where a tile has not arrived, is a plain light grey
 * square.
 */
public class ImageResources {

    private static byte[] blankTile;

    /**
     * Synchronized, so concurrent first calls build the tile only once. Every later call returns
     * the same array, which callers must not change.
     */
    public static synchronized byte[] getBlankTileImage() {
        if (blankTile == null) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0xEE, 0xEE, 0xEE));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            blankTile = out.toByteArray();
        }
        return blankTile;
    }
}
