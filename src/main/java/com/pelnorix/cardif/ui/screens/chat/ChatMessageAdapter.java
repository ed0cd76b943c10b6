/*
 * Turns ChatMessage items into chat rows. The base adapter gets the row layout and a factory for
 * MessageVH, and each holder lays out one post by its sender and content type. Row clicks go back
 * to the listener passed in when the holder is created, and getLastId reads the newest id from the
 * end of the list.
 */
package com.pelnorix.cardif.ui.screens.chat;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.entity.ChatMessageType;
import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.models.ChatMessage;
import com.squareup.picasso.Picasso;

/**
 * The chat's posts, oldest first. Own posts are drawn on the right; an image post shows the
 * picture, a document or survey post its text, and a click on any post goes to the listener.
 */
public class ChatMessageAdapter extends MySimpleBaseAdapter<ChatMessage, BaseVH<ChatMessage>> {

    public ChatMessageAdapter() {
        App.component().inject(this);
    }

    @Override
    protected BaseVH<ChatMessage> getHolder(View itemView, OnClickListener<ChatMessage> onClick) {
        return new MessageVH(itemView, onClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item;
    }

    /**
     * Id of the newest post, or 0 when the list is empty.
     */
    public long getLastId() {
        // Reads the last item instead of scanning for the largest id, so it depends on the list
        // being oldest first; for ids 5, 7, 9 it returns 9.
        return isEmpty() ? 0 : getItem(getItemCount() - 1).getId();
    }

    static class MessageVH extends BaseVH<ChatMessage> {
        @BindView(R.id.chat_message_item_bubble) LinearLayout bubble;
        @BindView(R.id.chat_message_item_avatar) ImageView avatar;
        @BindView(R.id.chat_message_item_text) TextView text;
        @BindView(R.id.chat_message_item_image) ImageView image;
        @BindView(R.id.chat_message_item_date) TextView date;

        MessageVH(View itemView, OnClickListener<ChatMessage> onClick) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // A row with no tag or no listener drops the click. The tag is cast to
                // ChatMessage, so nothing of another type may be stored there.
                if (onClick != null && v.getTag() != null) {
                    onClick.click((ChatMessage) v.getTag());
                }
            });
        }

        /**
         * Holders are reused, so every branch below sets both visibilities and the date, and
         * nothing from the previously bound post stays on screen.
         */
        @Override
        public void bind(ChatMessage item) {
            ((LinearLayout) itemView).setGravity(item.isFromMe() ? Gravity.END : Gravity.START);
            avatar.setVisibility(item.isFromMe() ? View.GONE : View.VISIBLE);
            if (!item.isFromMe()) {
                // A null or empty URL shows the default avatar directly. Otherwise Picasso loads
                // the URL and shows the same drawable as a placeholder while it fetches.
                if (TextUtils.isEmpty(item.getAvatarUrl())) {
                    avatar.setImageResource(R.drawable.ic_ava_2);
                } else {
                    Picasso.with(avatar.getContext()).load(item.getAvatarUrl()).placeholder(R.drawable.ic_ava_2).into(avatar);
                }
            }

            // For an IMAGE post the text field holds the picture's URL. An IMAGE post with empty
            // text falls through to the text branch and shows an empty text view.
            if (item.getContentType() == ChatMessageType.IMAGE && !TextUtils.isEmpty(item.getText())) {
                image.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                Picasso.with(image.getContext()).load(item.getText()).into(image);
            } else {
                image.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                text.setText(item.getText());
            }
            // A null date clears the field, so a reused row does not keep the earlier post's time.
            date.setText(item.getDate() == null ? "" : DateUtils.time(item.getDate()));
        }
    }
}
