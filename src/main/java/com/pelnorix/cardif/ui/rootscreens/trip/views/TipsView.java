/*
 * Shows a list of tip strings under an expand icon. bind builds a fresh TipsAdapter over the given
 * list and attaches it to the ListView. update only swaps the icon between expand-less and
 * expand-more and leaves the list alone. Rows are inflated from the tips_item layout, and the
 * adapter casts each one to TipsItemView.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.BindableAdapter;

import java.util.ArrayList;
import java.util.List;

public class TipsView extends LinearLayout {

  public TipsAdapter adapter;
  @BindView(R.id.tips_view_icon_ex)
  ImageView icon;

  @BindView(R.id.tips_view_list)
  ListView tips;

  public TipsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void bind(List<String> items) {

    // The adapter keeps the caller's list itself, so later edits to that list appear after another
    // data-change notice.
    adapter = new TipsAdapter(getContext(), items);
    tips.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  public void update(boolean isExpand) {

    icon.setImageResource(isExpand ? R.drawable.ic_expand_less_white_24dp : R.drawable.ic_expand_more_white_24dp);
  }

  public class TipsAdapter extends BindableAdapter<String> {

    List<String> items = new ArrayList<>();

    TipsAdapter(Context context, List<String> items) {
      super(context);
      this.items = items;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public String getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
      return inflater.inflate(R.layout.tips_item, container, false);
    }

    @Override
    public void bindView(String item, int position, View view) {

      // Connector lines join neighbouring rows: with three tips, row 0 has only the bottom line,
      // row 1 has both and row 2 has only the top; a single tip shows neither.
      boolean isTop = position != 0;
      boolean isBottom = position != items.size() - 1;

      ((TipsItemView) view).bind(item, isTop, isBottom);
    }
  }
}
