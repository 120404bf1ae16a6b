/*
 * Tests the pickup task details screen: starting and completing a trip with a service-type entry
 * and a payment mode, the failed-trip menu item, a missing location fix, and an unreachable
 * server. recordCalls puts an HttpServer between the app and the StubServer by rewriting the
 * http.proxyPort system property. Each request's decoded form body is then stored in sent under
 * the last path segment, such as startTrip or endTrip, and the request is forwarded. Only the
 * first test records calls; the others talk to the StubServer directly. Each test stops what it
 * started in finally.
 */
package com.in.inventics.nutrydriver.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailsActivityTest {

    /** Form bodies of the calls, by the call's name, as they pass to the stand-in. */
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    /** A proxy between the app and the stand-in that keeps each body in {@link #sent}. */
    private HttpServer recordCalls() throws Exception {
        int stubPort = Integer.parseInt(System.getProperty("http.proxyPort"));
        // Port 0 lets the system pick a free port, and backlog 0 takes its default.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            // For a path ending in /endTrip the key is endTrip. The body is URL-decoded whole, so
            // %xx escapes and + turn back into text and assertions can match raw JSON.
            sent.put(path.substring(path.lastIndexOf('/') + 1), URLDecoder.decode(new String(body, "UTF-8"), "UTF-8"));
            // NO_PROXY keeps the forwarded request from going back through this proxy by way of
            // the rewritten property.
            HttpURLConnection stub = (HttpURLConnection) new URL("http", "127.0.0.1", stubPort, path)
                    .openConnection(Proxy.NO_PROXY);
            stub.setRequestMethod(exchange.getRequestMethod());
            stub.setDoOutput(true);
            stub.getOutputStream().write(body);
            byte[] reply = readAll(stub.getInputStream());
            // The reply is fully buffered, so its exact length can be given in the headers.
            exchange.sendResponseHeaders(stub.getResponseCode(), reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        proxy.start();
        // From here on the app's HTTP calls pass through this recorder.
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        return proxy;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at end of stream.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * Always opens the screen as a pickup, with the given task id.
     */
    private static TaskDetailsActivity open(String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("is_pickup", true);
        return AppDriver.launch(TaskDetailsActivity.class, intent);
    }

    /**
     * The item's visibility is what the tests use to see whether a trip can be marked failed.
     */
    private static MenuItem failedItem(Activity activity) {
        return ((Toolbar) AppDriver.view(activity, "task_detail_toolbar")).getMenu().findItem(R.id.action_failed_menu);
    }

    @Test
    public void pickupRowStartsAndCompletesWithServiceTypesAndPaymentMode() throws Exception {
        StubServer server = AppDriver.startServer();
        // Started after the server, since recordCalls reads the port the server's setup left in
        // http.proxyPort.
        HttpServer proxy = recordCalls();
        try {
            AppDriver.login(server);
            AppDriver.deviceAt(21.1458, 79.0882);
            DriverApplication.getPreferenceManager().putBoolean("online_mode", true);
            MainActivity home = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            ListView list = (ListView) AppDriver.view(home, "task_list_view");
            // The list must have an adapter and at least one laid-out row before the first row can
            // be clicked.
            assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000));
            list.performItemClick(list.getChildAt(0), 0, 0);
            ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
            // The details screen is launched from the intent the home list sent, so it gets the
            // same extras.
            TaskDetailsActivity task = AppDriver.launch(TaskDetailsActivity.class, opened.intent);
            assertTrue(AppDriver.shows(task, "#1001"));
            String screen = AppDriver.screen(task);
            assertTrue(screen, screen.contains("Anita Sharma") && screen.contains("+91-9811111111")
                    && screen.contains("assigned") && screen.contains("Start Trip"));

            AppDriver.tap(task, "task_detail_customer_number_button");
            // The dial intent carries only the local digits, without country code or dash.
            Intent call = shadowOf(task).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, call.getAction());
            assertEquals("tel:9811111111", call.getDataString());
            AppDriver.tap(task, "task_detail_location_navigation_button");
            Intent map = shadowOf(task).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, map.getAction());
            // Only the latitude prefix of the geo URI is checked.
            assertTrue(map.getDataString(), map.getDataString().startsWith("geo:21.1458,"));

            assertEquals(View.VISIBLE, AppDriver.view(task, "task_details_add_new_service_type_button").getVisibility());
            AppDriver.tap(task, "task_details_add_new_service_type_button");
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.enter_qty_input)).setText("2");
            ((EditText) dialog.findViewById(R.id.enter_remark_input)).setText("two boxes");
            dialog.findViewById(R.id.service_type_submit_button).performClick();
            // The new entry is shown as a Loading row with the remark typed in the dialog.
            assertTrue(AppDriver.shows(task, "Loading\n  [pickup_row_remark_label] two boxes"));

            // The first trip tap starts the trip: the status becomes started, and the startTrip
            // body carries the device latitude.
            AppDriver.tap(task, "task_detail_trip_button");
            assertTrue(AppDriver.shows(task, "Complete"));
            assertTrue(AppDriver.screen(task).contains("status_label] started"));
            assertTrue(sent.get("startTrip").contains("lat=21.1458"));

            ((Spinner) AppDriver.view(task, "task_details_payment_mode_spinner")).setSelection(1);
            // With the payment spinner at position 1, the second tap ends the trip; endTrip
            // carries payment_mode=qr_code and the service rows as a JSON array in remark.
            AppDriver.tap(task, "task_detail_trip_button");
            assertTrue(AppDriver.shows(task, "completed"));
            assertEquals(View.VISIBLE, AppDriver.view(task, "task_details_paid_label").getVisibility());
            String endTrip = sent.get("endTrip");
            assertTrue(endTrip, endTrip.contains("payment_mode=qr_code"));
            assertTrue(endTrip, endTrip.contains("remark=[{\"service\":\"Loading\",\"qty\":\"2\",\"remark\":\"two boxes\"}]"));

            task.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
            // The details screen's result intent is handed back so the home row for #1001 can show
            // completed.
            shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(task).getResultIntent());
            assertTrue(AppDriver.shows(home, "#1001\n  [pendingLable] completed"));
        } finally {
            // The proxy goes down first; 0 means no wait for exchanges in progress.
            proxy.stop(0);
            server.stop();
        }
    }

    @Test
    public void failedTripOnlyWhileDelayedAndNoCompleteWithoutLocationFix() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            AppDriver.deviceAt(21.1458, 79.0882);
            // Task 1002 is seeded as delayed, the state in which the failed item is expected to
            // show.
            TaskDetailsActivity delayed = open("1002");
            assertTrue(AppDriver.shows(delayed, "delayed"));
            assertTrue(failedItem(delayed).isVisible());
            // The item is triggered through its action view, not through menu selection.
            failedItem(delayed).getActionView().performClick();
            assertTrue(AppDriver.shows(delayed, "status_label] failed"));
            assertEquals("Trip marked as failed.", ShadowToast.getTextOfLatestToast());
            // After failing, the item hides and Start Trip is no longer offered.
            assertTrue(AppDriver.waitFor(() -> !failedItem(delayed).isVisible(), 5000));
            assertFalse(AppDriver.screen(delayed).contains("Start Trip"));

            // Task 1001 is assigned, so the failed item stays hidden.
            TaskDetailsActivity task = open("1001");
            assertTrue(AppDriver.shows(task, "Start Trip"));
            assertFalse(failedItem(task).isVisible());
            AppDriver.tap(task, "task_detail_trip_button");
            assertTrue(AppDriver.shows(task, "Complete"));
            // Clearing the GPS fix after the start makes the completing tap fail with a toast,
            // while the status stays started.
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            AppDriver.tap(task, "task_detail_trip_button");
            assertTrue(AppDriver.waitForReplies(10000));
            assertEquals("Oops!! Failed to fetch location. Please try again.", ShadowToast.getTextOfLatestToast());
            assertTrue(AppDriver.screen(task).contains("status_label] started"));

            // A task that can't be fetched says so and closes.
            server.stop();
            // The server was stopped just before this, so the details fetch fails; the screen
            // toasts and finishes, and finally stops the server a second time.
            TaskDetailsActivity unreached = open("1001");
            assertTrue(AppDriver.waitForReplies(10000));
            assertEquals("Failed to fetch task details. Please try again.", ShadowToast.getTextOfLatestToast());
            assertTrue(unreached.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedTripThatGotNoLocationFixLeavesTheNextTripTapAStart() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            AppDriver.deviceAt(21.1458, 79.0882);
            TaskDetailsActivity delayed = open("1002");
            assertTrue(AppDriver.shows(delayed, "Start Trip"));
            // With no fix, the failed tap only shows the location toast.
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            failedItem(delayed).getActionView().performClick();
            assertTrue(AppDriver.waitFor(() -> "Oops!! Failed to fetch location. Please try again."
                    .equals(ShadowToast.getTextOfLatestToast()), 5000));
            // Once the fix is back, the next trip tap must start the trip, so the failed attempt
            // changed nothing.
            AppDriver.deviceAt(21.1458, 79.0882);
            AppDriver.tap(delayed, "task_detail_trip_button");
            assertTrue(AppDriver.shows(delayed, "status_label] started"));
        } finally {
            server.stop();
        }
    }
}
