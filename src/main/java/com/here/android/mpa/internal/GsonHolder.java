/*
 * Holds one shared Gson instance that parses and writes the search JSON models; the instance is
 * built on the first getInstance call. Its builder registers an instance creator for six media
 * page and item types, so Gson builds those objects through their no-argument constructors.
 * fromJson and toJson both lock the holder, so only one conversion runs at a time.
 * SearchRequest.parseResult reaches it through getInstance for each response type it parses.
 */
package com.here.android.mpa.internal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public final class GsonHolder {
    /**
     * Volatile so a thread that reads it outside the lock in getInstance still sees a fully built
     * holder once another thread has published it.
     */
    private static volatile GsonHolder instance;
    private Gson gson;

    /**
     * Returns the same holder on every call after the first; the second null check under the class
     * lock keeps two racing first calls from building two holders.
     */
    public synchronized static GsonHolder getInstance() {
        if (instance == null) {
            synchronized (GsonHolder.class) {
                if (instance == null) {
                    instance = new GsonHolder();
                }
            }
        }
        return instance;
    }

    private GsonHolder() {
        gson = new GsonBuilder()
                .registerTypeAdapter(EditorialCollectionPage.class,
                        new EditorialCollectionCreator())
                .registerTypeAdapter(ImageCollectionPage.class,
                        new ImageCollectionCreator())
                .registerTypeAdapter(ReviewCollectionPage.class,
                        new ReviewCollectionCreator())
                .registerTypeAdapter(EditorialMediaItem.class,
                        new EditorialMediaItemCreator())
                .registerTypeAdapter(ImageMediaItem.class,
                        new ImageMediaItemCreator())
                .registerTypeAdapter(ReviewMediaItem.class,
                        new ReviewMediaItemCreator())
                .create();
    }

    /**
     * Deserializes data into clazz using the registered creators; it locks the holder, so
     * concurrent callers wait their turn.
     */
    public synchronized <T> T fromJson(String data, Class<T> clazz) {
        return gson.fromJson(data, clazz);
    }

    public synchronized String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Each creator ignores the requested Type and returns a fresh object from the class's
     * no-argument constructor, which for ReviewCollectionPage fixes the media type to REVIEW
     * before Gson fills the fields.
     */
    static class EditorialCollectionCreator implements InstanceCreator {
        @Override
        public Object createInstance(Type type) {
            return createEditorialCollection(type);
        }

        public EditorialCollectionPage createEditorialCollection(Type type) {
            return new EditorialCollectionPage();
        }
    }

    static class ImageCollectionCreator implements InstanceCreator {
        @Override
        public Object createInstance(Type type) {
            return createImageCollection(type);
        }

        public ImageCollectionPage createImageCollection(Type type) {
            return new ImageCollectionPage();
        }
    }

    static class ReviewCollectionCreator implements InstanceCreator {
        @Override
        public Object createInstance(Type type) {
            return createReviewCollection(type);
        }

        public ReviewCollectionPage createReviewCollection(Type type) {
            return new ReviewCollectionPage();
        }
    }

    static class EditorialMediaItemCreator implements InstanceCreator {
        @Override
        public Object createInstance(Type type) {
            return createEditorialMediaItem(type);
        }

        public EditorialMediaItem createEditorialMediaItem(Type type) {
            return new EditorialMediaItem();
        }
    }

    static class ImageMediaItemCreator implements InstanceCreator {
        @Override
        public Object createInstance(Type type) {
            return createImageMediaItem(type);
        }

        public ImageMediaItem createImageMediaItem(Type type) {
            return new ImageMediaItem();
        }
    }

    static class ReviewMediaItemCreator implements InstanceCreator {
        @Override
        public Object createInstance(Type type) {
            return createReviewMediaItem(type);
        }

        public ReviewMediaItem createReviewMediaItem(Type type) {
            return new ReviewMediaItem();
        }
    }

}
