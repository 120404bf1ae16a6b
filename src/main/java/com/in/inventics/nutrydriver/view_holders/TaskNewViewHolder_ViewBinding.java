/*
 * Looks up the five labels of a new-request row, assigns them to a TaskNewViewHolder's fields, and
 * nulls them again on unbind. It runs when the holder's constructor calls ButterKnife.bind, so
 * every field is set before bindData uses it.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class TaskNewViewHolder_ViewBinding implements Unbinder {
  private TaskNewViewHolder target;

  @UiThread
  public TaskNewViewHolder_ViewBinding(TaskNewViewHolder target, View source) {
    this.target = target;

    target.idLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_id_label, "field 'idLabel'", TextView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_name_label, "field 'nameLabel'", TextView.class);
    target.addressLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_address_label, "field 'addressLabel'", TextView.class);
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_date_label, "field 'dateLabel'", TextView.class);
    // The lookup uses the id spelled exactly as the layout resource names it; if the layout's id
    // changes alone, this call throws at bind time.
    target.pendingLable = Utils.findRequiredViewAsType(source, R.id.pendingLable, "field 'pendingLable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskNewViewHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the holder's labels are null, so bindData must not be called on that holder
    // again.
    target.idLabel = null;
    target.nameLabel = null;
    target.addressLabel = null;
    target.dateLabel = null;
    target.pendingLable = null;
  }
}
