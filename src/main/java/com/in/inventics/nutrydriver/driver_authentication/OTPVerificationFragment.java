/*
 * Runs the OTP check for a driver's mobile number, which comes from the fragment arguments. Four
 * one-character inputs pass focus along as each is filled. Filling the last one, or pressing done
 * on it, checks that all four are non-empty, reads the last known fused location and sends the
 * number, code and coordinates to UserService.verifyOTP. A resend countdown runs in
 * MyIntentService, started at 30 and stopped when the view is destroyed, while a local receiver
 * turns "countdown_timer" ticks into button text and state. On resume the fragment connects a
 * location client, then checks location permissions, Play Services and the device location
 * settings. Verify and resend replies both come back through the RetroAPICallback methods, told
 * apart by request code.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.OnFragmentReplaceListener;
import com.in.inventics.nutrydriver.app_interfaces.OnToolbarListener;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.DialogHelperClass;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.helper.MarshMallowPermission;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.service.UserService;
import com.in.inventics.nutrydriver.services.LocationSyncService;
import com.in.inventics.nutrydriver.services.MyIntentService;
import com.in.inventics.nutrydriver.utils.DeviceUtils;
import com.in.inventics.nutrydriver.utils.GPSTracker;
import com.in.inventics.nutrydriver.utils.GoogleServiceUtils;
import com.in.inventics.nutrydriver.utils.KeyboardUtils;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the callback for both API requests and as the connection listener of its own location
 * client. The connection callbacks are empty, so location is read only on demand, when
 * verification runs.
 */
