/*
 * Connects the chat holder's two label fields to their views in the row layout and clears them
 * again on unbind. Each lookup is required, so a missing view or one of the wrong type fails at
 * construction with a message naming the field.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class ChatViewHolder_ViewBinding implements Unbinder {
  private ChatViewHolder target;

  @UiThread
  public ChatViewHolder_ViewBinding(ChatViewHolder target, View source) {
    this.target = target;

    target.messageLabel = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageLabel'", TextView.class);
    target.timeStampLabel = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timeStampLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatViewHolder target = this.target;
    // The target is dropped on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageLabel = null;
    target.timeStampLabel = null;
  }
}
