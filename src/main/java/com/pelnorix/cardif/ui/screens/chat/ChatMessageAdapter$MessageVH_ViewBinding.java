/*
 * Connects one chat message row holder to its views. The constructor reads the bubble, avatar,
 * text, image and date views from the row view into the holder's fields, failing on a view of the
 * wrong type, and unbind nulls them again. No click bindings are made here, so unbind has no
 * listeners to remove.
 */
package com.pelnorix.cardif.ui.screens.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;

/**
 * ButterKnife binding for ChatMessageAdapter.MessageVH. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class ChatMessageAdapter$MessageVH_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the binding as cleared.
   */
  private ChatMessageAdapter.MessageVH target;

  @UiThread
  public ChatMessageAdapter$MessageVH_ViewBinding(final ChatMessageAdapter.MessageVH target, View source) {
    this.target = target;

    target.bubble = Utils.findRequiredViewAsType(source, R.id.chat_message_item_bubble, "field 'bubble'", LinearLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.chat_message_item_avatar, "field 'avatar'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.chat_message_item_text, "field 'text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.chat_message_item_image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.chat_message_item_date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageAdapter.MessageVH target = this.target;
    // Unbinding twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubble = null;
    target.avatar = null;
    target.text = null;
    target.image = null;
    target.date = null;
  }
}
