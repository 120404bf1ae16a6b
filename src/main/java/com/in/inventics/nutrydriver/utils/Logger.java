package com.in.inventics.nutrydriver.utils;

import android.util.Log;

import com.in.inventics.nutrydriver.BuildConfig;

/**
 * The app's log calls. They write to logcat only in debug builds.
 */
public class Logger {

    public static void DebugLog(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void ErrorLog(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, message);
        }
    }
}
