/*
 * Base for the list adapters: getView is final and sends each row through newView only when no
 * recycled view is offered, then always through bindView with the item from getItem. Ids are the
 * row positions, so an item's id changes when it moves to another index.
 */
package com.pelnorix.cardif.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter that splits getView into creating a row (newView) and filling it (bindView), so
 * subclasses never deal with recycling themselves.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;

    public BindableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        // Position as id means no stable ids; a row keeps its id only while it stays at the same
        // index.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // A recycled row is reused as it is; only a missing one is created.
        if (view == null) {
            view = newView(inflater, position, container);
            // newView must return a view; a null fails here, before bindView would receive it.
            if (view == null) {
                throw new IllegalStateException("newView result must not be null.");
            }
        }
        // Binding runs for recycled and new rows alike, so bindView must set every field of the
        // row, or old values from a recycled row stay visible.
        bindView(getItem(position), position, view);
        return view;
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);
}
