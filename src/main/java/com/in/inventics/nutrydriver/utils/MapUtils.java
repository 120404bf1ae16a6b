package com.in.inventics.nutrydriver.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a location to a maps app.
 */
public class MapUtils {

    /**
     * Opens a maps app at latLng ("latitude,longitude") with a pin labelled label.
     */
    public static void openLocationOnMap(Context context, String latLng, String label) {
        Uri uri = Uri.parse("geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(label) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
