package com.in.inventics.nutrydriver.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks that Google Play services can be used on this device.
 */
public class GoogleServiceUtils {

    /**
     * True when Play services are available, and also when they only need an update: the callers
     * read the status again and offer the update themselves. Any other status toasts and returns
     * false.
     *
     * @param requestCode the callers' code for a Play services resolution; none of the statuses
     *                    handled here starts one
     */
    public static boolean checkPlayServices(Context context, int requestCode) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS
                || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            return true;
        }
        ToastUtils.longToast("Google Play services are not available on this device.");
        return false;
    }
}
