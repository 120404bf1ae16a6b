package com.in.inventics.nutrydriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.design.widget.NavigationView;

import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.rest.ApiInterface;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a person would: the stand-in server behind the JVM's proxy
 * setting, screens started as the app starts them, taps and typing by view id name.
 */
public final class AppDriver {

    /** The seeded driver's phone number in stubs/data/seed.json. */
    public static final String DRIVER_PHONE = "9876543210";

    private AppDriver() {
    }

    /**
     * Starts the stand-in server and its https proxy on free local ports and points the app's hosts
     * at them (its certificate is trusted through surefire's javax.net.ssl.trustStore).
     */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer(0);
        int port = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.startTls(0)));
        return server;
    }

    /**
     * Signs the seeded driver in through the app's API and stores the user as the login does, so
     * a test can start behind the login screen.
     */
    public static UserManager login(StubServer server) throws Exception {
        ApiInterface api = RestUtils.getApiService();
        String connectionId = api.getConnection(BuildConfig.API_KEY).execute().body().getConnectionId();
        api.sendOTP(connectionId, DRIVER_PHONE).execute();
        UserManager user = api.verifyOTP(connectionId, DRIVER_PHONE, server.lastOtp(DRIVER_PHONE), "", "0", "0")
                .execute().body().getUserManager();
        DriverApplication.getPreferenceManager().saveUserManager("login_details", user);
        return user;
    }

    /** The device as the driver's phone: location permission, GPS on, and its last fix here. */
    public static void deviceAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Opens the screen that the app asked for last, or returns null when it asked for none. */
    public static Activity followStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(cls, intent);
    }

    /** Runs the main looper until the condition holds or the time is up, and says which. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until no call of the app is under way and no reply waits to be handed
     * on, so that a screen replaced next gets no late reply. Says whether that came in time.
     */
    public static boolean waitForReplies(long millis) throws InterruptedException {
        InvocationHandler handler = Proxy.getInvocationHandler(RestUtils.getApiService());
        OkHttpClient client;
        try {
            Field retrofitField = handler.getClass().getDeclaredField("this$0");
            retrofitField.setAccessible(true);
            client = (OkHttpClient) ((Retrofit) retrofitField.get(handler)).callFactory();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle(), millis);
    }

    /**
     * Opens a screen of the home screen's side menu as the driver does, once the screen shown so
     * far has its replies.
     */
    public static void openFromMenu(MainActivity home, int menuItemId) throws InterruptedException {
        waitForReplies(10000);
        tap(home, "toolbar_side_menu_icon");
        ((NavigationView) home.findViewById(R.id.main_navigation_view)).getMenu()
                .performIdentifierAction(menuItemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text and every reply under way has been handed on. */
    public static boolean shows(Activity activity, String text) throws InterruptedException {
        return waitFor(() -> screen(activity).contains(text), 5000) && waitForReplies(10000);
    }

    /** The view of that id name in the dialog showing over the activity, else in the activity. */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = dialog(activity);
        View view = dialog == null ? null : dialog.findViewById(id);
        return view != null ? view : activity.findViewById(id);
    }

    /** The dialog showing over the activity last, or null. */
    public static Dialog dialog(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    public static void tap(Activity activity, String idName) {
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the four digits of the OTP into the OTP screen's fields, as the driver does. */
    public static void typeOtp(Activity activity, String otp) {
        String[] ids = {"otp_input_one", "otp_input_two", "otp_input_three", "otp_input_four"};
        for (int i = 0; i < 4; i++) {
            type(activity, ids[i], otp.substring(i, i + 1));
        }
    }

    /**
     * Drags the seek bar's thumb from its start to the given share of the bar and lets go;
     * returns the progress the bar showed before the finger was lifted.
     */
    public static int swipe(Activity activity, String idName, float share) {
        SeekBar bar = (SeekBar) view(activity, idName);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float start = bar.getPaddingLeft();
        float end = start + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0));
        for (int step = 1; step <= 5; step++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    start + (end - start) * step / 5, y, 0));
        }
        int progress = bar.getProgress();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, y, 0));
        return progress;
    }

    /** A camera on the device and a camera app that takes the capture request. */
    public static void installCamera() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** Writes a small JPEG where the capture request asks for the photo, as the camera app does. */
    public static void writePhoto(Intent capture) throws IOException {
        // The FileProvider uri ends with the name of the photo file in the app's Pictures folder.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                uri.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
    }

    /** The texts of the visible views, one a line, with the view's id name where it has one. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        appendTexts(activity.getWindow().getDecorView(), out);
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            out.append("dialog\n");
            appendTexts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void appendTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                String name = "";
                try {
                    name = view.getResources().getResourceEntryName(view.getId());
                } catch (android.content.res.Resources.NotFoundException e) {
                    // a view without an id of the app's or the platform's
                }
                out.append("  [").append(name).append("] ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), out);
            }
        }
    }
}
