/*
 * Tests the new-requests screen, reached from the home side menu, against a StubServer that is
 * started and logged into before each test and stopped after it. open() returns only once the
 * screen's RecyclerView shows two rows. Each test then taps the first row's switch and expects the
 * list to reload to one row, with a toast. One test accepts normally and checks that back returns
 * RESULT_OK; the other accepts request 501 through the API first, so the screen's own accept is
 * refused and the list still reloads.
 */
package com.in.inventics.nutrydriver.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.BuildConfig;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.ApiInterface;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewRequestActivityTest {

    /**
     * Set in setUp for each test; user supplies the auth code and driver id for direct API calls.
     */
    private StubServer server;
    private UserManager user;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        user = AppDriver.login(server);
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so the next test can start its own server.
        server.stop();
    }

    /** Home, then the side menu's new requests, as the driver opens them. */
    private NewRequestActivity open() throws Exception {
        MainActivity main = AppDriver.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.openFromMenu(main, R.id.main_menu_new_requests);
        // Returns the activity that the menu action started, created from the intent the home
        // screen sent.
        NewRequestActivity activity = (NewRequestActivity) AppDriver.followStarted();
        // Waiting for two rows makes sure the fetched requests are laid out before any row is
        // touched.
        assertTrue(AppDriver.waitFor(() -> list(activity).getChildCount() == 2, 5000));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.new_request_recycler_view);
    }

    @Test
    public void acceptByTheSwitchReloadsAndBackReturnsOk() throws Exception {
        NewRequestActivity activity = open();
        assertTrue(AppDriver.screen(activity).contains("Suresh Patil"));
        assertTrue(AppDriver.screen(activity).contains("#501"));

        // Child 0 is the first laid-out row, the one for request 501.
        list(activity).getChildAt(0).findViewById(R.id.new_request_row_switch).performClick();
        // The list reloads after acceptance and keeps only the other request.
        assertTrue(AppDriver.waitFor(() -> list(activity).getChildCount() == 1, 5000));
        assertEquals("Request accepted.", ShadowToast.getTextOfLatestToast());
        String screen = AppDriver.screen(activity);
        assertFalse(screen.contains("Suresh Patil"));
        assertTrue(screen.contains("Kavita Deshmukh"));

        // Back after an acceptance has to finish with RESULT_OK, the result that MainActivityTest
        // uses to reload tasks.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedAcceptReloadsTheList() throws Exception {
        NewRequestActivity activity = open();
        // Request 501 is taken elsewhere while the screen still lists it.
        ApiInterface api = RestUtils.getApiService();
        String connectionId = api.getConnection(BuildConfig.API_KEY).execute().body().getConnectionId();
        // With 501 already accepted on the server, the row on screen is stale.
        api.acceptPendingRequest(connectionId, user.getAuthCode(), user.getDriverId(), "501").execute();

        // The same switch tap now gets a refusal from the server.
        list(activity).getChildAt(0).findViewById(R.id.new_request_row_switch).performClick();
        assertTrue(AppDriver.waitFor(() -> list(activity).getChildCount() == 1, 5000));
        // Even on refusal the list is reloaded, so the taken request disappears.
        assertEquals("This request is no longer available.", ShadowToast.getTextOfLatestToast());
        String screen = AppDriver.screen(activity);
        assertFalse(screen.contains("Suresh Patil"));
        assertTrue(screen.contains("Kavita Deshmukh"));
    }
}
