/*
 * One row of the tips list: bind sets the tip text and shows or hides the top and bottom connector
 * lines according to the two flags.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;

public class TipsItemView extends LinearLayout {

  @BindView(R.id.tips_item_view_top_line)
  View topLine;

  @BindView(R.id.tips_item_view_bottom_line)
  View bottomLine;

  @BindView(R.id.tips_item_view_text)
  TextView text;

  public TipsItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void bind(String item, boolean isTop, boolean isBottom) {

    // INVISIBLE rather than GONE keeps the space each line occupies in the layout when the line is
    // not drawn.
    topLine.setVisibility(isTop ? View.VISIBLE : View.INVISIBLE);
    bottomLine.setVisibility(isBottom ? View.VISIBLE : View.INVISIBLE);
    text.setText(item);
  }
}
