/*
 * LinearLayout row with a title, an optional subtitle and an arrow image, whose children come from
 * its inflated layout. ButterKnife binds the three fields when inflation finishes, so either bind
 * method works only after onFinishInflate has run.
 */
package com.pelnorix.cardif.ui.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;

public class TIView extends LinearLayout {

    @BindView(R.id.ti_text)
    TextView text;

    @BindView(R.id.ti_sub_text)
    TextView subText;

    @BindView(R.id.ti_arrow)
    ImageView arrow;

    public TIView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here rather than in the constructor because children declared in XML
        // exist only once inflation finishes.
        ButterKnife.bind(this);
    }

    /**
     * Shows the row with a title only and hides the subtitle. The arrow is left as it was, so a
     * row first bound with a subtitle keeps the ic_arr image and its top padding.
     */
    public void bind(String title, View.OnClickListener listener) {
        setVisibility(VISIBLE);
        text.setText(title);
        subText.setVisibility(View.GONE);
        setOnClickListener(listener);
    }

    /**
     * Shows the subtitle again, even after the other bind hid it.
     */
    public void bind(String title, String subTitle, View.OnClickListener listener) {
        setVisibility(VISIBLE);
        text.setText(title);
        subText.setText(subTitle);
        subText.setVisibility(View.VISIBLE);
        arrow.setImageResource(R.drawable.ic_arr);
        arrow.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.ti_view_image_padding_top), 0, 0);
        setOnClickListener(listener);
    }
}
