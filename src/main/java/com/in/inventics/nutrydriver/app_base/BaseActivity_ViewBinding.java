/*
 * Attaches click listeners to a BaseActivity's cancel-ride button and side-menu icon, routing them
 * to onRideCancelClick and onSideMenuClick, and removes them on unbind. The one-argument
 * constructor searches the window's decor view. DebouncingOnClickListener ignores rapid repeat
 * taps.
 */
package com.in.inventics.nutrydriver.app_base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  /**
   * The cancel-ride button, kept so unbind can remove its listener.
   */
  private View view2131296325;

  /**
   * The side-menu icon, kept for the same reason.
   */
  private View view2131296684;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_ride_button, "method 'onRideCancelClick'");
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRideCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_side_menu_icon, "method 'onSideMenuClick'");
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSideMenuClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Like the holder bindings, a second unbind throws because target is nulled right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
  }
}
