/*
 * Checks what each kind of push leads to. An approval push becomes notification 1, which opens
 * MainActivity; MainActivity then forwards to NewRequestActivity and clears the notification. A
 * chat push is added to an open chat list, or otherwise becomes notification 2, which opens the
 * chat. Pushes are dropped while no driver is logged in, and chat pushes are dropped when they
 * carry no time_stamp. approval() and chat() build the data maps, each carrying a JSON string
 * under the data key.
 */
package com.in.inventics.nutrydriver.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.main.NewRequestActivity;
import com.in.inventics.nutrydriver.rest.response.ChatModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes delivered as the Firebase stand-in would: the service built and onMessageReceived called
 * with a RemoteMessage made from the push's data.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {

    private StubServer server;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // The shadow records posted notifications by id, so tests read them back with
        // getNotification and count them with size.
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void approvalPushNotifiesAndOpensNewRequests() throws Exception {
        // Logging in comes first; the logged-out test shows that the same push then posts nothing.
        AppDriver.login(server);
        push(approval());

        Notification notification = notifications.getNotification(1);
        assertNotNull(notification);
        assertEquals("updates_channel", notification.getChannelId());
        assertEquals("New request", shadowOf(notification).getContentTitle().toString());
        assertEquals("A pickup is waiting for you.", shadowOf(notification).getContentText().toString());

        // Tapping it opens the home screen with the push type, which opens the new requests.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("approval", opened.getStringExtra("push_type"));
        AppDriver.launch(MainActivity.class, opened);
        Activity requests = AppDriver.followStarted();
        assertTrue(requests instanceof NewRequestActivity);
        // Checked after the launch, because the clearing happens while MainActivity handles the
        // push.
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void approvalPushDroppedWhileLoggedOut() throws Exception {
        push(approval());
        assertEquals(0, notifications.size());
    }

    @Test
    public void chatPushReachesOpenChatElseNotifies() throws Exception {
        AppDriver.login(server);
        // A controller is kept so this screen can later be paused, stopped and destroyed.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = home.get();
        AppDriver.openFromMenu(activity, R.id.main_menu_chat);
        ListView chats = (ListView) AppDriver.view(activity, "chat_list_view");
        // The chat list first loads 3 messages from the server, before any push arrives.
        assertTrue(AppDriver.waitFor(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 3, 5000));

        // The open chat screen gets the push as its broadcast; nothing is notified.
        push(chat("Is the Sector 9 drop done?", "1765871000000"));
        // As elsewhere, waitFor with a true condition and zero timeout is called for its side
        // effect before the list is counted.
        AppDriver.waitFor(() -> true, 0);
        // The 3 loaded messages plus the pushed one give 4, with the new message last, at index 3.
        assertEquals(4, chats.getAdapter().getCount());
        assertEquals("Is the Sector 9 drop done?", ((ChatModel) chats.getAdapter().getItem(3)).getMessage());
        assertEquals(0, notifications.size());

        // Away from the chat the push becomes notification 2, which opens the chat and is cleared.
        AppDriver.openFromMenu(activity, R.id.main_menu_profile);
        push(chat("Please call the hub.", "1765871100000"));
        Notification notification = notifications.getNotification(2);
        assertNotNull(notification);
        assertEquals("updates_channel", notification.getChannelId());
        assertEquals("Please call the hub.", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("CHAT_PUSH", opened.getStringExtra("push_type"));
        // The home screen is torn down before the notification's intent is launched as a new
        // MainActivity.
        home.pause().stop().destroy();

        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertNull(notifications.getNotification(2));
        ListView reopenedChats = (ListView) AppDriver.view(reopened.get(), "chat_list_view");
        assertTrue(AppDriver.waitFor(() -> reopenedChats.getAdapter() != null, 5000));
        // Closing the chat screen leaves its static "visible" flag off for later tests.
        reopened.pause().stop().destroy();
    }

    @Test
    public void chatPushWithoutTimeStampDropped() throws Exception {
        AppDriver.login(server);
        // A null time stamp leaves the time_stamp key out of the JSON entirely.
        push(chat("No time stamp", null));
        assertEquals(0, notifications.size());
    }

    private static void push(Map<String, String> data) {
        // Each push gets a newly built and created service instance.
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
    }

    private static Map<String, String> approval() {
        Map<String, String> data = new HashMap<>();
        data.put("push_type", "approval");
        // The data value is a JSON string inside the map; its subject and message become the
        // notification title and text asserted above.
        data.put("data", "{\"subject\":\"New request\",\"message\":\"A pickup is waiting for you.\"}");
        return data;
    }

    private static Map<String, String> chat(String message, String timeStamp) {
        Map<String, String> data = new HashMap<>();
        data.put("push_type", "CHAT_PUSH");
        // The message is inserted without escaping, so test texts must not contain quotes; msg_id,
        // and time_stamp when given, are unquoted numbers.
        data.put("data", "{\"message\":\"" + message + "\",\"from_user\":\"1\",\"to_user\":\"21\",\"msg_id\":9"
                + (timeStamp == null ? "" : ",\"time_stamp\":" + timeStamp) + "}");
        return data;
    }
}