public class OTPVerificationFragment extends BaseFragment implements RetroAPICallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Passed to startResolutionForResult, so the outcome of the settings dialog reaches the
     * activity's onActivityResult under this code. It shares the value 1 with
     * VERIFY_OTP_REQUEST_CODE without clashing, because that code only tags API callbacks.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    private static final String TAG = OTPVerificationFragment.class.getSimpleName();
    /**
     * Request code given to MarshMallowPermission when it checks the two location permissions.
     */
    private static final int LOCATION_PERMISSION_CODE = 111;
    /**
     * The constant VERIFY_OTP_REQUEST_CODE.
     */
    private static final int VERIFY_OTP_REQUEST_CODE = 1;
    /**
     * The constant RESEND_OTP_REQUEST_CODE.
     */
    private static final int RESEND_OTP_REQUEST_CODE = 2;
    /**
     * The On toolbar listener.
     */
    private OnToolbarListener onToolbarListener;
    /**
     * The On fragment replace listener.
     */
    private OnFragmentReplaceListener onFragmentReplaceListener;
    @BindView(R.id.verify_otp_message_label)
    TextView verifyOTPMessageLabel;
    @BindView(R.id.otp_input_one)
    EditText otpInputOne;
    @BindView(R.id.otp_input_two)
    EditText otpInputTwo;
    @BindView(R.id.otp_input_three)
    EditText otpInputThree;
    @BindView(R.id.otp_input_four)
    EditText otpInputFour;
    @BindView(R.id.otp_resend_button)
    Button resendOTPButton;
    /* Butter Knife BindView Fields. */
    @BindView(R.id.otp_change_number_button)
    TextView changeNumberButton;
    /**
     * The Resend string.
     */
    @BindString(R.string.resend)
    String resendString;
    /**
     * The Resend in string.
     */
    @BindString(R.string.resend_in)
    String resendInString;
    /**
     * The Verify number message label.
     */
    @BindString(R.string.verify_number_message_label)
    String verifyNumberMessageLabel;
    /**
     * The Verify mobile number.
     */
    @BindString(R.string.verify_mobile_number)
    String verifyMobileNumber;
    /**
     * The Change number string.
     */
    @BindString(R.string.change_number)
    String changeNumberString;
    /**
     * The Mobile number.
     */
    private String mobileNumber = "";
    /**
     * The Context.
     */
    private Context context;
    /**
     * Built lazily by initGoogleAPIClient and disconnected in onDestroyView.
     * fetchLastKnownLocation and showSettingDialog both read it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Recreated on every initGoogleAPIClient call and read only by showSettingDialog to describe
     * the location needs for the settings check.
     */
    private LocationRequest mLocationRequest;
    /**
     * Created in fetchLOcationUpdates, where its coordinates are only logged.
     */
    private GPSTracker gpsTracker;
    /**
     * Receives the resend countdown ticks and updates the resend button.
     */
    private BroadcastReceiver resendTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent that lacks the "countdown_timer" action or the "timer_value"
            // extra.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equalsIgnoreCase("countdown_timer") && intent.hasExtra("timer_value")) {
                int timerCounter = intent.getIntExtra("timer_value", 0);
                // A tick of 0 marks the end: the plain label comes back and the button is enabled.
                // A tick of 12 formats resendInString with 12 and leaves the button disabled.
                if (timerCounter == 0) {
                    resendOTPButton.setText(resendString);
                    resendOTPButton.setEnabled(true);
                } else {
                    // Leaves the enabled state alone, since whoever started the countdown has
                    // already disabled the button.
                    resendOTPButton.setText(String.format(resendInString, timerCounter));
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host lacks OnFragmentReplaceListener, the first cast throws and both listeners
        // stay null. If it lacks only OnToolbarListener, the toolbar listener alone stays null.
        // The exception is swallowed, and later uses check for null.
        try {
            onFragmentReplaceListener = (OnFragmentReplaceListener) context;
            onToolbarListener = (OnToolbarListener) context;
        } catch (Exception e) {

        }
    }

    /**
     * New instance of OTP verification fragment.
     *
     * @param mobileNumber the mobile number
     * @return the OTP verification fragment
     */
    public static OTPVerificationFragment newInstance(String mobileNumber) {
        // Keeping the number in the arguments Bundle lets the framework restore it when the
        // fragment is recreated, and onCreate reads it back.
        Bundle args = new Bundle();
        args.putString("mobile_number", mobileNumber);
        OTPVerificationFragment fragment = new OTPVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mobileNumber stays empty. That keeps change-number navigation
        // inactive and sends an empty number to the API.
        if (getArguments() != null) {
            mobileNumber = getArguments().getString("mobile_number");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached here and used by every later call, including the cleanup in onDestroyView.
        context = getContext();
        fetchLOcationUpdates();
        // The title is updated only when the host implements OnToolbarListener.
        if (onToolbarListener != null) {
            onToolbarListener.updateToolbarTitle(verifyMobileNumber);
        }
        // set fragment subtitle
        verifyOTPMessageLabel.setText(String.format(verifyNumberMessageLabel, mobileNumber));
        // fromHtml Method is deprecated from API 24. Use fromHtml(String, int) to write a support for this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            changeNumberButton.setText(Html.fromHtml(changeNumberString, Html.FROM_HTML_MODE_LEGACY));
        else changeNumberButton.setText(Html.fromHtml(changeNumberString));
        // disabled until the resend countdown ends
        resendOTPButton.setEnabled(false);
        // Registered for the life of the view, so ticks sent while paused, the last one too, are
        // seen. Local broadcasts reach only this process.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(resendTimerReceiver, new IntentFilter("countdown_timer"));
        // The countdown starts at 30 as soon as the screen shows.
        startResendTimer(false);
        // Wires the focus chain across the four inputs and the auto-verify on the last one.
        implementListenerOverEditText();
    }

    /**
     * Builds a GPSTracker on the hosting activity and only logs the latitude and longitude it
     * reports. The verify request takes its coordinates from the fused client instead.
     */
    private void fetchLOcationUpdates() {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker != null) {
            Log.d(TAG, "fetchLOcationUpdates: " + gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
        }
    }

    /**
     * Chains the inputs one to two, two to three and three to four. Each watcher acts only when
     * its field, after trimming, holds exactly one character. Clearing a field does not move focus
     * back.
     */
    private void implementListenerOverEditText() {
        otpInputOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String input = charSequence.toString().trim();
                // Typing "5" into the first input gives length 1, so focus moves to the second.
                // The resend handler's setText("") fires these watchers too, but empty text moves
                // nothing.
                if (!TextUtils.isEmpty(input) && input.length() == 1)
                    otpInputTwo.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpInputTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String input = charSequence.toString().trim();
                if (!TextUtils.isEmpty(input) && input.length() == 1)
                    otpInputThree.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpInputThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String input = charSequence.toString().trim();
                if (!TextUtils.isEmpty(input) && input.length() == 1)
                    otpInputFour.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpInputFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String input = charSequence.toString().trim();
                // Unlike the others, the last input triggers verifyOTP rather than a focus change,
                // each time it becomes one character long.
                if (!TextUtils.isEmpty(input) && input.length() == 1)
                    verifyOTP(otpInputFour);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Enter or the IME done action also verifies, so a filled fourth field can send its
        // request again. Returning true consumes the action so the IME's default handling does not
        // run.
        otpInputFour.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    actionId == EditorInfo.IME_ACTION_DONE) {
                verifyOTP(otpInputFour);
                return true;
            }
            return false;
        });
    }

    @Override
    protected int getFragmentLayout() {
        // The layout must contain every view id bound in OTPVerificationFragment_ViewBinding,
        // because findRequiredView fails on a missing id.
        return R.layout.otp_verification_fragment;
    }

    /**
     * This method describes the click event implementation for the views.
     *
     * @param view the view
     */
    @OnClick({R.id.otp_resend_button, R.id.otp_change_number_button})
    void implementClickEvent(View view) {
        // Both bound buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.otp_resend_button:
                // clear previous input
                otpInputOne.setText("");
                otpInputTwo.setText("");
                otpInputThree.setText("");
                otpInputFour.setText("");
                // Focus returns to the first input so the focus chain starts over.
                otpInputOne.requestFocus();
                // Disabled while the request is in flight. onResponse, onFailure and onNoNetwork
                // each enable it again for this request code.
                resendOTPButton.setEnabled(false);
                // hit API
                UserService.sendOTP(context, mobileNumber, this, RESEND_OTP_REQUEST_CODE);
                break;
            case R.id.otp_change_number_button:
                // Goes back to LoginRegisterFragment only when a host listener and a number exist;
                // otherwise the click does nothing.
                if (onFragmentReplaceListener != null && !TextUtils.isEmpty(mobileNumber))
                    onFragmentReplaceListener.replaceFragment(LoginRegisterFragment.newInstance(), "LoginFragment");
                break;
        }
    }

    /**
     * Verify OTP entered by the user.
     */
    private void verifyOTP(View view) {
        // The view is used only to hide the keyboard. The check covers emptiness and not digit
        // values: "1", "2", "", "4" shows the enter_correct_otp toast and sends nothing. When all
        // four are filled, whether a request goes out depends on the permission check in
        // fetchLastKnownLocation.
        KeyboardUtils.hideSoftKeyboard(view, context);
        String firstDigit = otpInputOne.getText().toString().trim();
        String secondDigit = otpInputTwo.getText().toString().trim();
        String thirdDigit = otpInputThree.getText().toString().trim();
        String fourthDigit = otpInputFour.getText().toString().trim();
        if (!TextUtils.isEmpty(firstDigit) && !TextUtils.isEmpty(secondDigit)
                && !TextUtils.isEmpty(thirdDigit) && !TextUtils.isEmpty(fourthDigit)) {
            // Load GPS Location if permissions are granted
            fetchLastKnownLocation();
        } else ToastUtils.shortToast(R.string.enter_correct_otp);
    }

    /**
     * Reads the fields again at send time and joins them in order, so "1", "2", "3", "4" gives
     * "1234".
     */
    private String getOTP() {
        String firstDigit = otpInputOne.getText().toString().trim();
        String secondDigit = otpInputTwo.getText().toString().trim();
        String thirdDigit = otpInputThree.getText().toString().trim();
        String fourthDigit = otpInputFour.getText().toString().trim();

        return firstDigit + secondDigit + thirdDigit + fourthDigit;
    }

    /**
     * Start resend timer.
     *
     * @param stopTimer the stop timer flag.
     */
    private void startResendTimer(boolean stopTimer) {
        // Sends a command to MyIntentService through the "intent_service_key" extra. false starts
        // a countdown with "timer_value" 30; true asks it to stop. Called when the view is
        // created, after a successful resend, and when the view is destroyed.
        Intent intent = new Intent(context, MyIntentService.class);
        if (stopTimer)
            intent.putExtra("intent_service_key", "stop_timer_task");
        else {
            intent.putExtra("intent_service_key", "countdown_timer");
            intent.putExtra("timer_value", 30);
        }
        context.startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // True when there is no client or it is not connected. initGoogleAPIClient builds one
        // when none exists, connects it, and always recreates mLocationRequest.
        if (mGoogleApiClient == null || (mGoogleApiClient != null && !mGoogleApiClient.isConnected())) {
            Logger.DebugLog(TAG, "onResume mGoogleApiClient is NOT null");
            initGoogleAPIClient();
        }
        // Runs after initGoogleAPIClient so that mLocationRequest exists before showSettingDialog
        // builds its check. Because it runs on every resume, a return from the permission or
        // settings dialog runs the checks again.
        checkRequiredAppPermissions();
    }

    @Override
    public void onDestroyView() {
        // Stop Resend OTP Countdown Timer
        startResendTimer(true);
        // Pairs with the registration in onViewCreated, so the receiver does not outlive the views
        // it updates.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(resendTimerReceiver);
        // onResume connects the client again if the view comes back.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        super.onDestroyView();
    }

    /**
     * Each branch turns the reply into a toast. A null body, a failed HTTP response and a
     * non-"success" status are handled separately, the last one showing the server's status
     * message.
     */
    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        switch (requestCode) {
            case VERIFY_OTP_REQUEST_CODE:
                if (response != null && response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                            // On Register or Login Success from Driver Authentication activity.
                            DriverAuthenticationActivity.onLoginRegisterSuccess(context, baseResponse.getUserManager());
                            ToastUtils.shortToast("Login successful.");
                        } else {
                            ToastUtils.shortToast(baseResponse.getStatusMessage());
                        }
                    } else {
                        ToastUtils.shortToast(R.string.otp_verification_failed);
                    }
                } else {
                    ToastUtils.shortToast(R.string.otp_verification_failed);
                }
                break;
            case RESEND_OTP_REQUEST_CODE:
                // Any resend reply re-enables the button. A successful one disables it again and
                // restarts the countdown, whose last tick enables it.
                resendOTPButton.setEnabled(true);
                if (response != null && response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                            // Restart Resend OTP Countdown Timer
                            resendOTPButton.setEnabled(false);
                            startResendTimer(false);
                            // Formats request.toString() into the otp_sent_success text.
                            ToastUtils.shortToast(String.format(context.getResources()
                                    .getString(R.string.otp_sent_success), request.toString()));
                        } else {
                            ToastUtils.shortToast(baseResponse.getStatusMessage());
                        }
                    } else {
                        ToastUtils.shortToast(R.string.resend_otp_failed);
                    }
                } else {
                    ToastUtils.shortToast(R.string.resend_otp_failed);
                }
                break;

        }

        // Dismisses the progress dialog after either branch. The cast needs the host to be an
        // AppCompatActivity.
        ProgressDialogFragment.dismissProgress(((AppCompatActivity) context).getSupportFragmentManager());
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        switch (requestCode) {
            case VERIFY_OTP_REQUEST_CODE:
                Logger.ErrorLog(TAG, "Failed to verify OTP : " + t.getLocalizedMessage());
                ToastUtils.shortToast(R.string.otp_verification_failed);
                break;
            case RESEND_OTP_REQUEST_CODE:
                Logger.ErrorLog(TAG, "Failed to resend OTP : " + t.getLocalizedMessage());
                resendOTPButton.setEnabled(true);
                ToastUtils.shortToast(R.string.resend_otp_failed);
                break;
        }
    }

    @Override
    public void onNoNetwork(int requestCode) {
        // Only the resend button needs restoring. The verify path changes no state before its
        // request.
        if (requestCode == RESEND_OTP_REQUEST_CODE)
            resendOTPButton.setEnabled(true);
    }


    /**
     * Without fine-location permission, it starts the permission flow and sends nothing, so the
     * user has to trigger verification again once permission is granted.
     */
    private void fetchLastKnownLocation() {
        if (ContextCompat.
                checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            checkRequiredAppPermissions();
        } else {
            Logger.DebugLog(TAG, "onConnected get last know location");
            // Reads the fused provider only once mGoogleApiClient has connected. No location yet
            // sends lat and lng as 0.0.
            Location mLastKnownLocation = mGoogleApiClient != null && mGoogleApiClient.isConnected()
                    ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
            double lat = 0.0, lng = 0.0;
            if (mLastKnownLocation != null) {
                Logger.DebugLog(TAG, "onConnected get last know location not null");
                lat = mLastKnownLocation.getLatitude();
                lng = mLastKnownLocation.getLongitude();
                mLastKnownLocation.getSpeed();
                mLastKnownLocation.getAccuracy();
            } else {
                Logger.DebugLog(TAG, "onConnected get last know location null");
            }
            DeviceUtils.getBatteryLevel(context);
            String mobility = DriverApplication.getPreferenceManager().getStringValue("motion");
            if (!TextUtils.isEmpty(mobility)) {
            }
            DriverApplication.getPreferenceManager().getIntegerValue("signal_strength");
            // With no fix, the request carries lat 0.0 and lng 0.0 next to the joined OTP, for
            // example "1234".
            UserService.verifyOTP(context, mobileNumber, getOTP(), lat, lng, this, VERIFY_OTP_REQUEST_CODE);
        }
    }

    /**
     * @desc Checks the location permissions and, once granted, the Play Services state
     */
    private void checkRequiredAppPermissions() {
        // Goes on to the Play Services check only when the helper returns true for both location
        // permissions, requested under LOCATION_PERMISSION_CODE.
        if (MarshMallowPermission.checkMashMallowPermissions((AppCompatActivity) context, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, LOCATION_PERMISSION_CODE)) {
            Logger.DebugLog(TAG, "checkRequiredAppPermissions Granted");
            triggerPlayServiceCheck();
        }
    }

    /**
     * Runs GoogleServiceUtils.checkPlayServices with code 1001 first, then reads the availability
     * status. SUCCESS leads to the settings check, SERVICE_VERSION_UPDATE_REQUIRED leads to an
     * update prompt, and any other status does nothing here.
     */
    private void triggerPlayServiceCheck() {
        if (GoogleServiceUtils.checkPlayServices(context, 1001)) {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int status = api.isGooglePlayServicesAvailable(context);
            if (status == ConnectionResult.SUCCESS) {
                /** play services is there */
                showSettingDialog();
            } else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                /** play services out dated */
                DialogHelperClass.showMessageOKCancel(context, "Please Update Your Google Play Service to Continue", "Update Play Service", "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens the Play Services store page in an ACTION_VIEW intent; the
                                // Cancel button does nothing.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
                                startActivity(browserIntent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
            }
        }
    }

    /**
     * Left empty because fetchLastKnownLocation checks isConnected itself when it needs the
     * client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Asks for a 10 000 ms update interval, a 5 000 ms fastest interval, high accuracy and
     * LocationSyncService's smallest displacement. Here it serves only to tell the settings check
     * what the app needs.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(LocationSyncService.SMALL_DISPLACEMENT);
    }

    /**
     * Asks the Settings API whether the device settings meet mLocationRequest. setAlwaysShow(true)
     * drops the dialog's "never" choice.
     */
    private void showSettingDialog() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED acts: it shows the system dialog with
                // REQUEST_CHECK_SETTINGS, and the result goes to the activity. SUCCESS and
                // SETTINGS_CHANGE_UNAVAILABLE do nothing.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                }
            }
        });
    }

    /**
     * Builds the client once per fragment instance and connects it whenever it is not connected.
     * connect() returns before the connection is made.
     */
    private void initGoogleAPIClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        // Runs even when the client already exists, so mLocationRequest is replaced on every call
        // with the fixed values from createLocationRequest.
        createLocationRequest();
    }
}
