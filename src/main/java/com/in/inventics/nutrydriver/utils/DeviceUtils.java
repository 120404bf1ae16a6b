package com.in.inventics.nutrydriver.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /**
     * Battery charge in percent (0 - 100), read from the sticky battery broadcast without
     * registering a receiver. Returns -1 when the system has not sent that broadcast.
     */
    public static double getBatteryLevel(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            return -1;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level * 100.0 / scale;
    }

    /**
     * True when the device has a camera.
     */
    public static boolean isDeviceSupportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
