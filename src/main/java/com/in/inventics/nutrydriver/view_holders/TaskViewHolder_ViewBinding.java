/*
 * Binds the six TextViews of a task row to a TaskViewHolder when the holder's constructor calls
 * ButterKnife.bind, and clears them on unbind. Each lookup goes through ButterKnife's
 * required-view check. A layout missing any of the six ids, or holding a non-TextView under one,
 * therefore fails while the holder is built rather than later in bindData.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class TaskViewHolder_ViewBinding implements Unbinder {
  private TaskViewHolder target;

  @UiThread
  public TaskViewHolder_ViewBinding(TaskViewHolder target, View source) {
    this.target = target;

    // The quoted field name in each lookup names the holder field in the exception thrown when the
    // view is missing or of the wrong type.
    target.taskNameLabel = Utils.findRequiredViewAsType(source, R.id.task_row_name_label, "field 'taskNameLabel'", TextView.class);
    target.dateTimeLabel = Utils.findRequiredViewAsType(source, R.id.task_row_date_time_label, "field 'dateTimeLabel'", TextView.class);
    target.locationLabel = Utils.findRequiredViewAsType(source, R.id.task_row_location_label, "field 'locationLabel'", TextView.class);
    target.hubNameLabel = Utils.findRequiredViewAsType(source, R.id.task_row_hub_label, "field 'hubNameLabel'", TextView.class);
    target.taskStatusLabel = Utils.findRequiredViewAsType(source, R.id.task_row_status_label, "field 'taskStatusLabel'", TextView.class);
    target.taskNumberLabel = Utils.findRequiredViewAsType(source, R.id.task_row_task_number_label, "field 'taskNumberLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound label is nulled, so the holder no longer references the row's views after
    // unbind.
    target.taskNameLabel = null;
    target.dateTimeLabel = null;
    target.locationLabel = null;
    target.hubNameLabel = null;
    target.taskStatusLabel = null;
    target.taskNumberLabel = null;
  }
}
