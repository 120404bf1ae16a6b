/*
 * Fills the six label fields of a hub row holder from the inflated row when the binding is
 * constructed. On unbind it sets them all back to null, so the holder stops pointing at the row's
 * views. The binding keeps its holder until unbind, which can succeed only once.
 */
package com.in.inventics.nutrydriver.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class HubsAdapter$HubsViewHolder_ViewBinding implements Unbinder {
  private HubsAdapter.HubsViewHolder target;

  @UiThread
  public HubsAdapter$HubsViewHolder_ViewBinding(HubsAdapter.HubsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row or its view is not a TextView, so a
    // changed layout fails when the row is created rather than later when it is bound.
    target.hubNameLabel = Utils.findRequiredViewAsType(source, R.id.profile_hub_item_name_label, "field 'hubNameLabel'", TextView.class);
    target.hubCodeLabel = Utils.findRequiredViewAsType(source, R.id.profile_hub_item_code_label, "field 'hubCodeLabel'", TextView.class);
    target.mobileLabel = Utils.findRequiredViewAsType(source, R.id.profile_hub_item_mobile_label, "field 'mobileLabel'", TextView.class);
    target.addressLabel = Utils.findRequiredViewAsType(source, R.id.profile_hub_item_address_label, "field 'addressLabel'", TextView.class);
    target.cityLabel = Utils.findRequiredViewAsType(source, R.id.profile_hub_item_city_label, "field 'cityLabel'", TextView.class);
    target.zipCodeLabel = Utils.findRequiredViewAsType(source, R.id.profile_hub_item_zip_code_label, "field 'zipCodeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HubsAdapter.HubsViewHolder target = this.target;
    // A second unbind finds the reference already dropped and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubNameLabel = null;
    target.hubCodeLabel = null;
    target.mobileLabel = null;
    target.addressLabel = null;
    target.cityLabel = null;
    target.zipCodeLabel = null;
  }
}
