/*
 * Connects the new-request holder's labels and switch to the row layout and fills its request id
 * string from resources. It also releases the views again on unbind. Every view lookup is
 * required, so a missing id or a view of the wrong type fails at construction with the field
 * named.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class NewRequestViewHolder_ViewBinding implements Unbinder {
  private NewRequestViewHolder target;

  @UiThread
  public NewRequestViewHolder_ViewBinding(NewRequestViewHolder target, View source) {
    this.target = target;

    target.idLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_id_label, "field 'idLabel'", TextView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_name_label, "field 'nameLabel'", TextView.class);
    target.addressLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_address_label, "field 'addressLabel'", TextView.class);
    // The switch is looked up as a SwitchCompat, so the layout must use that widget or a subclass.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.new_request_row_switch, "field 'switchCompat'", SwitchCompat.class);
    target.hubNameLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_hub_label, "field 'hubNameLabel'", TextView.class);
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.new_request_row_date_label, "field 'dateLabel'", TextView.class);
    // The string is resolved with the row view's own context, so it follows that context's locale
    // and configuration.
    Context context = source.getContext();
    target.requestIdString = context.getResources().getString(R.string.request_id);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRequestViewHolder target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idLabel = null;
    target.nameLabel = null;
    target.addressLabel = null;
    target.switchCompat = null;
    target.hubNameLabel = null;
    // Only the views are released; requestIdString keeps its value, since it holds no view
    // reference.
    target.dateLabel = null;
  }
}
