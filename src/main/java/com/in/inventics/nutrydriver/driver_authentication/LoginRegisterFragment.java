/*
 * Collects a mobile number and requests an OTP through UserService, either on its own once the
 * field holds exactly ten characters or when the sign-in button is pressed, after trimming. The
 * fragment passes itself as the callback and tags the request with its request code. A successful
 * response whose status is "success" asks the host to show OTPVerificationFragment for the number
 * taken from the request object; other outcomes show a toast. The host callbacks come from casting
 * the attached context in onAttach, and stay null when the host does not implement them.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.OnFragmentReplaceListener;
import com.in.inventics.nutrydriver.app_interfaces.OnToolbarListener;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.service.UserService;
import com.in.inventics.nutrydriver.utils.KeyboardUtils;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class LoginRegisterFragment extends BaseFragment implements RetroAPICallback {

    private static final String TAG = LoginRegisterFragment.class.getSimpleName();

    @BindView(R.id.login_user_type_switch)
    SwitchCompat loginUserTypeSwitch;

    @BindView(R.id.enter_login_password)
    EditText enterPassword;

    @BindView(R.id.enter_login_mobile_number)
    EditText enterMobileNumber;

    @BindString(R.string.sign_in)
    String signInString;

    private OnFragmentReplaceListener onFragmentReplaceListener;
    private OnToolbarListener onToolbarListener;

    /**
     * Lets the callbacks ignore responses that belong to other requests.
     */
    private static final int SEND_OTP_REQUEST_CODE = 1;
    /**
     * Kept for the UserService call, for hiding the keyboard and for reaching the host's fragment
     * manager when dismissing progress.
     */
    private Context context;

    public LoginRegisterFragment() {

    }

    public static LoginRegisterFragment newInstance() {

        Bundle args = new Bundle();
        LoginRegisterFragment fragment = new LoginRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = getContext();

        // A failed cast is swallowed: if the first cast fails, neither listener is set, and the
        // null checks below skip the title update and the screen swap.
        try {
            onFragmentReplaceListener = (OnFragmentReplaceListener) context;
            onToolbarListener = (OnToolbarListener) context;
        } catch (Exception ignored) {
        }

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.login_register_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (onToolbarListener != null) {
            onToolbarListener.updateToolbarTitle(signInString);
        }

        DriverApplication.getPreferenceManager();

        enterMobileNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every edit on the raw, untrimmed text. Typing the tenth digit sends
                // an OTP request, and each later return to ten characters sends another. Eleven
                // pasted digits show the error instead.
                int enteredMobileNumberLength = editable.length();

                if (enteredMobileNumberLength == 10) {
                    sendOTP(editable.toString());
                } else {
                    // The error also appears while the first nine digits are still being typed.
                    enterMobileNumber.setError("Please enter 10-digit mobile number.");
                }
            }
        });
    }

    @OnClick(R.id.main_sign_in_button)
    void onButtonClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.main_sign_in_button:
                validateData(view);
                break;
        }
    }

    private void validateData(View view) {
        KeyboardUtils.hideSoftKeyboard(view, context);

        // Trimmed here but not in the watcher, so " 9876543210 " has length 12 there but 10 here
        // and is sent.
        final String mobileNumber = enterMobileNumber.getText().toString().trim();

        if (mobileNumber.length() != 10) {
            enterMobileNumber.setError("Please enter 10-digit mobile number.");
        } else {
            sendOTP(mobileNumber);
        }
    }

    private void sendOTP(String mobileNumber) {
        UserService.sendOTP(context, mobileNumber, this, SEND_OTP_REQUEST_CODE);
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        // Other request codes are ignored, and they also leave the progress dialog alone.
        if (requestCode == SEND_OTP_REQUEST_CODE) {
            if (response.isSuccessful()) {
                BaseResponse otpResponse = (BaseResponse) response.body();
                if (otpResponse != null) {
                    if (otpResponse.getStatus().equalsIgnoreCase("success")) {
                        // The number passed to the OTP screen is the request object that came back
                        // with the response, converted with toString.
                        String mobileNumber = request.toString();
                        if (onFragmentReplaceListener != null) {
                            onFragmentReplaceListener.replaceFragment(OTPVerificationFragment.newInstance(mobileNumber), "OTPVerificationFragment");
                        } else {
                            ToastUtils.shortToast("Unable to login. Please try again.");
                        }

                    } else {
                        ToastUtils.shortToast(otpResponse.getStatusMessage());
                    }
                } else {
                    ToastUtils.shortToast("Unable to login. Please try again.");
                }

            } else {
                ToastUtils.shortToast("Unable to login. Please try again.");
            }
            // Dismissed for every outcome of an OTP response; the cast requires the host to be an
            // AppCompatActivity.
            ProgressDialogFragment.dismissProgress(((AppCompatActivity) context).getSupportFragmentManager());
        }
    }

    @Override
    public void onNoNetwork(int requestCode) {

    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        // A network failure on the OTP request is logged and reported with the same message as a
        // rejected response.
        if (requestCode == SEND_OTP_REQUEST_CODE) {
            Logger.ErrorLog(TAG, "Unable to login : " + t.getLocalizedMessage());
            ToastUtils.shortToast("Unable to login. Please try again.");
        }
    }
}
