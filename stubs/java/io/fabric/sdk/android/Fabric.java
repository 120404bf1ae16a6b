// Stand-in for the Fabric kit loader: with() starts no kit and sends nothing (no-op).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
