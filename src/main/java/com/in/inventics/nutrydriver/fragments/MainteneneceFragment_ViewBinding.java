/*
 * Binds MainteneneceFragment's add button and list fields from its view, failing at once through
 * findRequiredViewAsType when either id is missing or has the wrong view type, and sets both
 * fields back to null on unbind.
 */
package com.in.inventics.nutrydriver.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class MainteneneceFragment_ViewBinding implements Unbinder {
  private MainteneneceFragment target;

  @UiThread
  public MainteneneceFragment_ViewBinding(MainteneneceFragment target, View source) {
    this.target = target;

    target.bt_plus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'bt_plus'", FloatingActionButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.maintenance_status_ist_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainteneneceFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_plus = null;
    target.recyclerView = null;
  }
}
