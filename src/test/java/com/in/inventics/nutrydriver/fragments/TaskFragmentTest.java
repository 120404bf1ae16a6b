/*
 * Tests the task list on the home screen against a stub server. Helpers launch home with the
 * online_mode preference set first, look views up by resource name, pick a status filter by its
 * label and wait for a row count. One test filters pickup tasks by status and checks the intents
 * that rows start, including a drop task opened for a result. The other starts offline, where
 * nothing is fetched, then turns online and refreshes by a simulated pull.
 */
package com.in.inventics.nutrydriver.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.main.TaskDetailsActivity;
import com.in.inventics.nutrydriver.main.TaskStudentAttendanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private static MainActivity home(boolean online) {
        // Written before launch, so the screen starts in the chosen mode.
        DriverApplication.getPreferenceManager().putBoolean("online_mode", online);
        return AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static ListView list(MainActivity home) {
        return (ListView) AppDriver.view(home, "task_list_view");
    }

    private static void pickStatus(MainActivity home, String label) throws InterruptedException {
        ((Spinner) AppDriver.view(home, "task_sort_status_spinner")).setSelection(
                Arrays.asList(home.getResources().getStringArray(R.array.task_status_array)).indexOf(label));
        // The pick sends a new request; the helper goes on once replies are in, or fails the test
        // after 10 s.
        assertTrue(AppDriver.waitForReplies(10000));
    }

    private static boolean rows(MainActivity home, int count) throws InterruptedException {
        // A row count alone is not enough: the list must also be visible, which rules out the
        // empty state.
        return AppDriver.waitFor(() -> list(home).getAdapter() != null && list(home).getAdapter().getCount() == count
                && list(home).getVisibility() == View.VISIBLE, 5000);
    }

    /**
     * Pulls the list down with a finger. Robolectric never ends the spinner's view animation, as a
     * device does, so its end is called on the spinner view.
     */
    private static void pullDown(MainActivity home) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) AppDriver.view(home, "swip_refresh");
        long t = SystemClock.uptimeMillis();
        // Horizontal middle of the layout; x stays fixed through the whole gesture.
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves from y=40 to y=400 in 40 px steps, each timestamped y ms after the down event,
        // drag far enough to start a refresh.
        for (int y = 40; y <= 400; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // The drag started a refresh.
        assertTrue(layout.isRefreshing());
        // View.onAnimationEnd is protected, so it is reached through reflection.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child but the list, that is the spinner view, gets its animation ended.
            if (!(layout.getChildAt(i) instanceof ListView)) {
                onAnimationEnd.invoke(layout.getChildAt(i));
            }
        }
        // Ending the animation clears the refreshing state.
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void pickupListFollowsStatusAndRowsOpenTheirScreens() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity home = home(true);
            // Five seeded pickup tasks show under the default filter.
            assertTrue(rows(home, 5));
            String screen = AppDriver.screen(home);
            assertTrue(screen, screen.contains("#1001") && screen.contains("Anita Sharma") && screen.contains("assigned"));

            pickStatus(home, "Assigned");
            // Only one seeded task is assigned.
            assertTrue(rows(home, 1));
            assertTrue(AppDriver.screen(home).contains("#1001"));

            pickStatus(home, "Failed");
            assertTrue(AppDriver.waitFor(() -> AppDriver.screen(home)
                    .contains("There are no tasks found matching your criteria."), 5000));
            // With no matches, the list is hidden and the empty message shows instead.
            assertEquals(View.GONE, list(home).getVisibility());

            // Back to one row, so there is a first row to click.
            pickStatus(home, "Assigned");
            assertTrue(rows(home, 1));
            list(home).performItemClick(list(home).getChildAt(0), 0, 0);
            // Rows start the details screen for a result, so the shadow records it among
            // for-result starts.
            ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(TaskDetailsActivity.class.getName(), opened.intent.getComponent().getClassName());
            // The task id travels as a String, not a number.
            assertEquals("1001", opened.intent.getStringExtra("task_id"));

            // The drop list opens a drop task's packages for a result.
            AppDriver.openFromMenu(home, R.id.main_menu_drop_tasks);
            // Switching to the drop list sends its own request, which is waited out before
            // filtering.
            assertTrue(AppDriver.waitForReplies(10000));
            pickStatus(home, "Pending");
            assertTrue(rows(home, 2));
            list(home).performItemClick(list(home).getChildAt(0), 0, 0);
            opened = shadowOf(home).getNextStartedActivityForResult();
            Intent intent = opened.intent;
            assertEquals(TaskStudentAttendanceActivity.class.getName(), intent.getComponent().getClassName());
            // 33 is the request code the drop list uses for this screen.
            assertEquals(33, opened.requestCode);
            assertEquals("4", intent.getStringExtra("taskId"));
            assertEquals("pending", intent.getStringExtra("bookingStatus"));
            assertEquals("Central Hub", intent.getStringExtra("pickupLocation"));
            assertEquals("Sadar Market", intent.getStringExtra("dropLocation"));
            assertEquals("10:30:00", intent.getStringExtra("start_time"));
            // Only the presence of the coordinates is checked, not their values.
            assertTrue(intent.hasExtra("lat") && intent.hasExtra("lng"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineListFetchesNothingUntilOnlineAndPulledDown() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity home = home(false);
            // Startup requests are waited out before checking that none of them filled the list.
            assertTrue(AppDriver.waitForReplies(10000));
            assertTrue(AppDriver.screen(home).contains("You are in offline mode."));
            // No adapter at all: offline mode fetched nothing.
            assertNull(list(home).getAdapter());

            // The mode flips in the preference without a relaunch; the pull then runs with it set.
            DriverApplication.getPreferenceManager().putBoolean("online_mode", true);
            pullDown(home);
            // The pull fetches the five seeded tasks.
            assertTrue(rows(home, 5));
            assertFalse(AppDriver.screen(home).contains("You are in offline mode."));
        } finally {
            server.stop();
        }
    }
}
