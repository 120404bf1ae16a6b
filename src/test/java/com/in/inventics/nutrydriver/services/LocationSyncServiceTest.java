/*
 * Robolectric test of LocationSyncService against the test server. It logs in, starts task "4"
 * through the API and grants fine location, then creates the service. Each moveTo feeds a GPS fix
 * through the shadow LocationManager after advancing the clock. The test expects the service to
 * store the given GSM signal strength, and after each fix to store the reported stop ID and
 * next-stop name. After a second login has ended the session, the next fix must clear the saved
 * login, open DriverAuthenticationActivity and make the service stop itself.
 */
package com.in.inventics.nutrydriver.services;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.BuildConfig;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.driver_authentication.DriverAuthenticationActivity;
import com.in.inventics.nutrydriver.helper.PreferenceManger;
import com.in.inventics.nutrydriver.rest.ApiInterface;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.UserManager;
import com.in.inventics.nutrydriver.utils.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationSyncServiceTest {

    @Test
    public void locationChangesSendTheLocationAndStoreTheNextStop() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            UserManager user = AppDriver.login(server);
            // A started drop route, so the stand-in's reply names its next stop.
            ApiInterface api = RestUtils.getApiService();
            // Every later API call needs a connection ID, fetched first with the build's API key.
            String connectionId = api.getConnection(BuildConfig.API_KEY).execute().body().getConnectionId();
            // Starts task "4" from 21.152, 79.08; the QR scans below name the same task.
            api.startTask(connectionId, user.getAuthCode(), "4", 21.152, 79.08).execute();

            Application app = RuntimeEnvironment.getApplication();
            // Granted before create(), so the service is allowed to request location updates when
            // it is created.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Only onCreate runs here; no start command is ever sent to the service.
            ServiceController<LocationSyncService> controller = Robolectric.buildService(LocationSyncService.class).create();
            AppDriver.waitFor(() -> true, 0);

            // An empty SignalStrength; the test compares against whatever GSM value it reports
            // instead of a fixed number.
            SignalStrength signal = Shadow.newInstanceOf(SignalStrength.class);
            // Robolectric's TelephonyManager shadow passes the new strength to registered
            // listeners, so the service's stored value can be checked straight after.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
            PreferenceManger preferences = DriverApplication.getPreferenceManager();
            assertEquals(signal.getGsmSignalStrength(), preferences.getIntegerValue("signal_strength"));

            MyPreference myPreference = new MyPreference(app);
            // The first fix must make the service report its position and store stop 41 along with
            // its name.
            moveTo(app, 21.1450, 79.0850);
            // The stop ID is kept in MyPreference while the stop name is kept in PreferenceManger,
            // so both stores are checked.
            assertTrue(AppDriver.waitFor(() -> "41".equals(myPreference.getStopID()), 10000));
            assertEquals("Ramdaspeth Square", preferences.getStringValue("next_stop"));

            // Stop 41's package is loaded and delivered; further on, the next stop is 42.
            for (int scan = 0; scan < 2; scan++) {
                // Sent straight through the API rather than the app, so only the service's next
                // location report can pick up the change of stop.
                api.sendQrAttendence(connectionId, user.getAuthCode(), "9f2c1a7e4b", 21.145, 79.085, "4").execute();
            }
            // From 21.1450 to 21.1500 is 0.005° of latitude, about 556 m north of the last fix.
            moveTo(app, 21.1500, 79.0850);
            assertTrue(AppDriver.waitFor(() -> "42".equals(myPreference.getStopID()), 10000));
            assertEquals("Gandhi Nagar", preferences.getStringValue("next_stop"));

            // A login elsewhere ends this session: the next location logs the driver out.
            UserManager stale = preferences.getUserManager("login_details");
            AppDriver.login(server);
            // Puts back the record whose auth code the second login ended, so the next report from
            // the service uses it.
            preferences.saveUserManager("login_details", stale);
            moveTo(app, 21.1550, 79.0850);
            assertTrue(AppDriver.waitFor(() -> preferences.getUserManager("login_details") == null, 10000));
            assertEquals(DriverAuthenticationActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // isStoppedBySelf is true only when the service called stopSelf itself, not when it
            // was stopped from outside.
            assertTrue(shadowOf(controller.get()).isStoppedBySelf());
            // Runs the service's onDestroy, ending its lifecycle before the server is stopped.
            controller.destroy();
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    /** A new fix, once the request's interval has passed. */
    private static void moveTo(Application app, double latitude, double longitude) {
        // Moving the main Looper's clock 10 s ahead runs any delayed work and lets the interval
        // asked for by the service pass before the fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current wall and elapsed time, so each fix is newer than the one
        // before.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the listeners registered on the shadow LocationManager
        // for its provider, GPS here.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }
}
