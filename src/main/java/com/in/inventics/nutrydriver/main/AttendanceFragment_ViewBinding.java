/*
 * Connects AttendanceFragment to an inflated layout: the constructor finds four views in source by
 * id and reads a string array and a string from the resources of source's context, storing all six
 * in the fragment's fields. unbind later nulls only the four view fields, so the fragment keeps no
 * reference to a destroyed view.
 */
package com.in.inventics.nutrydriver.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

/**
 * Butter Knife binding: fills AttendanceFragment's view fields, the months array and the no
 * internet message. unbind clears the views.
 */
public class AttendanceFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  private AttendanceFragment target;

  @UiThread
  public AttendanceFragment_ViewBinding(AttendanceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.attendance_list_view, "field 'listView'", ListView.class);
    target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.attendance_months_spinner, "field 'monthSpinner'", Spinner.class);
    target.emptyListLabel = Utils.findRequiredViewAsType(source, R.id.empty_list_label, "field 'emptyListLabel'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resource values are read once here and, unlike the views, are not reset by unbind.
    target.monthsArray = res.getStringArray(R.array.months_array);
    target.noInternetMessage = res.getString(R.string.no_internet_connection);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call throws at the check above.
    this.target = null;

    target.listView = null;
    target.monthSpinner = null;
    target.emptyListLabel = null;
    target.progressBar = null;
  }
}
