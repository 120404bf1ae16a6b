package com.in.inventics.nutrydriver.helper;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check for Android 6.0 (Marshmallow) and later.
 */
public class MarshMallowPermission {

    /**
     * Returns true when every permission is already granted (always so before Android 6.0).
     * Otherwise it asks for the missing ones and returns false; the answer comes back to the
     * activity's onRequestPermissionsResult with requestCode, and the activity hands it on to its
     * fragments where they asked.
     */
    public static boolean checkMashMallowPermissions(AppCompatActivity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.isEmpty()) {
            return true;
        }

        ActivityCompat.requestPermissions(activity,
                missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
        return false;
    }
}
