/*
 * Butter Knife binding for OTPVerificationFragment. The constructor looks up each required view by
 * id and assigns it to the target's fields. It routes both buttons through debounced listeners to
 * implementClickEvent and loads the five bound strings from resources. unbind clears the fields
 * and the click listeners.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class OTPVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private OTPVerificationFragment target;

  /**
   * The button views are kept so that unbind can remove their click listeners.
   */
  private View resendOTPButtonView;

  private View changeNumberButtonView;

  @UiThread
  public OTPVerificationFragment_ViewBinding(final OTPVerificationFragment target, View source) {
    this.target = target;

    View view;
    target.verifyOTPMessageLabel = Utils.findRequiredViewAsType(source, R.id.verify_otp_message_label, "field 'verifyOTPMessageLabel'", TextView.class);
    target.otpInputOne = Utils.findRequiredViewAsType(source, R.id.otp_input_one, "field 'otpInputOne'", EditText.class);
    target.otpInputTwo = Utils.findRequiredViewAsType(source, R.id.otp_input_two, "field 'otpInputTwo'", EditText.class);
    target.otpInputThree = Utils.findRequiredViewAsType(source, R.id.otp_input_three, "field 'otpInputThree'", EditText.class);
    target.otpInputFour = Utils.findRequiredViewAsType(source, R.id.otp_input_four, "field 'otpInputFour'", EditText.class);
    // One lookup serves both the field and the click binding, and the message names both for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.otp_resend_button, "field 'resendOTPButton' and method 'implementClickEvent'");
    target.resendOTPButton = Utils.castView(view, R.id.otp_resend_button, "field 'resendOTPButton'", Button.class);
    resendOTPButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // one quick double tap calls implementClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.otp_change_number_button, "field 'changeNumberButton' and method 'implementClickEvent'");
    target.changeNumberButton = Utils.castView(view, R.id.otp_change_number_button, "field 'changeNumberButton'", TextView.class);
    changeNumberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });

    // Strings are read from the source view's context, so they follow that view's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.resendString = res.getString(R.string.resend);
    target.resendInString = res.getString(R.string.resend_in);
    target.verifyNumberMessageLabel = res.getString(R.string.verify_number_message_label);
    target.verifyMobileNumber = res.getString(R.string.verify_mobile_number);
    target.changeNumberString = res.getString(R.string.change_number);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPVerificationFragment target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyOTPMessageLabel = null;
    target.otpInputOne = null;
    target.otpInputTwo = null;
    target.otpInputThree = null;
    target.otpInputFour = null;
    target.resendOTPButton = null;
    target.changeNumberButton = null;

    // Clearing the listeners drops the views' references back to the target.
    resendOTPButtonView.setOnClickListener(null);
    resendOTPButtonView = null;
    changeNumberButtonView.setOnClickListener(null);
    changeNumberButtonView = null;
  }
}
