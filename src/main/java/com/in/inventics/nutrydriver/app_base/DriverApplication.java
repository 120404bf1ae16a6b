/*
 * Sets up process-wide services when the app starts. It stores itself in a static for getInstance,
 * starts Crashlytics through Fabric, initialises Joda-Time, and installs a Calligraphy font
 * interceptor through ViewPump. On Android O and later it also registers two notification
 * channels. attachBaseContext installs MultiDex, and Android calls it before onCreate. The class
 * also offers a connectivity check with an optional toast, plus access to a PreferenceManger.
 */
package com.in.inventics.nutrydriver.app_base;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.helper.CheckInternetConnection;
import com.in.inventics.nutrydriver.helper.PreferenceManger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import net.danlew.android.joda.JodaTimeAndroid;

public class DriverApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the application object is created.
     */
    private static DriverApplication mInstance;
    private static PreferenceManger preferenceManger;

    public static synchronized DriverApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Fabric.with(this, new Crashlytics());
        JodaTimeAndroid.init(this);

        // Views inflated through ViewPump get the default font unless they set the fontPath
        // attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Rupee_Foradian.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // create notification channels for newer android device
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // NotificationChannel exists only from API 26, as the @RequiresApi on the method
            // states.
            createNotificationChannel();
        }
    }

    public boolean isInternetConnected(boolean showToast) {
        // With showToast false, callers can check connectivity without any message appearing.
        boolean isInternetConnected = CheckInternetConnection.checkInternetConnection(this);

        if (!isInternetConnected && showToast) {
            ToastUtils.longToast(R.string.no_internet_connection);
        }
        return isInternetConnected;
    }

    public static PreferenceManger getPreferenceManager() {
        if (preferenceManger == null) {
            return new PreferenceManger();
        }
        return preferenceManger;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the channel.
        String id = "updates_channel";
        // The user-visible name of the channel.
        CharSequence name = "App Updates";
        // The user-visible description of the channel.
        String description = "This channel is use to send you updates regarding this app.";
        // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
        // alerts.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        // Configure the notification channel.
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        // Values alternate off and on durations in milliseconds, starting with a pause: wait 100,
        // vibrate 200, wait 300, vibrate 400, and so on.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        // Creating a channel whose id already exists only refreshes its name and description.
        // Changed importance, lights or vibration will not reach devices that already have the
        // channel.
        mNotificationManager.createNotificationChannel(mChannel);


        // The id of the channel.
        String foregroundChannelId = "foreground_channel";
        // The user-visible name of the channel.
        CharSequence foregroundChannelName = "Silent Notifications";
        // The user-visible description of the channel.
        String foregroundDescription = "This channel is use to run foreground service.";
        // IMPORTANCE_MIN keeps this channel silent and out of the status bar.
        int foregroundImportance = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel foregrounNotificationChannel = new NotificationChannel(foregroundChannelId, foregroundChannelName, foregroundImportance);
        // Configure the notification channel.
        foregrounNotificationChannel.setDescription(foregroundDescription);
        foregrounNotificationChannel.enableLights(false);
        foregrounNotificationChannel.enableVibration(false);
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        foregrounNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        mNotificationManager.createNotificationChannel(foregrounNotificationChannel);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the extra dex files on devices older than Lollipop. It has to run here, before any
        // class in those files is used.
        MultiDex.install(this);
    }
}
