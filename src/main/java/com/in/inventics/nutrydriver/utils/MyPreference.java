package com.in.inventics.nutrydriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the id of the stop the driver is at, as the location sync reports it ("stop_id"), for
 * the package scan to send. Stored in its own SharedPreferences file "my_preference".
 */
public class MyPreference {
    private static final String PREFERENCE_NAME = "my_preference";
    private static final String STOP_ID = "stop_id";

    private final SharedPreferences sharedPreferences;

    public MyPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setStopID(String stopId) {
        sharedPreferences.edit().putString(STOP_ID, stopId).apply();
    }

    /**
     * Returns "" until a stop id is stored.
     */
    public String getStopID() {
        return sharedPreferences.getString(STOP_ID, "");
    }
}
