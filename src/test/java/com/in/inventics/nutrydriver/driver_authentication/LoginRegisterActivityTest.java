package com.in.inventics.nutrydriver.driver_authentication;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    @Test
    public void signInOpensAuthenticationAndRiderButtonOpensStoreOrApp() throws Exception {
        LoginRegisterActivity activity = AppDriver.launch(LoginRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class));
        // The rider package name comes from resources, and both the expected store URI and the
        // launcher component are built from it.
        String rider = activity.getString(R.string.rider_app_pkg_name);

        AppDriver.tap(activity, "sign_in_button");
        assertEquals(DriverAuthenticationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Not installed: its store page.
        AppDriver.tap(activity, "looking_for_rider_app");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + rider, store.getDataString());

        // Installed: the app itself.
        ComponentName launcher = new ComponentName(rider, rider + ".MainActivity");
        // Registering the activity together with a MAIN/LAUNCHER filter gives the package a
        // launchable entry point.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        AppDriver.tap(activity, "looking_for_rider_app");
        // The same tap now starts the registered component instead of the store page.
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
