package com.pelnorix.cardif.ui.screens.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder that shows one item of type T.
 */
public abstract class BaseVH<T> extends RecyclerView.ViewHolder {

    public BaseVH(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
