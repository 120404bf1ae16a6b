/*
 * Binds the activity's title TextView and releases it on unbind. The one-argument constructor uses
 * the window's decor view as the root to search.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class DriverAuthenticationActivity_ViewBinding implements Unbinder {
  private DriverAuthenticationActivity target;

  @UiThread
  public DriverAuthenticationActivity_ViewBinding(DriverAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverAuthenticationActivity_ViewBinding(DriverAuthenticationActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing from the layout or is not a TextView.
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.login_register_title_label, "field 'titleLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverAuthenticationActivity target = this.target;
    // Nulling the target makes unbind one-shot: a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
  }
}
