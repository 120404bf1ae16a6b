/*
 * Binds StatusesFragment to its layout and resources. It finds the status list, routes that list's
 * item clicks to the fragment's onItemClick with only the row position, and loads the status
 * names, colors and no-internet text. unbind clears the field and the click listener, and may run
 * only once.
 */
package com.in.inventics.nutrydriver.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class StatusesFragment_ViewBinding implements Unbinder {
  private StatusesFragment target;

  /**
   * Keeps the view so unbind can remove its listener after the fragment's field has been cleared.
   */
  private View statusListView;

  @UiThread
  public StatusesFragment_ViewBinding(final StatusesFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.status_list_view, "field 'statusListView' and method 'onItemClick'");
    target.statusListView = Utils.castView(view, R.id.status_list_view, "field 'statusListView'", ListView.class);
    statusListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the parent view, row view and id are dropped.
        target.onItemClick(p2);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.statusArray = res.getStringArray(R.array.status_array);
    target.statusColorArray = res.getIntArray(R.array.status_color_array);
    target.noInternetConnection = res.getString(R.string.no_internet_connection);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusesFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusListView = null;

    ((AdapterView<?>) statusListView).setOnItemClickListener(null);
    statusListView = null;
  }
}
