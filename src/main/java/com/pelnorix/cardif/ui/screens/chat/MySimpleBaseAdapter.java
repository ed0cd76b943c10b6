/*
 * Base RecyclerView adapter that keeps one list of items and leaves the row layout and holder type
 * to subclasses. onCreateViewHolder inflates getLayoutId() and passes whatever listener onClick
 * holds at that moment to getHolder, so setOnClick should come before rows are created.
 * onBindViewHolder stores the item as the row view's tag and then calls the holder's bind.
 */
package com.pelnorix.cardif.ui.screens.chat;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MySimpleBaseAdapter<T, VH extends BaseVH<T>> extends RecyclerView.Adapter<VH> {
  public static interface OnClickListener<T> {void click(T item);}
  protected List<T> items;
  protected OnClickListener<T> onClick;

  @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(getLayoutId(), parent, false);
    return getHolder(v, onClick);
  }

  @Override public void onBindViewHolder(VH holder, int position) {
    T item = getItem(position);
    holder.itemView.setTag(item);
    holder.bind(item);
  }

  /**
   * Throws if setItems has never been called, since items is still null.
   */
  public T getItem(int position) {
    return items.get(position);
  }

  /**
   * Returns the adapter's own list, so changing it directly bypasses notifyDataSetChanged.
   */
  public List<T> getItems() {
    return items != null ? items : Collections.<T>emptyList();
  }

  @Override public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  protected abstract VH getHolder(View itemView, OnClickListener<T> onClick);
  protected abstract @LayoutRes int getLayoutId();

  public void setOnClick(OnClickListener<T> onClick) {
    this.onClick = onClick;
  }

  public void setItems(List<T> items) {
    setItems(items, true);
  }

  /**
   * With clear false and a list already present, the new items are appended: [a, b] plus [c] gives
   * [a, b, c]. Otherwise, including the first call, newItems is copied into a fresh ArrayList, so
   * later changes to the caller's list do not show here.
   */
  public void setItems(List<T> newItems, boolean clear) {
    if (!clear && items != null) {
      items.addAll(newItems);
    } else {
      items = new ArrayList<>(newItems);
    }
    notifyDataSetChanged();
  }

  public boolean isEmpty(){
    return getItemCount() == 0;
  }
}
