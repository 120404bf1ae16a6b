/*
 * Connects the maintenance holder's three labels and status icon to their views in the row layout
 * and releases them on unbind. Every lookup is required, so a missing view or one of the wrong
 * type makes construction throw with the field named in the message. Construction must happen
 * before bindData, since every field bindData uses is assigned only here.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class MaintenanceViewHolder_ViewBinding implements Unbinder {
  private MaintenanceViewHolder target;

  @UiThread
  public MaintenanceViewHolder_ViewBinding(MaintenanceViewHolder target, View source) {
    this.target = target;

    target.lable = Utils.findRequiredViewAsType(source, R.id.task_row_task_number_label, "field 'lable'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.task_row_name_label, "field 'note'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.task_row_hub_label, "field 'date'", TextView.class);
    // The status icon is looked up as an ImageView, unlike the three TextView labels.
    target.icon_status = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'icon_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceViewHolder target = this.target;
    // Unbind may run only once, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lable = null;
    target.note = null;
    target.date = null;
    target.icon_status = null;
  }
}
