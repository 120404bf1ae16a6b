/*
 * Connects the daily earnings holder's three public labels to their views in the row layout and
 * releases them on unbind. Each lookup is required, so a missing id or a view that is not a
 * TextView fails at construction with an exception naming the field.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class DailyTripEarningsViewHolder_ViewBinding implements Unbinder {
  private DailyTripEarningsViewHolder target;

  @UiThread
  public DailyTripEarningsViewHolder_ViewBinding(DailyTripEarningsViewHolder target, View source) {
    this.target = target;

    // The field names in the message strings appear in the failure text, which helps when the
    // layout and the holder drift apart.
    target.tripDateLabel = Utils.findRequiredViewAsType(source, R.id.daily_trip_date_label, "field 'tripDateLabel'", TextView.class);
    target.tripCountLabel = Utils.findRequiredViewAsType(source, R.id.daily_trip_count_label, "field 'tripCountLabel'", TextView.class);
    target.tripTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.daily_trip_total_amount_label, "field 'tripTotalAmountLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTripEarningsViewHolder target = this.target;
    // A cleared target means unbind already ran. Calling it again throws rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the labels lets the holder drop its references to the views.
    target.tripDateLabel = null;
    target.tripCountLabel = null;
    target.tripTotalAmountLabel = null;
  }
}
