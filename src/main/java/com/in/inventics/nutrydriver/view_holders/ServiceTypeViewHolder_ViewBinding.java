/*
 * Injects the three row labels and two resolved colors into a ServiceTypeViewHolder, and later
 * releases the label references. ButterKnife.bind finds this class from the holder's class name,
 * so this constructor runs inside the holder's constructor before bindData can run. unbind may be
 * called at most once.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class ServiceTypeViewHolder_ViewBinding implements Unbinder {
  private ServiceTypeViewHolder target;

  @UiThread
  public ServiceTypeViewHolder_ViewBinding(ServiceTypeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
    // quoted field name goes into that error message.
    target.serviceTypeLabel = Utils.findRequiredViewAsType(source, R.id.pickup_row_service_type_label, "field 'serviceTypeLabel'", TextView.class);
    target.remarkLabel = Utils.findRequiredViewAsType(source, R.id.pickup_row_remark_label, "field 'remarkLabel'", TextView.class);
    target.qtyLabel = Utils.findRequiredViewAsType(source, R.id.pickup_row_qty_label, "field 'qtyLabel'", TextView.class);
    Context context = source.getContext();
    // Colors are resolved once here from the row view's context and stored as plain ints on the
    // holder.
    target.blackColor = ContextCompat.getColor(context, R.color.black);
    target.gunMetalColor = ContextCompat.getColor(context, R.color.gunmetal);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTypeViewHolder target = this.target;
    // A second unbind fails fast, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the color ints stay on the holder.
    target.serviceTypeLabel = null;
    target.remarkLabel = null;
    target.qtyLabel = null;
  }
}
