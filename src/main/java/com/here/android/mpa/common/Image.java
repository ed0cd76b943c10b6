/*
 * Wraps an ImageData that holds the pixels: the setters load a bitmap or a resource into it, and
 * the size getters read from it. The static block runs when the class is first initialised. It
 * gives ImageData a factory that reads an Image's private data field, so internal code can reach
 * the ImageData behind any Image.
 */
package com.here.android.mpa.common;

import android.graphics.Bitmap;

import com.here.android.mpa.internal.ImageData;
import com.here.android.mpa.internal.ImplementationFactory;

import java.io.IOException;

/**
 * An image for map markers; the bytes are held by its {@link ImageData}.
 */
public class Image {

    public enum Type {
        UNKNOWN,
        BITMAP,
        PNG,
        JPEG
    }

    static {
        ImageData.setFactory(new ImplementationFactory<Image, ImageData>() {
            @Override
            public ImageData getImplementation(Image image) {
                return image.data;
            }
        });
    }

    /**
     * Created with each Image and never replaced, so the factory always returns the same object
     * for a given image.
     */
    private final ImageData data = new ImageData();

    public Image() {
    }

    public void setBitmap(Bitmap bitmap) {
        data.loadBitmap(bitmap);
    }

    public void setImageResource(int resource) throws IOException {
        data.loadResource(resource);
    }

    public long getWidth() {
        return data.getWidth();
    }

    public long getHeight() {
        return data.getHeight();
    }
}
