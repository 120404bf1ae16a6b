/*
 * Tests the drop trip screen with its package list, swipe-to-start/end seek bar, pause switch and
 * QR scanner. The first test goes from home through the drop task list and builds the screen with
 * an ActivityController. That lets it pause and resume the screen and check that the scanner's
 * camera is released and opened again. A scan result is fed straight into the scanner's handler,
 * after which the screen finishes and starts itself again with one package scanned. The other
 * tests launch the screen from a built intent to check the refused scan, a short swipe springing
 * back, and a start made before the screen's replies arrive.
 */
package com.in.inventics.nutrydriver.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskStudentAttendanceActivityTest {

    /**
     * One fixed position, shared by every test in this class.
     */
    private static void deviceLocation() {
        AppDriver.deviceAt(21.152, 79.08);
    }

    /**
     * The first child of the content frame, where these tests expect the scanner view once
     * scanning starts.
     */
    private static View scanner(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The camera that the scanner showing has opened, once it has. */
    private static Camera scannerCamera(Activity activity) throws InterruptedException {
        View scanner = scanner(activity);
        // Polls the scanner's private mCameraWrapper by reflection; the result of the wait is not
        // asserted, so a timeout returns null and callers assert non-null.
        AppDriver.waitFor(() -> ReflectionHelpers.getField(scanner, "mCameraWrapper") != null, 5000);
        CameraWrapper wrapper = ReflectionHelpers.getField(scanner, "mCameraWrapper");
        return wrapper == null ? null : wrapper.mCamera;
    }

    @Test
    public void dropRowPackagesStartPauseScanAndEnd() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            deviceLocation();
            DriverApplication.getPreferenceManager().putBoolean("online_mode", true);
            MainActivity home = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            ListView list = (ListView) AppDriver.view(home, "task_list_view");
            // The pickup list's fetches are answered before the driver picks the drop list.
            assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null, 5000));
            // Waits until the pickup list's replies are in, so none arrive after the switch to
            // drops.
            assertTrue(AppDriver.waitForReplies(10000));
            AppDriver.openFromMenu(home, R.id.main_menu_drop_tasks);
            assertTrue(AppDriver.waitForReplies(10000));
            ((Spinner) AppDriver.view(home, "task_sort_status_spinner")).setSelection(2);
            // With the sort spinner at position 2, the drop list should hold exactly two rows.
            ListView drops = (ListView) AppDriver.view(home, "task_list_view");
            assertTrue(AppDriver.waitFor(() -> drops.getAdapter() != null && drops.getAdapter().getCount() == 2
                    && drops.getChildCount() > 0, 5000));
            drops.performItemClick(drops.getChildAt(0), 0, 0);
            // Built through a controller, not AppDriver.launch, so that pause and resume can be
            // driven later.
            ActivityController<TaskStudentAttendanceActivity> tripScreen = Robolectric.buildActivity(
                    TaskStudentAttendanceActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup();
            TaskStudentAttendanceActivity trip = tripScreen.get();
            assertTrue(AppDriver.shows(trip, "Total Package = 3"));
            String screen = AppDriver.screen(trip);
            assertTrue(screen, screen.contains("Scanned Package = 0") && screen.contains("PKG-4103")
                    && screen.contains("Swipe to Start"));

            // A swipe to 1f, the full bar, starts the trip.
            AppDriver.swipe(trip, "attendance_trip_seekbar", 1f);
            assertTrue(AppDriver.shows(trip, "Swipe to End"));
            assertTrue(AppDriver.screen(trip).contains("Last Stop : Sadar Market"));
            // The stored next stop appears on screen without a restart.
            DriverApplication.getPreferenceManager().putString("next_stop", "Gandhi Nagar");
            assertTrue(AppDriver.shows(trip, "Next Stop : Gandhi Nagar"));

            // The switch pauses the trip, and a second tap resumes it.
            AppDriver.tap(trip, "online_offline_mode_switch");
            assertTrue(AppDriver.shows(trip, "pause"));
            assertEquals("Trip paused.", ShadowToast.getTextOfLatestToast());
            assertFalse(AppDriver.screen(trip).contains("Swipe to End"));
            AppDriver.tap(trip, "online_offline_mode_switch");
            assertTrue(AppDriver.shows(trip, "Swipe to End"));
            assertEquals("Trip resumed.", ShadowToast.getTextOfLatestToast());

            // The first scan asks for the camera; once allowed, the scanner runs.
            AppDriver.tap(trip, "imgQrCodeScane");
            // The trip list is gone because the scanner took over the screen.
            assertNull(AppDriver.view(trip, "trip_list_view"));
            ShadowActivity.PermissionsRequest ask = shadowOf(trip).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
            // The grant and the permission callback are delivered by hand, as a user's answer
            // would be.
            trip.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            Camera camera = scannerCamera(trip);
            assertNotNull(camera);
            // The camera is let go while the screen is in the background and taken again after.
            tripScreen.pause();
            // Pausing the screen has to release the camera.
            assertTrue(shadowOf(camera).isReleased());
            tripScreen.resume();
            // Resuming has to open a camera again.
            assertNotNull(scannerCamera(trip));
            ((ZXingScannerView.ResultHandler) ReflectionHelpers.getField(scanner(trip), "mResultHandler"))
                    .handleResult(new Result("9f2c1a7e4b", null, null, BarcodeFormat.QR_CODE));
            // The QR result injected above should make the server load package PKG-4101.
            assertTrue(AppDriver.waitFor(() -> "Package PKG-4101 loaded.".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // After the scan the screen finishes and starts a fresh copy of itself.
            assertTrue(trip.isFinishing());
            TaskStudentAttendanceActivity again = (TaskStudentAttendanceActivity) AppDriver.followStarted();
            assertNotNull(again);
            // The fresh copy counts the scanned package.
            assertTrue(AppDriver.shows(again, "Scanned Package = 1"));

            // A full swipe now ends the trip, and the screen finishes with RESULT_OK.
            AppDriver.swipe(again, "attendance_trip_seekbar", 1f);
            assertTrue(AppDriver.waitFor(again::isFinishing, 5000));
            assertEquals("Trip ended.", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void beforeTheStartScanIsRefusedAndShortSwipeSpringsBack() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            deviceLocation();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskStudentAttendanceActivity.class);
            // A pending booking, with the trip not started yet.
            intent.putExtra("taskId", "5");
            intent.putExtra("bookingStatus", "pending");
            intent.putExtra("pickupLocation", "East Hub");
            intent.putExtra("dropLocation", "Wardhaman Nagar");
            TaskStudentAttendanceActivity trip = AppDriver.launch(TaskStudentAttendanceActivity.class, intent);
            assertTrue(AppDriver.shows(trip, "Total Package = 2"));

            // Scanning before the start only toasts, and the list stays in place.
            AppDriver.tap(trip, "imgQrCodeScane");
            assertEquals("Please start trip", ShadowToast.getTextOfLatestToast());
            assertNotNull(AppDriver.view(trip, "trip_list_view"));

            // swipe returns the progress reached while the bar was held. A 0.85 swipe must land
            // between 80 and 89, and letting go short of the end springs the bar back to 0.
            int held = AppDriver.swipe(trip, "attendance_trip_seekbar", 0.85f);
            assertTrue("held at " + held, held >= 80 && held < 90);
            assertEquals(0, ((SeekBar) AppDriver.view(trip, "attendance_trip_seekbar")).getProgress());
            // The short swipe started nothing, so the status is still pending.
            assertTrue(AppDriver.waitForReplies(10000));
            String screen = AppDriver.screen(trip);
            assertTrue(screen, screen.contains("Swipe to Start") && screen.contains("pending"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void delayedDropStartsOnASwipeBeforeTheScreenHasItsAnswers() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            deviceLocation();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskStudentAttendanceActivity.class);
            intent.putExtra("taskId", "5");
            intent.putExtra("bookingStatus", "delay");
            ActivityController<TaskStudentAttendanceActivity> controller =
                    Robolectric.buildActivity(TaskStudentAttendanceActivity.class, intent).create();
            TaskStudentAttendanceActivity trip = controller.get();
            assertTrue(AppDriver.screen(trip).contains("Swipe to Start"));
            // A tap on the pause switch before the package list has come, then a swipe to the end
            // before the location client has connected.
            AppDriver.tap(trip, "online_offline_mode_switch");
            // The rest of the lifecycle runs with the switch already tapped.
            controller.start().postCreate(null).resume();
            SeekBar bar = (SeekBar) AppDriver.view(trip, "attendance_trip_seekbar");
            // The bar is moved to its end before the screen is made visible and before its replies
            // arrive.
            bar.setProgress(bar.getMax());
            controller.visible();
            assertTrue(AppDriver.shows(trip, "Swipe to End"));
            // showedToast checks every toast shown, not only the latest one.
            assertTrue(ShadowToast.showedToast("Trip started."));
        } finally {
            server.stop();
        }
    }
}
