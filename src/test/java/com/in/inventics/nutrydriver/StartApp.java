/*
 * start prepares the phone and opens the welcome screen, then runs each step from the steps
 * property, settling and printing after each one. The task deque holds the app's screens with its
 * head on top. settle repeats waitForReplies and phone until phone reports that it did nothing.
 * phone plays the device: it creates, starts and destroys services, opens the screens the last
 * screen asked for, and removes finishing screens, handing their results to the screens that
 * asked. It then resumes whichever screen is left on top. open decides whether a request is a
 * permission prompt, a camera capture, another app, or one of the app's screens.
 */
package com.in.inventics.nutrydriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.in.inventics.nutrydriver.fcm.FirebaseMessageService;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.main.WelcomeActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the stand-in server, then the launcher under Robolectric on a phone that this
 * class plays, with its driver. The phone has location on with a fix by the seeded hubs, grants a
 * permission when the app asks, has a camera app that writes the photo asked for, runs the services
 * the app starts until they are stopped, and keeps the app's screens as a task, handing results
 * back. -Dsteps="STEP;STEP" are the driver's (see README); after each, the screen, the dialog over
 * it, the latest toast and new notifications are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    /** A screen of the task, with the request that started it and the screen that asked. */
    private static final class Screen {
        /**
         * Runs the screen's lifecycle. request keeps the intent and request code used when handing
         * back a result, and caller is the screen that was on top when this one opened and
         * receives that result.
         */
        final ActivityController<? extends Activity> controller;
        final IntentForResult request;
        final Activity caller;
        /**
         * Turns false once another screen covers this one, so that phone knows to restart and
         * resume it when it comes back on top.
         */
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, IntentForResult request, Activity caller) {
            this.controller = controller;
            this.request = request;
            this.caller = caller;
        }
    }

    /**
     * Head is the top of the task: open pushes and the rest peek.
     */
    private final Deque<Screen> task = new ArrayDeque<>();
    /**
     * Keyed by class name, so starting a running service again sends another startCommand to the
     * same instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Identity-based, so each notification object is printed once, however it compares by equals.
     */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    private Application app;
    private StubServer server;
    private Activity last;
    /**
     * The toast count already printed; print only reports a toast when the count has grown past
     * this.
     */
    private int toasts;
    /**
     * Raised before each startCommand, so services receive start ids 1, 2, 3 and so on.
     */
    private int startId;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppDriver.startServer();
        AppDriver.deviceAt(21.1458, 79.0882);
        // Denied after deviceAt granted them, so the app must ask, and open grants them when it
        // does.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver.installCamera();
        // Request code -1 keeps phone from handing this screen's result to anyone.
        open(new IntentForResult(new Intent(app, WelcomeActivity.class), -1));
        settle();
        print("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                // The limit of 2 keeps colons inside the argument: "type:phone_input:98765" gives
                // the name type and the argument "phone_input:98765", which step splits again.
                String[] parts = step.trim().split(":", 2);
                step(parts[0], parts.length > 1 ? parts[1] : "");
                settle();
                print("> " + step.trim());
            }
        }
        server.stop();
    }

    private Activity top() {
        return task.isEmpty() ? null : task.peek().controller.get();
    }

    private void step(String name, String arg) throws Exception {
        Activity top = top();
        String[] args = arg.split(":", 2);
        switch (name) {
            case "tap":
                AppDriver.tap(top, arg);
                break;
            case "type":
                AppDriver.type(top, args[0], args[1]);
                break;
            case "wait":
                // Moves the looper's clock on, running delayed posts that fall due within the
                // time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                break;
            case "otp":
                // The SMS with the OTP went to the number that the screen names.
                Matcher number = Pattern.compile("\\d{10}").matcher(AppDriver.screen(top));
                // Takes the first ten-digit run shown on the screen; if there is none, group
                // throws IllegalStateException.
                number.find();
                AppDriver.typeOtp(top, server.lastOtp(number.group()));
                break;
            case "menu":
                AppDriver.openFromMenu((MainActivity) top, top.getResources().getIdentifier(arg, "id", top.getPackageName()));
                break;
            case "row":
                AdapterView<?> rows = (AdapterView<?>) AppDriver.view(top, args[0]);
                int row = Integer.parseInt(args[1]);
                // getChildAt counts from the first visible row: row 5 with row 3 first visible
                // uses child 2.
                rows.performItemClick(rows.getChildAt(row - rows.getFirstVisiblePosition()), row, rows.getItemIdAtPosition(row));
                break;
            case "pick":
                View spinner = AppDriver.view(top, args[0]);
                int item = Integer.parseInt(args[1]);
                if (spinner instanceof MaterialSpinner) {
                    MaterialSpinner material = (MaterialSpinner) spinner;
                    material.expand();
                    // Its drop-down leaves out the item shown.
                    material.getListView().performItemClick(null, item > material.getSelectedIndex() ? item - 1 : item, 0);
                } else {
                    ((Spinner) spinner).setSelection(item);
                }
                break;
            case "swipe":
                AppDriver.swipe(top, arg, 1f);
                break;
            case "back":
                // A dialog takes back first, as on a device.
                Dialog dialog = AppDriver.dialog(top);
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top.onBackPressed();
                }
                break;
            case "scan":
                // A scan is only delivered when the scanner is the content's first child; its
                // private handler then receives a QR result whose text is the argument, and
                // otherwise the step does nothing.
                View content = ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
                ZXingScannerView.ResultHandler reader = content instanceof ZXingScannerView
                        ? ReflectionHelpers.getField(content, "mResultHandler") : null;
                if (reader != null) {
                    reader.handleResult(new Result(arg, null, null, BarcodeFormat.QR_CODE));
                }
                break;
            case "push":
                Map<String, String> data = new HashMap<>();
                // Splits only at commas followed by key=, so "title=Hi, there,body=x" gives the
                // title "Hi, there" and the body "x".
                for (String pair : arg.split(",(?=\\w+=)")) {
                    data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                // A fresh service takes each push and is destroyed after it.
                ServiceController<FirebaseMessageService> firebase = Robolectric.buildService(FirebaseMessageService.class).create();
                firebase.get().onMessageReceived(new RemoteMessage(data));
                firebase.destroy();
                break;
            default:
                throw new IllegalArgumentException("No such step: " + name);
        }
    }

    /** Lets the app and the phone run until neither has anything left to do. */
    private void settle() throws Exception {
        do {
            // The result of waitForReplies is not checked; the loop ends only when phone has
            // nothing left to do.
            AppDriver.waitForReplies(10000);
        } while (phone());
    }

    /** The phone's part. Says whether it did anything. */
    private boolean phone() throws Exception {
        boolean acted = false;
        // Self-stopped services are destroyed here without counting as acting, since they leave no
        // new work.
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
            }
        }
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; acted = true) {
            ServiceController<? extends Service> service = services.remove(stop.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; acted = true) {
            String name = start.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // Created once per class name; later starts of the same service reuse it.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create());
            }
            Service service = services.get(name).withIntent(start).startCommand(0, ++startId).get();
            if (service instanceof IntentService) {
                // Waits up to 5 seconds for the IntentService to stop itself, so that its work is
                // done before the next check.
                AppDriver.waitFor(() -> shadowOf(service).isStoppedBySelf(), 5000);
            }
        }
        // Only the screen opened last is asked for its start requests.
        for (IntentForResult started; last != null && (started = shadowOf(last).getNextStartedActivityForResult()) != null; acted = true) {
            open(started);
        }
        for (Iterator<Screen> it = task.iterator(); it.hasNext(); ) {
            Screen screen = it.next();
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                it.remove();
                close(screen);
                // A result goes back only for a non-negative request code and to a caller that
                // still exists.
                if (screen.request.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
                    shadowOf(screen.caller).receiveResult(screen.request.intent, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
                acted = true;
            }
        }
        // Done after the removals, so the screen uncovered by a finished one is restarted and
        // resumed, as on returning to it.
        if (!task.isEmpty() && !task.peek().resumed) {
            task.peek().controller.restart().resume();
            task.peek().resumed = true;
        }
        return acted;
    }

    /** Starts a screen of the app on top of the task, or the camera app, or names the other app. */
    private void open(IntentForResult started) throws Exception {
        Intent intent = started.intent;
        Activity caller = top();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The driver allows what the app asks for (0 is PERMISSION_GRANTED).
            String[] permissions = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(permissions);
            // The callback goes straight to the screen that asked, with its request code and every
            // permission granted.
            caller.onRequestPermissionsResult(started.requestCode, permissions, new int[permissions.length]);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            AppDriver.writePhoto(intent);
            // The photo is already in place, so the result carries no data, as with camera apps
            // that write to EXTRA_OUTPUT.
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, null);
        } else if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            // Other apps are only named; the task stays as it was.
            System.out.println("(opens another app: " + intent + ")");
        } else {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // Every screen below is destroyed before the new one is pushed.
                while (!task.isEmpty()) {
                    close(task.pop());
                }
            } else if (!task.isEmpty() && task.peek().resumed) {
                task.peek().controller.pause().stop();
                task.peek().resumed = false;
            }
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            task.push(new Screen(Robolectric.buildActivity(screen, intent).setup(), started, caller));
            // From now on, phone reads start requests from this screen.
            last = top();
        }
    }

    private static void close(Screen screen) {
        // A covered screen has already been paused and stopped, so it is only destroyed.
        if (screen.resumed) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
    }

    private void print(String title) {
        StringBuilder out = new StringBuilder(title).append('\n');
        out.append(task.isEmpty() ? "(no screen)\n" : AppDriver.screen(top()));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            // Only the latest text is printed, even when several toasts came since the last print.
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (notified.add(notification)) {
                out.append("notification: ").append(shadowOf(notification).getContentTitle())
                        .append(": ").append(shadowOf(notification).getContentText()).append('\n');
            }
        }
        System.out.println(out);
    }
}
