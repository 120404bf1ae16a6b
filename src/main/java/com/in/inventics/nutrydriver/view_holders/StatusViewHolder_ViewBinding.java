/*
 * Wires a StatusViewHolder to its row. It looks up the color swatch image, the label and the root
 * layout in the given view, resolves four colors from that view's context, and assigns all of them
 * to the holder's fields. unbind later drops the view references. The binding needs the layout to
 * contain all three ids with the listed view types.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class StatusViewHolder_ViewBinding implements Unbinder {
  private StatusViewHolder target;

  @UiThread
  public StatusViewHolder_ViewBinding(StatusViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a mismatched layout
    // fails while the holder is built, not later in bindData.
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.status_row_color_image_view, "field 'statusImageView'", ImageView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.status_row_label, "field 'statusLabel'", TextView.class);
    target.statusRootView = Utils.findRequiredViewAsType(source, R.id.status_root_view, "field 'statusRootView'", LinearLayout.class);
    Context context = source.getContext();
    target.gunMetalColor = ContextCompat.getColor(context, R.color.gunmetal);
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    // The transparent color comes from the platform's android.R, not from the app's own resources.
    target.transparentColor = ContextCompat.getColor(context, android.R.color.transparent);
    target.blueLightColor = ContextCompat.getColor(context, R.color.blue_light);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusViewHolder target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusImageView = null;
    target.statusLabel = null;
    target.statusRootView = null;
  }
}
