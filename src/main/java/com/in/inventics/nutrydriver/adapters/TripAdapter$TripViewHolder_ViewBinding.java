/*
 * Attaches the five view fields of a TripAdapter.TripViewHolder to child views of an inflated trip
 * row, and clears them again on unbind. The constructor looks up each id inside the given source
 * view and casts it to the field's declared type. unbind nulls every field and the stored target,
 * so the holder's widgets can be released together.
 */
package com.in.inventics.nutrydriver.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class TripAdapter$TripViewHolder_ViewBinding implements Unbinder {
  private TripAdapter.TripViewHolder target;

  @UiThread
  public TripAdapter$TripViewHolder_ViewBinding(TripAdapter.TripViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.snLabel = Utils.findRequiredViewAsType(source, R.id.item_trip_sn, "field 'snLabel'", TextView.class);
    target.item_trip_scanned = Utils.findRequiredViewAsType(source, R.id.item_trip_scanned, "field 'item_trip_scanned'", TextView.class);
    target.item_trip_total = Utils.findRequiredViewAsType(source, R.id.item_trip_total, "field 'item_trip_total'", TextView.class);
    target.inCheckBox = Utils.findRequiredViewAsType(source, R.id.item_trip_present_check_box, "field 'inCheckBox'", CheckBox.class);
    target.outCheckbox = Utils.findRequiredViewAsType(source, R.id.item_trip_out_check_box, "field 'outCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripAdapter.TripViewHolder target = this.target;
    // target is nulled on the next line, so a second unbind call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snLabel = null;
    target.item_trip_scanned = null;
    target.item_trip_total = null;
    target.inCheckBox = null;
    target.outCheckbox = null;
  }
}
