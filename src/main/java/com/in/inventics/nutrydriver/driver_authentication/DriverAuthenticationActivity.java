/*
 * Runs the sign-in flow in a single container, swapping between the login fragment and the OTP
 * verification fragment by tag, and lets those fragments set the title label through the toolbar
 * callback. After authentication succeeds, the static helper stores the user record in preferences
 * under "login_details", starts the main screen in a fresh task and finishes the calling activity.
 * Permission and activity results that reach this activity are passed on to every fragment the
 * support manager currently holds.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.CommonBaseActivity;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.OnFragmentReplaceListener;
import com.in.inventics.nutrydriver.app_interfaces.OnToolbarListener;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.rest.response.UserManager;

import java.util.List;

public class DriverAuthenticationActivity extends CommonBaseActivity implements OnFragmentReplaceListener, OnToolbarListener {

    @BindView(R.id.login_register_title_label)
    TextView titleLabel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a first creation shows the login. A recreated activity keeps the fragment the
        // manager restored, the login or the OTP verification.
        if (savedInstanceState == null)
            replaceFragment(LoginRegisterFragment.newInstance(), "LoginFragment");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.driver_authentication_activity;
    }

    @Override
    public void replaceFragment(Fragment fragment, String fragmentTag) {

        // A fragment already registered under this tag blocks the replace, so a second request for
        // the same screen does not add a duplicate while the first is still shown.
        Fragment findFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (findFragment == null) {
            // Only the two known tags commit a transaction, and both use the same container; any
            // other tag is ignored.
            switch (fragmentTag) {

                case "LoginFragment":
                    getSupportFragmentManager().beginTransaction().replace(R.id.login_register_frame_container, fragment, fragmentTag).commit();
                    break;
                case "OTPVerificationFragment":
                    getSupportFragmentManager().beginTransaction().replace(R.id.login_register_frame_container, fragment, fragmentTag).commit();
                    break;
            }
        }
    }

    @Override
    public void updateToolbarTitle(String title) {
        titleLabel.setText(title);
    }

    @Override
    public void showHideToolbarElevation(boolean show) {
    }

    /**
     * Static so a fragment can call it with its own context, which must be an AppCompatActivity or
     * the finish cast throws after the main screen has already been started.
     */
    public static void onLoginRegisterSuccess(Context context, UserManager response){
        DriverApplication.getPreferenceManager().saveUserManager("login_details", response);

        Intent startHomeMapActivity = new Intent(context, MainActivity.class);
        // Clearing the task means Back from the main screen cannot return to the login or OTP
        // screens.
        startHomeMapActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(startHomeMapActivity);
        ((AppCompatActivity) context).finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Loops over the manager's fragments so that the fragment that started the request also
        // receives the result.
        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragList) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
