/*
 * Connects a TaskStudentAttendanceActivity to its layout by looking up eight views into the
 * activity's fields and routing debounced clicks on two views to the activity's
 * implementClickEvent. unbind nulls those fields, detaches both listeners, and throws if it is
 * called a second time.
 */
package com.in.inventics.nutrydriver.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class TaskStudentAttendanceActivity_ViewBinding implements Unbinder {
  private TaskStudentAttendanceActivity target;

  /**
   * The scan image, kept so unbind can detach its listener; the next field holds the navigate
   * view, for which this binding keeps the only reference.
   */
  private View view2131296422;

  private View view2131296435;

  @UiThread
  public TaskStudentAttendanceActivity_ViewBinding(TaskStudentAttendanceActivity target) {
    // Searches from the window's decor view, so it must be used after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskStudentAttendanceActivity_ViewBinding(final TaskStudentAttendanceActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing; the untyped view is kept so it can be
    // cast into imgScan and also receive the listener.
    view = Utils.findRequiredView(source, R.id.imgQrCodeScane, "field 'imgScan' and method 'implementClickEvent'");
    target.imgScan = Utils.castView(view, R.id.imgQrCodeScane, "field 'imgScan'", ImageView.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    target.onlineOfflineSwitch = Utils.findRequiredViewAsType(source, R.id.online_offline_mode_switch, "field 'onlineOfflineSwitch'", SwitchCompat.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.trip_list_view, "field 'listView'", ListView.class);
    target.tripLayout = Utils.findRequiredViewAsType(source, R.id.attendance_trip_layout, "field 'tripLayout'", RelativeLayout.class);
    target.tripButtonLabel = Utils.findRequiredViewAsType(source, R.id.attendance_trip_button_label, "field 'tripButtonLabel'", TextView.class);
    target.tripSeekbar = Utils.findRequiredViewAsType(source, R.id.attendance_trip_seekbar, "field 'tripSeekbar'", SeekBar.class);
    target.pickupDropLocationLabel = Utils.findRequiredViewAsType(source, R.id.txt_pickup_drop_location, "field 'pickupDropLocationLabel'", TextView.class);
    target.currentStopLabel = Utils.findRequiredViewAsType(source, R.id.txt_current_stop_label, "field 'currentStopLabel'", TextView.class);
    // The navigate view is bound for clicks only and has no activity field, so view2131296435 is
    // the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.iv_navigate_button, "method 'implementClickEvent'");
    view2131296435 = view;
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
    TaskStudentAttendanceActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.onlineOfflineSwitch = null;
    target.listView = null;
    target.tripLayout = null;
    target.tripButtonLabel = null;
    target.tripSeekbar = null;
    target.pickupDropLocationLabel = null;
    target.currentStopLabel = null;

    // Detaching the listeners drops the references they capture to the activity.
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
  }
}
