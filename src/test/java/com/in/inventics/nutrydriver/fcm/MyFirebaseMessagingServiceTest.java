/*
 * Starts the messaging service under Robolectric and runs its token refresh. It then changes the
 * Firebase token, to show that the preference and the login lookup both keep the token read during
 * the refresh.
 */
package com.in.inventics.nutrydriver.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.in.inventics.nutrydriver.app_base.DriverApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void refreshedTokenIsStoredForTheLogin() {
        // Set before the service runs, so the refresh reads token-1.
        FirebaseInstanceId.getInstance().setToken("token-1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onTokenRefresh();
        FirebaseInstanceId.getInstance().setToken("token-2");

        assertEquals("token-1", DriverApplication.getPreferenceManager().getStringValue("fcm_token"));
        // The login sends the stored token, not whatever Firebase holds now.
        assertEquals("token-1", FCMUtils.getFCMToken(DriverApplication.getPreferenceManager()));
        // Clears the token this test set.
        FirebaseInstanceId.getInstance().setToken(null);
    }
}
