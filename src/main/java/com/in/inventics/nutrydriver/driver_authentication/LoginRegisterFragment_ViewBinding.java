/*
 * Binds the fragment's switch, both text fields and its sign-in button against the fragment's root
 * view, and fills the sign-in title string from resources. Only the two-argument constructor
 * exists, because a fragment has no window to take a default root from. The button's debounced
 * click listener forwards to onButtonClick, and the button is kept in a field so that unbind can
 * detach that listener. Unbind nulls the target first, so a repeated unbind call throws.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class LoginRegisterFragment_ViewBinding implements Unbinder {
  private LoginRegisterFragment target;

  /**
   * Held only so the click listener can be removed on unbind.
   */
  private View mainSignInButtonView;

  @UiThread
  public LoginRegisterFragment_ViewBinding(final LoginRegisterFragment target, View source) {
    this.target = target;

    View view;
    target.loginUserTypeSwitch = Utils.findRequiredViewAsType(source, R.id.login_user_type_switch, "field 'loginUserTypeSwitch'", SwitchCompat.class);
    target.enterPassword = Utils.findRequiredViewAsType(source, R.id.enter_login_password, "field 'enterPassword'", EditText.class);
    // Each required lookup throws at bind time if the id is missing or is not the expected widget
    // type.
    target.enterMobileNumber = Utils.findRequiredViewAsType(source, R.id.enter_login_mobile_number, "field 'enterMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.main_sign_in_button, "method 'onButtonClick'");
    mainSignInButtonView = view;
    // Debouncing drops a rapid second tap, so one double tap sends a single OTP request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });

    Context context = source.getContext();
    // Read when the binding is made, so the fragment has the title ready by the time onViewCreated
    // passes it to the host.
    target.signInString = context.getResources().getString(R.string.sign_in);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisterFragment target = this.target;
    // After the first unbind the target is null, so a repeated call fails here before touching the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginUserTypeSwitch = null;
    target.enterPassword = null;
    target.enterMobileNumber = null;

    mainSignInButtonView.setOnClickListener(null);
    mainSignInButtonView = null;
  }
}
