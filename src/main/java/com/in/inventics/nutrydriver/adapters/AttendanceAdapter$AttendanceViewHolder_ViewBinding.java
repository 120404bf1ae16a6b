/*
 * Fills an attendance row holder's label field from the inflated row in the constructor and
 * empties it again in unbind. Unbind works only once, because it drops its reference to the
 * holder.
 */
package com.in.inventics.nutrydriver.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class AttendanceAdapter$AttendanceViewHolder_ViewBinding implements Unbinder {
  private AttendanceAdapter.AttendanceViewHolder target;

  @UiThread
  public AttendanceAdapter$AttendanceViewHolder_ViewBinding(AttendanceAdapter.AttendanceViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not a TextView, so a layout
    // mismatch shows up as soon as the row is created.
    target.rowDateTimeLabel = Utils.findRequiredViewAsType(source, R.id.attendance_row_date_time_label, "field 'rowDateTimeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceAdapter.AttendanceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowDateTimeLabel = null;
  }
}
