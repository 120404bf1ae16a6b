/*
 * Wires the image view and the three clickable views of the entry screen to the activity, and
 * injects the rider app package name from resources. All three click listeners forward to the same
 * handler, which tells them apart by view id. References to the clicked views are kept in fields
 * so that unbind can detach their listeners and drop them. Lookups throw at bind time if an id is
 * missing or has the wrong type. Unbinding clears the target first, so only the first unbind call
 * succeeds and any later call throws.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  private LoginRegisterActivity target;

  /**
   * Kept only so unbind can remove the listener set below.
   */
  private View signInButtonView;

  private View forgotPasswordView;

  private View lookingForRiderAppView;

  @UiThread
  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.loginRegisterImageView = Utils.findRequiredViewAsType(source, R.id.login_register_image_view, "field 'loginRegisterImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'implementClickEvents'");
    signInButtonView = view;
    // The debouncing listener ignores further clicks until the main thread resets it, so a quick
    // double tap starts the authentication activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'implementClickEvents'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.looking_for_rider_app, "method 'implementClickEvents'");
    lookingForRiderAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvents(p0);
      }
    });

    Context context = source.getContext();
    // Resolved once from the source view's context at bind time; a later change to the resource is
    // not picked up until the next bind.
    target.riderAppPackageName = context.getResources().getString(R.string.rider_app_pkg_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisterActivity target = this.target;
    // Throwing on a cleared target keeps the listener removal below from running on fields already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginRegisterImageView = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    lookingForRiderAppView.setOnClickListener(null);
    lookingForRiderAppView = null;
  }
}
