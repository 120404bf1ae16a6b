/*
 * Tests the chat screen, opened from the side menu of a logged-in home activity, against a stub
 * server. The first test types and sends a message and sees it listed at once. It then runs the
 * started ConversationIntentService by hand and reads the service's local broadcast for the stored
 * message. The second test starts the server from a trimmed copy of the seed that holds only the
 * driver's own message, and checks that a send is refused with a toast and starts no service.
 */
package com.in.inventics.nutrydriver.main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.ChatModel;
import com.in.inventics.nutrydriver.services.ConversationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /**
     * Text typed and sent in both tests.
     */
    private static final String MESSAGE = "Reached Gandhi Nagar.";

    /** Home, then the side menu's chat; returns once the chats fetched on showing are listed. */
    private static MainActivity openChat(int chats) throws Exception {
        MainActivity main = AppDriver.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.openFromMenu(main, R.id.main_menu_chat);
        ListView list = main.findViewById(R.id.chat_list_view);
        // Chats are fetched when the screen shows; the count passed in is what the seed holds.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == chats, 5000));
        return main;
    }

    @Test
    public void chatsShowAndASentMessageGoesThroughTheService() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = openChat(3);
            assertTrue(AppDriver.screen(main).contains("Please scan every package"));

            AppDriver.type(main, "conversation_enter_a_message", MESSAGE);
            AppDriver.tap(main, "conversation_send_button");
            ListView list = main.findViewById(R.id.chat_list_view);
            // The sent message is listed straight away, before the service has run: three seeded
            // chats plus one.
            assertEquals(4, list.getAdapter().getCount());
            assertEquals(MESSAGE, ((ChatModel) list.getAdapter().getItem(3)).getMessage());

            Application app = RuntimeEnvironment.getApplication();
            // Robolectric records the start without running the service, so the intent is captured
            // here.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(ConversationIntentService.class.getName(), started.getComponent().getClassName());
            List<Intent> reports = new ArrayList<>();
            // Registered before the service runs, so its broadcast is not missed.
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reports.add(intent);
                }
            }, new IntentFilter(ConversationIntentService.SEND_MESSAGE));
            // The service is built from the captured intent and given one start command.
            Robolectric.buildService(ConversationIntentService.class, started).create().startCommand(0, 1);
            assertTrue(AppDriver.waitFor(() -> !reports.isEmpty(), 5000));
            // The result extra defaults to false when absent, so true means the service reported
            // success.
            assertTrue(reports.get(0).getBooleanExtra("result", false));
            ChatModel sent = reports.get(0).getParcelableExtra("chat_model");
            assertEquals(MESSAGE, sent.getMessage());
            // The message goes to user 1.
            assertEquals("1", sent.getToUserId());
            // The id the stand-in gave the stored message, after the three seeded ones.
            assertEquals(4, sent.getMessageId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void sendIsRefusedWithNoOneToSendTo() throws Exception {
        // The seeded chats less those from the hub: only the driver's own message is left.
        JsonObject seed;
        // Read relative to the working directory the tests run in.
        try (Reader reader = new FileReader("stubs/data/seed.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonArray own = new JsonArray();
        for (JsonElement chat : seed.getAsJsonArray("chats")) {
            // Keeps only chats sent by user 21, the driver.
            if (chat.getAsJsonObject().get("from_user").getAsString().equals("21")) own.add(chat);
        }
        seed.add("chats", own);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        // Written as UTF-8 to a temp file that is removed when the JVM exits.
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Points the server at the trimmed file while it starts.
        System.setProperty("stubserver.seed", file.getPath());
        StubServer server;
        try {
            server = AppDriver.startServer();
        } finally {
            // Cleared even if the start fails, so servers started later do not read the trimmed
            // seed.
            System.clearProperty("stubserver.seed");
        }
        try {
            AppDriver.login(server);
            // One chat: the driver's own.
            MainActivity main = openChat(1);
            AppDriver.type(main, "conversation_enter_a_message", MESSAGE);
            AppDriver.tap(main, "conversation_send_button");
            assertEquals("Oops!! Some error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
            // The refused message is not added to the list.
            assertEquals(1, ((ListView) main.findViewById(R.id.chat_list_view)).getAdapter().getCount());
            // No service was started for it.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        } finally {
            server.stop();
        }
    }
}
