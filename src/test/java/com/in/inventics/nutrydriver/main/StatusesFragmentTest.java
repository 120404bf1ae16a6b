/*
 * Tests the statuses list opened from the home side menu. The first test gives the device a
 * location, a sticky battery broadcast and a stored signal strength, taps the second status, then
 * reads back the values the StubServer kept for the driver. The second test taps a status straight
 * after the fragment transaction, before the location client's posted connection has run, and
 * still expects the status to reach the server. A status counts as marked when its model's current
 * status is 1.
 */
package com.in.inventics.nutrydriver.main;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.pojo.StatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusesFragmentTest {

    /**
     * Reads the adapter's model rather than row views, so the check does not depend on how a row
     * draws its mark.
     */
    private static boolean marked(ListView list, int position) {
        return ((StatusModel) list.getAdapter().getItem(position)).getCurrentStatus() == 1;
    }

    @Test
    public void currentStatusIsMarkedAndATapSendsTheNewOneWithLocationBatteryAndSignal() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            Application app = RuntimeEnvironment.getApplication();
            AppDriver.deviceAt(21.1458, 79.0882);
            // The app is expected to report level over scale as a percent: 38 / 50 × 100 = 76.0,
            // the battery value asserted below.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 38).putExtra(BatteryManager.EXTRA_SCALE, 50));
            // What PhoneCustomStateListener writes.
            DriverApplication.getPreferenceManager().putInt("signal_strength", 3);

            MainActivity main = AppDriver.launch(MainActivity.class, new Intent(app, MainActivity.class));
            AppDriver.openFromMenu(main, R.id.main_menu_statuses);
            ListView list = main.findViewById(R.id.status_list_view);
            // The seeded driver is "Available", the first entry.
            assertTrue(AppDriver.waitFor(() -> marked(list, 0), 5000));

            // Position 1 and id 1 select the second entry, which the server should record as On
            // Break.
            list.performItemClick(list.getChildAt(1), 1, 1);
            // Both halves are needed, so the old mark must be cleared and not just a second one
            // added.
            assertTrue(AppDriver.waitFor(() -> marked(list, 1) && !marked(list, 0), 5000));
            // driverValue returns what the server stored for the driver; the coordinates come back
            // exactly as deviceAt set them.
            assertEquals("On Break", server.driverValue("status"));
            assertEquals("21.1458", server.driverValue("lat"));
            assertEquals("79.0882", server.driverValue("lng"));
            assertEquals("76.0", server.driverValue("battery"));
            assertEquals("3", server.driverValue("signal_strength"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTapBeforeTheLocationClientHasConnectedStillSendsTheStatus() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            AppDriver.deviceAt(21.1458, 79.0882);
            MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // Lets the home screen's start-up calls finish first; the result is not asserted here.
            AppDriver.waitForReplies(10000);
            AppDriver.tap(main, "toolbar_side_menu_icon");
            ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu()
                    .performIdentifierAction(R.id.main_menu_statuses, 0);
            // The screen is shown; the client's connection is still posted.
            main.getSupportFragmentManager().executePendingTransactions();
            // The pending transaction was run without idling the looper, so the list exists while
            // the location client's connection is still queued.
            ListView list = main.findViewById(R.id.status_list_view);
            // No row view is passed, only position 1 and id 1, since no looper pass has laid the
            // list out yet.
            list.performItemClick(null, 1, 1);
            assertTrue(AppDriver.waitFor(() -> "On Break".equals(server.driverValue("status")), 5000));
        } finally {
            server.stop();
        }
    }
}
