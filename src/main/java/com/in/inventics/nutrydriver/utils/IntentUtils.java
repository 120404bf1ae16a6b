package com.in.inventics.nutrydriver.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand an action over to another app.
 */
public class IntentUtils {

    /**
     * Opens the dialer with the number filled in; the driver places the call. No call permission
     * is needed for this.
     */
    public static void callNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
