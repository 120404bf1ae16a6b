/*
 * Drives the home screen under Robolectric against a StubServer that each test starts, logs into
 * and stops in finally, so a failed assertion does not leave the server running. After each
 * navigation step, assertShown checks four things: which fragment sits in the main frame
 * container, its tag, the toolbar title and a piece of screen text. The first test opens the
 * drawer and walks the menu rows listed in screens. It then accepts request 501 through the API
 * and hands RESULT_OK back from the new-requests screen, expecting the task list to grow by one.
 * The second test checks how the push_type extra picks the first screen.
 */
package com.in.inventics.nutrydriver.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.BuildConfig;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.fragments.MainteneneceFragment;
import com.in.inventics.nutrydriver.fragments.ProfileFragment;
import com.in.inventics.nutrydriver.fragments.TaskFragment;
import com.in.inventics.nutrydriver.rest.ApiInterface;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.UserManager;
import com.in.inventics.nutrydriver.utils.FragmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sideMenuShowsEveryScreenAndAnAcceptedRequestReloadsTasks() throws Exception {
        // The server has to be running before login, because login goes through it.
        StubServer server = AppDriver.startServer();
        try {
            UserManager user = AppDriver.login(server);
            // Stored before launch so that the activity finds online mode on when it starts.
            DriverApplication.getPreferenceManager().putBoolean("online_mode", true);
            MainActivity activity = launch(null);
            // With no push type, the first screen expected is the pickup task list.
            assertShown(activity, TaskFragment.class, FragmentUtils.PICKUP_FRAGMENT, "PICKUP TASKS", "Anita Sharma");

            AppDriver.tap(activity, "toolbar_side_menu_icon");
            DrawerLayout drawer = activity.findViewById(R.id.main_drawer_layout);
            // Robolectric draws nothing, so the drawer's slide is stepped by hand.
            for (int i = 0; i < 40 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                drawer.computeScroll();
            }
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));

            // Each row holds a menu item id, the fragment class, the fragment tag, the toolbar
            // title and a text to find. An empty text always matches, because contains("") is
            // true, so those rows check only class, tag and title. Pickup tasks comes last, so the
            // pickup list is on screen when its rows are counted below.
            Object[][] screens = {
                    {R.id.main_menu_drop_tasks, TaskFragment.class, FragmentUtils.DROP_FRAGMENT, "DROP TASKS", ""},
                    {R.id.main_menu_statuses, StatusesFragment.class, "STATUS_FRAGMENT", "STATUS", "Lunch Break"},
                    {R.id.main_menu_chat, ChatFragment.class, "CHAT_FRAGMENT", "CHAT", "two drop routes"},
                    {R.id.main_menu_attendance, AttendanceFragment.class, FragmentUtils.ATTENDANCE_FRAGMENT, "ATTENDANCE", ""},
                    {R.id.main_menu_maintenance, MainteneneceFragment.class, FragmentUtils.MAINTENENCE_FRAGMENT, "MAINTENANCE", ""},
                    {R.id.main_menu_profile, ProfileFragment.class, FragmentUtils.PROFILE_FRAGMENT, "PROFILE", ""},
                    {R.id.main_menu_pickup_tasks, TaskFragment.class, FragmentUtils.PICKUP_FRAGMENT, "PICKUP TASKS", "Anita Sharma"},
            };
            NavigationView navigationView = activity.findViewById(R.id.main_navigation_view);
            for (Object[] screen : screens) {
                // performIdentifierAction fires the navigation view's item listener without a
                // touch.
                navigationView.getMenu().performIdentifierAction((Integer) screen[0], 0);
                assertShown(activity, (Class<?>) screen[1], (String) screen[2], (String) screen[3], (String) screen[4]);
            }

            // The count before acceptance is read from the pickup list that the last row of
            // screens left shown.
            int tasks = ((ListView) AppDriver.view(activity, "task_list_view")).getAdapter().getCount();
            navigationView.getMenu().performIdentifierAction(R.id.main_menu_new_requests, 0);
            // The new-requests screen is started for a result; its intent is kept so that the
            // result can be delivered back to this activity.
            ShadowActivity.IntentForResult newRequests = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(NewRequestActivity.class.getName(), newRequests.intent.getComponent().getClassName());
            ApiInterface api = RestUtils.getApiService();
            // The accept call needs a connection id, so one is fetched first; accepting 501 on the
            // server gives the next reload one more task.
            String connectionId = api.getConnection(BuildConfig.API_KEY).execute().body().getConnectionId();
            api.acceptPendingRequest(connectionId, user.getAuthCode(), user.getDriverId(), "501").execute();
            // Acts as if the new-requests screen closed with RESULT_OK, which is expected to make
            // the home screen reload its tasks.
            shadowOf(activity).receiveResult(newRequests.intent, Activity.RESULT_OK, null);
            settle();
            assertEquals(tasks + 1, ((ListView) AppDriver.view(activity, "task_list_view")).getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushTypeOpensChatOrNewRequests() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            // Online, so a task list shown first would be fetching.
            DriverApplication.getPreferenceManager().putBoolean("online_mode", true);
            MainActivity chat = launch("CHAT_PUSH");
            assertShown(chat, ChatFragment.class, "CHAT_FRAGMENT", "CHAT", "two drop routes");

            // An approval push sends the home screen straight to the new-requests screen, started
            // for a result.
            MainActivity approval = launch("approval");
            assertEquals(NewRequestActivity.class.getName(),
                    shadowOf(approval).getNextStartedActivityForResult().intent.getComponent().getClassName());
            // The home screen's own fetches are left to finish before the server is stopped.
            settle();
        } finally {
            server.stop();
        }
    }

    /**
     * The push_type extra is added only when given, so null gives a plain launch.
     */
    private static MainActivity launch(String pushType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (pushType != null) {
            intent.putExtra("push_type", pushType);
        }
        return AppDriver.launch(MainActivity.class, intent);
    }

    /**
     * Settles first, so delayed work and replies are done before anything is read. The last
     * assertion uses the whole screen dump as its failure message.
     */
    private static void assertShown(MainActivity activity, Class<?> fragmentClass, String tag, String title,
                                    String text) throws Exception {
        settle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_container);
        assertEquals(fragmentClass, shown.getClass());
        assertEquals(tag, shown.getTag());
        assertEquals(title, ((TextView) activity.findViewById(R.id.toolbar_title_label)).getText().toString());
        assertTrue(AppDriver.screen(activity), AppDriver.screen(activity).contains(text));
    }

    /** Runs the screen's delayed work and waits for all its replies. */
    private static void settle() throws InterruptedException {
        // Three seconds of main-looper time runs posted and delayed work; then the test fails
        // unless all outstanding replies arrive within the 10000 limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppDriver.waitForReplies(10000));
    }
}
