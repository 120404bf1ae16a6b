/*
 * Finds the weekly_spinner_label TextView in a spinner row and assigns it to the holder's
 * weeklyLabel field. unbind clears that field and the target, and a second call throws
 * IllegalStateException.
 */
package com.in.inventics.nutrydriver.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class WeeklySpinnerAdapter$SpinnerWeeklyViewHolder_ViewBinding implements Unbinder {
  private WeeklySpinnerAdapter.SpinnerWeeklyViewHolder target;

  @UiThread
  public WeeklySpinnerAdapter$SpinnerWeeklyViewHolder_ViewBinding(WeeklySpinnerAdapter.SpinnerWeeklyViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or if that view is not a TextView.
    target.weeklyLabel = Utils.findRequiredViewAsType(source, R.id.weekly_spinner_label, "field 'weeklyLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklySpinnerAdapter.SpinnerWeeklyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weeklyLabel = null;
  }
}
