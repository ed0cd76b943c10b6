/*
 * A linear layout that shows a message text and, only when a callback is supplied, a refresh
 * button that calls it. Its child views are bound after inflation, and every bind overload ends in
 * bind(String, Callback).
 */
package com.pelnorix.cardif.ui.common;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnorix.cardif.R;

public class MessageView extends LinearLayout {

    public interface Callback{
        void refresh();
    }

    @BindView(R.id.message_view_text)
    TextView message;
    @BindView(R.id.message_view_refresh)
    AppCompatButton refresh;
    @Nullable
    private Callback callback;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so binding here fills message and
        // refresh; any bind call made before this point would find null fields.
        ButterKnife.bind(this);
    }

    public void bind(String text) {
        bind(text, null);
    }

    public void bind(@StringRes int text) {
        bind(getResources().getString(text), null);
    }

    /**
     * Each call replaces the stored callback, so a text-only bind also clears an earlier callback
     * and hides the button.
     */
    public void bind(String text, @Nullable Callback callback){
        message.setText(text);
        this.callback = callback;
        refresh.setVisibility(callback == null ? GONE : VISIBLE);
    }

    public void bind(@StringRes int text, @Nullable Callback callback){
        bind(getResources().getString(text), callback);
    }

    /**
     * The colour is applied before the text and the other overloads never reset it, so it carries
     * over to later binds.
     */
    public void bind(@StringRes int text, @Nullable Callback callback, @ColorRes int color){
        message.setTextColor(getResources().getColor(color));
        bind(getResources().getString(text), callback);
    }

    @OnClick(R.id.message_view_refresh)
    void clickRefresh(){
        if(callback != null){
            callback.refresh();
        }
    }
}
