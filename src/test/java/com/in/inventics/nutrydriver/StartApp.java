package com.in.inventics.nutrydriver;

import android.app.Activity;
import android.content.Intent;

import com.in.inventics.nutrydriver.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's start: the stand-in server, then the launcher under Robolectric, printing each screen.
 * -Dsteps="tap:ID;type:ID:TEXT;wait:MS" goes on from there, a step at a time (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppDriver.startServer();
        Activity screen = AppDriver.launch(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        System.out.println(AppDriver.screen(screen));
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            String[] parts = step.trim().split(":", 3);
            if (parts[0].equals("tap")) {
                AppDriver.tap(screen, parts[1]);
            } else if (parts[0].equals("type")) {
                AppDriver.type(screen, parts[1], parts[2]);
            } else if (parts[0].equals("wait")) {
                AppDriver.waitFor(() -> false, Long.parseLong(parts[1]));
            }
            Activity next = AppDriver.followStarted();
            if (next != null) {
                screen = next;
            }
            System.out.println("> " + step + "\n" + AppDriver.screen(screen));
        }
        server.stop();
    }
}
