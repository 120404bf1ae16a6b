/*
 * Robolectric test of the welcome screen. It launches WelcomeActivity and checks that the pager
 * holds three pages, the first title is on screen and the indicator sits at page 0. It then jumps
 * to the last page and checks that the title and the indicator follow. Finally, tapping the bottom
 * bar must start DriverAuthenticationActivity and finish the welcome screen.
 */
package com.in.inventics.nutrydriver.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.driver_authentication.DriverAuthenticationActivity;
import com.in.inventics.nutrydriver.utils.LinePageIndictor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherShowsThreePagesAndOpensAuthentication() throws Exception {
        WelcomeActivity activity = AppDriver.launch(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(AppDriver.screen(activity).contains(activity.getString(R.string.welcome_one_title)));
        LinePageIndictor indicator = activity.findViewById(R.id.fragment_home_indicator);
        // currentPage is private to LinePageIndictor, so it is read by reflection; the (int) cast
        // unboxes the generic result.
        assertEquals(0, (int) ReflectionHelpers.getField(indicator, "currentPage"));

        // Passing false switches page at once, with no scroll animation to wait out.
        pager.setCurrentItem(2, false);
        AppDriver.waitFor(() -> true, 0);
        assertTrue(AppDriver.screen(activity).contains(activity.getString(R.string.welcome_three_title)));
        // The indicator follows the pager.
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "currentPage"));

        AppDriver.tap(activity, "llBottom");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true only after finish() was called, so the welcome screen is not left on
        // the back stack behind authentication.
        assertTrue(activity.isFinishing());
    }
}
