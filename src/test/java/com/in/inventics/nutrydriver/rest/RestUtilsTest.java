/*
 * Robolectric test that an ended session logs the driver out. It logs in against the test server
 * and turns online mode on, then opens MainActivity and checks that LocationSyncService is started
 * and the task list gets an adapter. A second login then ends the first session while the app
 * keeps the first record. Changing the sort spinner makes the app use that old record; the test
 * expects the saved login to be cleared, DriverAuthenticationActivity to open and the service to
 * be stopped.
 */
package com.in.inventics.nutrydriver.rest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.driver_authentication.DriverAuthenticationActivity;
import com.in.inventics.nutrydriver.helper.PreferenceManger;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.rest.response.UserManager;
import com.in.inventics.nutrydriver.services.LocationSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestUtilsTest {

    @Test
    public void endedSessionLogsTheDriverOutToAuthentication() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            UserManager first = AppDriver.login(server);
            PreferenceManger preferences = DriverApplication.getPreferenceManager();
            preferences.putBoolean("online_mode", true);
            Application app = RuntimeEnvironment.getApplication();
            MainActivity activity = AppDriver.launch(MainActivity.class, new Intent(app, MainActivity.class));
            assertEquals(LocationSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // Advances the main Looper's clock by one second so delayed work posted during launch
            // runs before the wait on the list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(AppDriver.waitFor(() -> ((ListView) AppDriver.view(activity, "task_list_view")).getAdapter() != null, 10000));

            // A login elsewhere ends this session; the app still holds the first auth code.
            AppDriver.login(server);
            // Writes the first session's record back over whatever the second login left stored,
            // so the next request carries the ended auth code.
            preferences.saveUserManager("login_details", first);
            ((Spinner) AppDriver.view(activity, "task_sort_status_spinner")).setSelection(1);
            // A cleared login record is the first sign that the logout has run; only then is the
            // next activity followed.
            assertTrue(AppDriver.waitFor(() -> preferences.getUserManager("login_details") == null, 10000));
            Activity next = AppDriver.followStarted();
            assertTrue(String.valueOf(next), next instanceof DriverAuthenticationActivity);
            // The logout must also stop the service that the launch started, not only leave the
            // screen.
            assertEquals(LocationSyncService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop();
        }
    }
}
