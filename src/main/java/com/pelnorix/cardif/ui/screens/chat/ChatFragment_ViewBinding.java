/*
 * Connects a ChatFragment to its layout. The constructor reads the refresh layout, list, input,
 * smoke and message views from the source view into the fragment's fields. It also sets debounced
 * click listeners that call clickSend, clickAttachImage and clickAttachDocument. unbind nulls
 * those fields and removes the three listeners, and it may run only once.
 */
package com.pelnorix.cardif.ui.screens.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;

/**
 * ButterKnife binding for ChatFragment. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the binding as cleared.
   */
  private ChatFragment target;

  /**
   * The send button, kept so unbind can detach its listener.
   */
  private View view2131165571;

  /**
   * The attach-image button, kept for the same reason.
   */
  private View view2131165568;

  /**
   * The attach-document button, kept for the same reason.
   */
  private View view2131165569;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_view_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.chat_view_list, "field 'list'", RecyclerView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.chat_view_input, "field 'input'", EditText.class);
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
    view = Utils.findRequiredView(source, R.id.chat_view_send, "method 'clickSend'");
    view2131165571 = view;
    // Each button's clicks go through a debouncing listener, so clicks in quick succession reach
    // the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_view_attach_image, "method 'clickAttachImage'");
    view2131165568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAttachImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_view_attach_document, "method 'clickAttachDocument'");
    view2131165569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAttachDocument();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.list = null;
    target.input = null;
    target.smoke = null;
    target.messageView = null;

    // Removing each listener drops the anonymous class's reference to the fragment.
    view2131165571.setOnClickListener(null);
    view2131165571 = null;

    view2131165568.setOnClickListener(null);
    view2131165568 = null;

    view2131165569.setOnClickListener(null);
    view2131165569 = null;
  }
}
