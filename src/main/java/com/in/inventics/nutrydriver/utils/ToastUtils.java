/*
 * Shows short or long toasts from either a string resource id or a literal string. Resource ids
 * are first resolved to text through the application instance. Every path then goes through show,
 * which builds the toast with the application context, so callers need no Context of their own.
 */
package com.in.inventics.nutrydriver.utils;

import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.in.inventics.nutrydriver.app_base.DriverApplication;

public class ToastUtils {
    /**
     * The id is turned into text here and then passed to the String overload, so both forms
     * display identically.
     */
    public static void shortToast(@StringRes int msg) {
        String message = DriverApplication.getInstance().getString(msg);
        shortToast(message);
    }

    public static void shortToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void longToast(@StringRes int msg) {
        String message = DriverApplication.getInstance().getString(msg);
        longToast(message);
    }

    public static void longToast(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static Toast makeToast(String message, @ToastLength int duration) {
        return Toast.makeText(DriverApplication.getInstance(), message, duration);
    }

    private static void show(String message, @ToastLength int duration) {
        makeToast(message, duration).show();
    }

    /**
     * Limits duration arguments to the two platform lengths, so lint flags any other int passed to
     * makeToast or show.
     */
    @IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
    private @interface ToastLength {
    }
}
