/*
 * Covers the OTP step that follows the phone number. setUp starts a stub server, sets a device
 * location, builds DriverAuthenticationActivity through a controller and types the driver's number
 * until OTPVerificationFragment is resumed. Each test therefore begins on the OTP screen with an
 * OTP already issued. Tests read that OTP from server.lastOtp and enter it right, wrong, or with
 * location permission denied, then check the saved login_details user and whether the activity
 * finishes into MainActivity. The resend countdown depends on MyIntentService, which
 * runStartedService starts by hand from the intent the fragment queued; the main looper's clock is
 * then advanced to move the countdown.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.rest.response.UserManager;
import com.in.inventics.nutrydriver.services.MyIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OTPVerificationFragmentTest {

    private StubServer server;
    private Application app;
    private ActivityController<DriverAuthenticationActivity> controller;
    private DriverAuthenticationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        app = RuntimeEnvironment.getApplication();
        // A known position is set before the activity is built; the coordinates themselves are
        // never asserted.
        AppDriver.deviceAt(28.6139, 77.2090);

        // The controller is kept, not just the activity, so tests can pause, resume and recreate
        // the activity.
        controller = Robolectric.buildActivity(DriverAuthenticationActivity.class,
                new Intent(app, DriverAuthenticationActivity.class)).setup();
        activity = controller.get();
        AppDriver.type(activity, "enter_login_mobile_number", AppDriver.DRIVER_PHONE);
        // Waits until the fragment is resumed, not merely added, so each test starts with the OTP
        // screen fully active.
        assertTrue(AppDriver.waitFor(() -> otpFragment() != null && otpFragment().isResumed(), 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OTPVerificationFragment otpFragment() {
        return (OTPVerificationFragment) activity.getSupportFragmentManager().findFragmentByTag("OTPVerificationFragment");
    }

    /** Runs the service the fragment asked for last, as the platform would start it. */
    private ServiceController<MyIntentService> runStartedService(ServiceController<MyIntentService> running) {
        // Takes the next queued start request and checks that it targets MyIntentService.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), intent.getComponent().getClassName());
        // A null argument builds and creates a new service; passing the earlier controller
        // delivers the next command to the same instance, as happens with a running service.
        ServiceController<MyIntentService> serviceController =
                running != null ? running : Robolectric.buildService(MyIntentService.class, intent).create();
        // Passes flags 0 and start id 1; the change-number test later delivers its stop request as
        // start id 2.
        serviceController.withIntent(intent).startCommand(0, 1);
        // Idling the main looper runs what the service posted, such as the first countdown update
        // to the button.
        shadowOf(Looper.getMainLooper()).idle();
        return serviceController;
    }

    @Test
    public void rightOtpLogsInAndOpensMain() throws Exception {
        AppDriver.typeOtp(activity, server.lastOtp(AppDriver.DRIVER_PHONE));

        assertTrue(AppDriver.waitFor(activity::isFinishing, 5000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login counts as done when a user with an auth code is saved under login_details.
        UserManager user = DriverApplication.getPreferenceManager().getUserManager("login_details");
        assertNotNull(user);
        assertNotNull(user.getAuthCode());
        assertEquals("Login successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationPermissionAsksAndSubmitsOnceGranted() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both location permissions are denied before the OTP is entered, so verification must ask
        // for them instead of logging in.
        shadowOf(app).denyPermissions(location);
        AppDriver.typeOtp(activity, server.lastOtp(AppDriver.DRIVER_PHONE));
        assertTrue(AppDriver.waitForReplies(10000));

        // The request must name exactly these two permissions, in this order.
        assertArrayEquals(location, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(activity.isFinishing());
        assertNull(DriverApplication.getPreferenceManager().getUserManager("login_details"));

        shadowOf(app).grantPermissions(location);
        ((EditText) AppDriver.view(activity, "otp_input_four")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(activity::isFinishing, 5000));
        assertNotNull(DriverApplication.getPreferenceManager().getUserManager("login_details"));
    }

    @Test
    public void wrongOtpShowsServerMessageAndStays() throws Exception {
        String otp = server.lastOtp(AppDriver.DRIVER_PHONE);
        // Picks a code that differs from the real one: 0000, or 1111 when the real OTP is 0000.
        AppDriver.typeOtp(activity, otp.equals("0000") ? "1111" : "0000");

        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("Invalid OTP. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(DriverApplication.getPreferenceManager().getUserManager("login_details"));
        assertNotNull(otpFragment());
    }

    @Test
    public void resendWaitsForCountdownAndCountsDownAgain() throws Exception {
        Button resend = (Button) AppDriver.view(activity, "otp_resend_button");
        // Nothing counts down until the service runs; afterwards the button is disabled and shows
        // 30.
        ServiceController<MyIntentService> timer = runStartedService(null);
        assertFalse(resend.isEnabled());
        assertEquals(activity.getString(R.string.resend_in, 30), resend.getText().toString());

        // Advancing the looper by 10 s of fake time moves the label from 30 to 20; 20 more seconds
        // reach zero and enable resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(activity.getString(R.string.resend_in, 20), resend.getText().toString());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(resend.isEnabled());
        assertEquals(activity.getString(R.string.resend), resend.getText().toString());

        AppDriver.tap(activity, "otp_resend_button");
        String sent = activity.getString(R.string.otp_sent_success, AppDriver.DRIVER_PHONE);
        assertTrue(AppDriver.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The new countdown goes to the same running service and restarts at 30.
        runStartedService(timer);
        assertFalse(resend.isEnabled());
        assertEquals(activity.getString(R.string.resend_in, 30), resend.getText().toString());

        // The new OTP logs in.
        AppDriver.typeOtp(activity, server.lastOtp(AppDriver.DRIVER_PHONE));
        assertTrue(AppDriver.waitFor(activity::isFinishing, 5000));
    }

    @Test
    public void countdownEndedWhilePausedEnablesResend() throws Exception {
        Button resend = (Button) AppDriver.view(activity, "otp_resend_button");
        runStartedService(null);
        // All 30 s pass while the activity is paused, so the resumed screen must already show the
        // countdown as finished.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.resume();
        assertTrue(resend.isEnabled());
        assertEquals(activity.getString(R.string.resend), resend.getText().toString());
    }

    @Test
    public void recreatedScreenKeepsTheOtpEntry() throws Exception {
        // recreate() destroys and rebuilds the activity; the restored screen must hold the OTP
        // fragment and no LoginFragment.
        activity = controller.recreate().get();
        assertNotNull(otpFragment());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
    }

    @Test
    public void otpTypedBeforeTheLocationClientConnectsStillLogsIn() throws Exception {
        // Returning to the number screen first means a fresh OTP fragment is created when the
        // number is sent again.
        AppDriver.tap(activity, "otp_change_number_button");
        // The digits come in as the new OTP screen resumes, before its client has connected.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                String otp = server.lastOtp(AppDriver.DRIVER_PHONE);
                String[] ids = {"otp_input_one", "otp_input_two", "otp_input_three", "otp_input_four"};
                // Each of the four boxes gets one character of the OTP; for example, 4821 puts 4,
                // 8, 2 and 1 into boxes one to four.
                for (int i = 0; i < 4 && f instanceof OTPVerificationFragment; i++) {
                    ((EditText) AppDriver.view(activity, ids[i])).setText(otp.substring(i, i + 1));
                }
            }
        }, false);
        AppDriver.type(activity, "enter_login_mobile_number", AppDriver.DRIVER_PHONE);
        assertTrue(AppDriver.waitFor(activity::isFinishing, 5000));
        assertNotNull(DriverApplication.getPreferenceManager().getUserManager("login_details"));
    }

    @Test
    public void changeNumberStopsTimerAndGoesBack() throws Exception {
        Button resend = (Button) AppDriver.view(activity, "otp_resend_button");
        ServiceController<MyIntentService> timer = runStartedService(null);
        // Five seconds are allowed to pass so the countdown is part-way through when the number is
        // changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        AppDriver.tap(activity, "otp_change_number_button");
        assertNull(otpFragment());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
        assertNotNull(AppDriver.view(activity, "enter_login_mobile_number"));

        // Leaving the screen queues a start request carrying stop_timer_task for the service,
        // rather than stopping the service directly.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("stop_timer_task", stop.getStringExtra("intent_service_key"));
        // The stop request is delivered to the running service as start id 2, after which the
        // service must have stopped itself.
        timer.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
        CharSequence before = resend.getText();
        // Another 30 s must leave the label unchanged, which shows the countdown no longer posts
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(before, resend.getText());
    }

    @Test
    public void offlineVerifyAndResendSendNothing() throws Exception {
        String otp = server.lastOtp(AppDriver.DRIVER_PHONE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, both verify and resend must be refused in the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppDriver.typeOtp(activity, otp);
        assertTrue(AppDriver.waitForReplies(10000));
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(DriverApplication.getPreferenceManager().getUserManager("login_details"));

        AppDriver.tap(activity, "otp_resend_button");
        assertTrue(AppDriver.waitForReplies(10000));
        // The server's latest OTP is still the one from setUp, so the resend never reached the
        // server.
        assertEquals(otp, server.lastOtp(AppDriver.DRIVER_PHONE));
        assertTrue(AppDriver.view(activity, "otp_resend_button").isEnabled());
    }
}
