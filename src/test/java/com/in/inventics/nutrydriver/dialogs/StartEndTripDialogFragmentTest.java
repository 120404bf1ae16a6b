/*
 * Drives the online/offline switch on MainActivity against a stub server. Each tap on the switch
 * asks for a camera photo. takePhoto answers that request and returns the trip dialog that
 * follows, and submit and click fill in and press the dialog's controls. The first test starts and
 * then ends a day, checking the saved online_mode flag, the switch label, the LocationSyncService
 * start and stop, and the attendance record on the server. The second test checks that a cancelled
 * camera, a cancelled dialog, an empty reading and a start the server refuses each leave the
 * driver offline.
 */
package com.in.inventics.nutrydriver.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.BuildConfig;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.rest.ApiInterface;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.AttendanceResponse;
import com.in.inventics.nutrydriver.rest.response.UserManager;
import com.in.inventics.nutrydriver.services.LocationSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartEndTripDialogFragmentTest {

    @Test
    public void meterPhotoAndReadingTakeTheDriverOnlineAndOffline() throws Exception {
        // Each test starts its own server and stops it in finally, so the server is stopped even
        // when an assertion fails.
        StubServer server = AppDriver.startServer();
        try {
            UserManager user = AppDriver.login(server);
            MainActivity activity = launchWithCamera();
            SwitchCompat modeSwitch = activity.findViewById(R.id.online_offline_mode_switch);

            // Switching on while offline first asks for a meter photo; the trip dialog only
            // appears once the camera result is delivered.
            AppDriver.tap(activity, "online_offline_mode_switch");
            StartEndTripDialogFragment dialog = takePhoto(activity, Activity.RESULT_OK);
            assertEquals(activity.getString(R.string.trip_dialog_start_day_title), text(dialog, R.id.trip_dialog_label));
            submit(dialog, "12345");
            // The switch flips only after a round trip to the server, so the saved online_mode
            // preference is polled for up to 10 s instead of being read at once.
            assertTrue(AppDriver.waitFor(() -> DriverApplication.getPreferenceManager().getBooleanValue("online_mode"), 10000));
            assertTrue(modeSwitch.isChecked());
            assertEquals(activity.getString(R.string.online_mode), modeSwitch.getText().toString());
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric's getNextStartedService removes the intent it returns, so later checks
            // only see services started after this point.
            assertEquals(LocationSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            AttendanceResponse day = lastDay(user);
            // Only the yyyy-MM-dd prefix is compared, so the check does not depend on the clock
            // time the server records.
            assertTrue(day.getStartTime().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            // The day stays open, with no end time, until the second submit.
            assertNull(day.getEndTime());

            // Tapping again while online ends the day through the same photo-then-reading flow,
            // this time under the end-day title.
            AppDriver.tap(activity, "online_offline_mode_switch");
            dialog = takePhoto(activity, Activity.RESULT_OK);
            assertEquals(activity.getString(R.string.trip_dialog_end_day_title), text(dialog, R.id.trip_dialog_label));
            submit(dialog, "12410");
            assertTrue(AppDriver.waitFor(() -> !DriverApplication.getPreferenceManager().getBooleanValue("online_mode"), 10000));
            assertEquals(activity.getString(R.string.offline_mode), modeSwitch.getText().toString());
            // Going offline must stop the LocationSyncService that going online started.
            assertEquals(LocationSyncService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertNotNull(lastDay(user).getEndTime());
        } finally {
            server.stop();
        }
    }

    @Test
    public void switchTurnsBackOnCancelEmptyReadingOrFailure() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            UserManager user = AppDriver.login(server);
            MainActivity activity = launchWithCamera();

            AppDriver.tap(activity, "online_offline_mode_switch");
            // When the camera is cancelled no dialog is shown at all, so takePhoto returns null.
            assertNull(takePhoto(activity, Activity.RESULT_CANCELED));
            assertStillOffline(activity);

            AppDriver.tap(activity, "online_offline_mode_switch");
            // Cancelling the dialog after a good photo also turns the switch back off.
            click(takePhoto(activity, Activity.RESULT_OK), R.id.trip_dialog_cancel_button);
            assertStillOffline(activity);

            // An empty reading keeps the dialog open with its error until the driver cancels.
            AppDriver.tap(activity, "online_offline_mode_switch");
            StartEndTripDialogFragment dialog = takePhoto(activity, Activity.RESULT_OK);
            // An empty reading is rejected in the app itself: the field gets an error, a toast
            // shows, the dialog stays open and the switch stays checked.
            submit(dialog, "");
            String enterReading = activity.getString(R.string.trip_dialog_enter_meter_reading);
            assertEquals(enterReading, String.valueOf(((EditText) dialog.getView().findViewById(R.id.trip_meter_reading_input)).getError()));
            assertEquals(enterReading, ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.getDialog().isShowing());
            assertTrue(((SwitchCompat) activity.findViewById(R.id.online_offline_mode_switch)).isChecked());
            click(dialog, R.id.trip_dialog_cancel_button);
            assertStillOffline(activity);

            // The day was started elsewhere, so the stand-in refuses start_day.
            ApiInterface api = RestUtils.getApiService();
            // goOnline takes a connection id, so one is fetched first, in the same way lastDay
            // does.
            String connectionId = api.getConnection(BuildConfig.API_KEY).execute().body().getConnectionId();
            api.goOnline(connectionId, user.getAuthCode(), user.getDriverId(), "photo", "100", 0, 0).execute();
            AppDriver.tap(activity, "online_offline_mode_switch");
            submit(takePhoto(activity, Activity.RESULT_OK), "12345");
            // The refusal arrives asynchronously, so the switch is polled until it turns off
            // again.
            assertTrue(AppDriver.waitFor(() -> !((SwitchCompat) activity.findViewById(R.id.online_offline_mode_switch)).isChecked(), 10000));
            assertStillOffline(activity);
        } finally {
            server.stop();
        }
    }

    /** MainActivity with a camera app installed. */
    private static MainActivity launchWithCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots across tests, but each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppDriver.installCamera();
        return AppDriver.launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** Answers the camera request as the camera app would; returns the trip dialog then shown. */
    private static StartEndTripDialogFragment takePhoto(MainActivity activity, int resultCode) throws Exception {
        // Takes the oldest pending startActivityForResult recorded by the shadow and checks that
        // it is an image capture request.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful capture writes the photo; on RESULT_CANCELED nothing is written.
            AppDriver.writePhoto(capture.intent);
        }
        // No result data intent is passed, so the app gets back only the result code.
        shadowOf(activity).receiveResult(capture.intent, resultCode, null);
        // The condition is already true and the timeout is zero, so waitFor is called for its side
        // effect before the fragment lookup, and its result is ignored.
        AppDriver.waitFor(() -> true, 0);
        // The dialog is found by its simple class name used as a tag; null means no dialog is
        // showing.
        return (StartEndTripDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(StartEndTripDialogFragment.class.getSimpleName());
    }

    /**
     * Sets the reading and presses submit; the empty string used in the second test exercises the
     * validation path.
     */
    private static void submit(StartEndTripDialogFragment dialog, String reading) throws InterruptedException {
        ((EditText) dialog.getView().findViewById(R.id.trip_meter_reading_input)).setText(reading);
        click(dialog, R.id.trip_dialog_submit_button);
    }

    /**
     * Clicks a view inside the dialog's layout, then makes the same no-wait waitFor call as
     * takePhoto.
     */
    private static void click(StartEndTripDialogFragment dialog, int id) throws InterruptedException {
        dialog.getView().findViewById(id).performClick();
        AppDriver.waitFor(() -> true, 0);
    }

    private static String text(StartEndTripDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /**
     * Checks the offline state in five places: the switch is unchecked, the label reads offline,
     * the preference is false, no trip dialog is present and no service start is pending.
     */
    private static void assertStillOffline(MainActivity activity) {
        SwitchCompat modeSwitch = activity.findViewById(R.id.online_offline_mode_switch);
        assertFalse(modeSwitch.isChecked());
        assertEquals(activity.getString(R.string.offline_mode), modeSwitch.getText().toString());
        assertFalse(DriverApplication.getPreferenceManager().getBooleanValue("online_mode"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(StartEndTripDialogFragment.class.getSimpleName()));
        // Because getNextStartedService consumes what it returns, this only sees services started
        // since the last such call.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The stand-in's latest attendance day of this month. */
    private static AttendanceResponse lastDay(UserManager user) throws Exception {
        ApiInterface api = RestUtils.getApiService();
        // Reads this month's attendance through the API; Calendar.MONTH is zero-based, hence the
        // +1, so index 0 becomes month 1.
        String connectionId = api.getConnection(BuildConfig.API_KEY).execute().body().getConnectionId();
        List<AttendanceResponse> days = api.attendanceList(connectionId, user.getUserId(), user.getAuthCode(),
                Calendar.getInstance().get(Calendar.MONTH) + 1).execute().body().getAttendanceResponseList();
        // The last entry of the list is taken as the latest day; an empty list would throw
        // IndexOutOfBoundsException.
        return days.get(days.size() - 1);
    }
}
