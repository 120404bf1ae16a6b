/*
 * Entry screen with three clickable views, all routed through one handler. Sign-in opens the
 * authentication activity. The rider-app link launches the app named by a string resource, or
 * opens its store page when it cannot be launched. The forgot-password case takes no action.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.CommonBaseActivity;
import com.in.inventics.nutrydriver.utils.ExtraUtils;

public class LoginRegisterActivity extends CommonBaseActivity {

    @BindView(R.id.login_register_image_view)
    ImageView loginRegisterImageView;

    @BindString(R.string.rider_app_pkg_name)
    String riderAppPackageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login_register;
    }

    @OnClick({R.id.sign_in_button, R.id.forgot_password, R.id.looking_for_rider_app})
    void implementClickEvents(View view) {
        int viewId = view.getId();

        switch (viewId) {

            case R.id.sign_in_button:
                // No flags are set, so the authentication screen stacks on top and Back returns
                // here.
                Intent startDriverAuthenticationActivity = new Intent(this, DriverAuthenticationActivity.class);
                startActivity(startDriverAuthenticationActivity);
                break;

            case R.id.forgot_password:

                break;

            case R.id.looking_for_rider_app:
                // The package manager returns null when that package is not installed or has no
                // launcher entry, which sends the user to the store instead.
                Intent launchRiderApp = getPackageManager().getLaunchIntentForPackage(riderAppPackageName);
                if (launchRiderApp != null) {
                    startActivity(launchRiderApp);
                } else {
                    ExtraUtils.openPlayStore(this, riderAppPackageName);
                }
                break;

        }
    }
}
