/*
 * Generated ButterKnife binder that finds the dialog's spinner and inputs, fills the service type
 * array from resources and routes both button clicks to implementClickEvent. unbind later clears
 * those references and listeners.
 */
package com.in.inventics.nutrydriver.dialogs;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class AddServiceTypeDialogFragment_ViewBinding implements Unbinder {
  private AddServiceTypeDialogFragment target;

  /**
   * The two button views are kept only so unbind can remove their click listeners.
   */
  private View view2131296585;

  private View view2131296583;

  @UiThread
  public AddServiceTypeDialogFragment_ViewBinding(final AddServiceTypeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view id is missing from the inflated layout, so layout and
    // fragment ids must match.
    target.serviceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.select_service_type_spinner, "field 'serviceTypeSpinner'", Spinner.class);
    target.enterRemarks = Utils.findRequiredViewAsType(source, R.id.enter_remark_input, "field 'enterRemarks'", EditText.class);
    target.enterQty = Utils.findRequiredViewAsType(source, R.id.enter_qty_input, "field 'enterQty'", EditText.class);
    view = Utils.findRequiredView(source, R.id.service_type_submit_button, "method 'implementClickEvent'");
    view2131296585 = view;
    // The debouncing listener drops repeated clicks that arrive before the next frame, so a double
    // tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_type_cancel_button, "method 'implementClickEvent'");
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });

    Context context = source.getContext();
    // The array is read from the resources of the view's context and assigned once per bind.
    target.serviceTypeArray = context.getResources().getStringArray(R.array.service_type_array);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddServiceTypeDialogFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceTypeSpinner = null;
    target.enterRemarks = null;
    target.enterQty = null;

    // Removing the listeners stops clicks from reaching a fragment whose views were destroyed.
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
  }
}
