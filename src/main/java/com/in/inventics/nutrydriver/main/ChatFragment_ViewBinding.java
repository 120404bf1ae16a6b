/*
 * Looks up ChatFragment's bound views in the given root and assigns them to its fields; a missing
 * or wrongly typed view fails at once through Utils. Clicks on the send button go through a
 * debouncing listener to doSendChat. unbind clears the fields and the click listener and may run
 * only once.
 */
package com.in.inventics.nutrydriver.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Keeps the send button so unbind can remove its click listener.
   */
  private View view2131296344;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'chatListView'", ListView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.conversation_send_button, "field 'sendButton' and method 'doSendChat'");
    target.sendButton = Utils.castView(view, R.id.conversation_send_button, "field 'sendButton'", FloatingActionButton.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSendChat();
      }
    });
    target.enterMessage = Utils.findRequiredViewAsType(source, R.id.conversation_enter_a_message, "field 'enterMessage'", EditText.class);
    target.emptyChatLabel = Utils.findRequiredViewAsType(source, R.id.empty_chat_label, "field 'emptyChatLabel'", TextView.class);
    target.chatProgressBar = Utils.findRequiredViewAsType(source, R.id.chat_progress_bar, "field 'chatProgressBar'", ProgressBar.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.conversation_type_layout, "field 'typeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatListView = null;
    target.sendButton = null;
    target.enterMessage = null;
    target.emptyChatLabel = null;
    target.chatProgressBar = null;
    target.typeLayout = null;

    // Removing the listener drops the reference from the view back to the fragment.
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
