/*
 * Opens the profile screen from a logged-in home activity against a stub server and checks what it
 * shows. One test waits out the 2 s delay before the profile request, then compares the driver's
 * fields and the hubs list with the seed. The other drops the network while the progress dialog is
 * up, and checks that the dialog closes and the no-internet toast appears.
 */
package com.in.inventics.nutrydriver.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Reads a TextView's text by id; each call looks the view up again, so it sees the current
     * text.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void profileShowsTheDriverAndTheHubs() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = AppDriver.launch(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppDriver.openFromMenu(main, R.id.main_menu_profile);
            // The profile is sent for 2 s after the screen opens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // An empty name label means the reply has not been bound yet, so the fields are read
            // only after it fills.
            assertTrue(AppDriver.waitFor(() -> !text(main, R.id.profile_user_name_label).isEmpty(), 5000));

            assertEquals("Ravi Kumar", text(main, R.id.profile_user_name_label));
            assertEquals("9876543210", text(main, R.id.profile_user_number_label));
            assertEquals("ravi.kumar@driver.example", text(main, R.id.tv_email));
            assertEquals("14 Lake View Road, Sector 9, Nagpur", text(main, R.id.tv_address_driver));
            ListView hubs = main.findViewById(R.id.profile_hubs_connected_list_view);
            assertEquals(View.VISIBLE, hubs.getVisibility());
            // Two hubs in the seed give two adapter rows.
            assertEquals(2, hubs.getAdapter().getCount());
            // The hub code is waited for, not read at once, before the other hub's name is
            // checked.
            assertTrue(AppDriver.waitFor(() -> AppDriver.screen(main).contains("Hub Code: HUB-E02"), 5000));
            assertTrue(AppDriver.screen(main).contains("Central Hub"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineProfileClosesItsProgress() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = AppDriver.launch(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppDriver.openFromMenu(main, R.id.main_menu_profile);
            // The progress dialog is up as soon as the screen opens, before the delayed request.
            assertNotNull(AppDriver.dialog(main));
            // The network goes away before the 2 s run out, so the request meets the offline
            // check.
            shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            assertNull(AppDriver.dialog(main));
            assertEquals(main.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
