/*
 * Exercises the phone-number step of DriverAuthenticationActivity. setUp starts a stub server and
 * launches the activity, tearDown stops the server, and otpScreenShown reports whether the
 * fragment tagged OTPVerificationFragment has been added. The tests cover: the driver's number
 * reaching the OTP screen; a nine-digit number rejected both while typing and on the sign-in
 * button; a retry after the server was down; a number the server does not know; and having no
 * network. server.lastOtp shows whether a request for a number reached the server.
 */
package com.in.inventics.nutrydriver.driver_authentication;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterFragmentTest {

    private StubServer server;
    private DriverAuthenticationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        activity = AppDriver.launch(DriverAuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverAuthenticationActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The fragment is looked up by tag, so this reports whether it was added, not whether it is
     * resumed.
     */
    private boolean otpScreenShown() {
        return activity.getSupportFragmentManager().findFragmentByTag("OTPVerificationFragment") != null;
    }

    @Test
    public void tenDigitNumberRequestsOtpAndShowsVerification() throws Exception {
        // Typing the number alone sends the request; no button is tapped before the OTP screen is
        // awaited.
        AppDriver.type(activity, "enter_login_mobile_number", AppDriver.DRIVER_PHONE);

        assertTrue(AppDriver.waitFor(this::otpScreenShown, 5000));
        assertNotNull(server.lastOtp(AppDriver.DRIVER_PHONE));
        assertTrue(AppDriver.screen(activity).contains("sent to " + AppDriver.DRIVER_PHONE));
    }

    @Test
    public void otherLengthSetsErrorAndSendsNothing() throws Exception {
        EditText number = (EditText) AppDriver.view(activity, "enter_login_mobile_number");
        // 987654321 has nine digits, so the field is flagged while typing.
        AppDriver.type(activity, "enter_login_mobile_number", "987654321");
        assertNotNull(number.getError());

        // The sign-in button checks the same rule.
        number.setError(null);
        AppDriver.tap(activity, "main_sign_in_button");
        assertNotNull(number.getError());

        // Up to 10 s is allowed before checking that no request arrived, so a late call would
        // still be caught.
        assertTrue(AppDriver.waitForReplies(10000));
        assertNull(server.lastOtp("987654321"));
        assertFalse(otpScreenShown());
    }

    @Test
    public void signInButtonSendsAgainAfterAFailedRequest() throws Exception {
        // Stopping the server before typing makes the first request fail.
        server.stop();
        AppDriver.type(activity, "enter_login_mobile_number", AppDriver.DRIVER_PHONE);
        assertTrue(AppDriver.waitFor(() -> "Unable to login. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(otpScreenShown());
        assertNull(AppDriver.dialog(activity));

        // The new server is assigned to the field so that tearDown stops this one.
        server = AppDriver.startServer();
        AppDriver.tap(activity, "main_sign_in_button");
        assertTrue(AppDriver.waitFor(this::otpScreenShown, 5000));
        assertNotNull(server.lastOtp(AppDriver.DRIVER_PHONE));
    }

    @Test
    public void unregisteredNumberToastsServerMessage() throws Exception {
        // 9000000000 passes the local length check, so the failure comes from the server's
        // message.
        AppDriver.type(activity, "enter_login_mobile_number", "9000000000");

        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("This number is not registered as a driver.", ShadowToast.getTextOfLatestToast());
        assertFalse(otpScreenShown());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and the request must be refused
        // before it reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppDriver.type(activity, "enter_login_mobile_number", AppDriver.DRIVER_PHONE);
        assertTrue(AppDriver.waitForReplies(10000));

        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastOtp(AppDriver.DRIVER_PHONE));
        assertFalse(otpScreenShown());
    }
}
