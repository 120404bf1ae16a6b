/*
 * Binds a StartEndTripDialogFragment's title, meter-reading input, image, start-reading label and
 * instructions fields to views found in a source view, and sends clicks on both the submit and
 * cancel buttons to the fragment's implementClickEvent. The constructor throws if any required
 * view is missing. It keeps both button views so unbind can later detach their listeners and null
 * every field it set.
 */
package com.in.inventics.nutrydriver.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class StartEndTripDialogFragment_ViewBinding implements Unbinder {
  private StartEndTripDialogFragment target;

  /**
   * Holds the submit button so unbind can remove its listener.
   */
  private View view2131755122;

  /**
   * Holds the cancel button for the same reason.
   */
  private View view2131755123;

  @UiThread
  public StartEndTripDialogFragment_ViewBinding(final StartEndTripDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.trip_dialog_label, "field 'dialogTitle'", TextView.class);
    target.enterMeterReading = Utils.findRequiredViewAsType(source, R.id.trip_meter_reading_input, "field 'enterMeterReading'", EditText.class);
    target.meterReadingImageView = Utils.findRequiredViewAsType(source, R.id.trip_meter_reading_image_view, "field 'meterReadingImageView'", ImageView.class);
    target.startMeterReadingLabel = Utils.findRequiredViewAsType(source, R.id.trip_dialog_start_trip_meter_reading_label, "field 'startMeterReadingLabel'", TextView.class);
    target.instructions = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trip_dialog_submit_button, "method 'implementClickEvent'");
    view2131755122 = view;
    // DebouncingOnClickListener lets a rapid double tap reach doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trip_dialog_cancel_button, "method 'implementClickEvent'");
    view2131755123 = view;
    // Both buttons share one handler, so implementClickEvent must tell them apart by the view it
    // is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartEndTripDialogFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.enterMeterReading = null;
    target.meterReadingImageView = null;
    target.startMeterReadingLabel = null;
    target.instructions = null;

    // Removing the listeners drops the anonymous listeners' hold on the fragment.
    view2131755122.setOnClickListener(null);
    view2131755122 = null;
    view2131755123.setOnClickListener(null);
    view2131755123 = null;
  }
}
