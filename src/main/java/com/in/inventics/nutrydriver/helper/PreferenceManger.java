package com.in.inventics.nutrydriver.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.rest.response.UserManager;

/**
 * Key-value store of the app in the SharedPreferences file "user_prefs". Screens may listen on
 * that file for changes (TaskStudentAttendanceActivity follows "next_stop"). The logged-in user
 * is kept under "login_details" as JSON.
 */
public class PreferenceManger {
    private static final String PREFERENCE_NAME = "user_prefs";
    private static final String LOGIN_DETAILS = "login_details";

    private final SharedPreferences sharedPreferences;

    /**
     * Uses the application context, so DriverApplication.onCreate must have run.
     */
    public PreferenceManger() {
        sharedPreferences = DriverApplication.getInstance()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is not stored.
     */
    public String getStringValue(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key is not stored.
     */
    public int getIntegerValue(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false when the key is not stored.
     */
    public boolean getBooleanValue(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Stores the user as JSON under key. A null user stores "", which reads back as no user.
     */
    public void saveUserManager(String key, UserManager userManager) {
        String json = userManager == null ? "" : new Gson().toJson(userManager);
        putString(key, json);
    }

    /**
     * Returns the user stored under key, or null when none is stored (or "" was stored).
     */
    public UserManager getUserManager(String key) {
        String json = getStringValue(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserManager.class);
    }

    /**
     * The logged-in user's id from "login_details", or "" when nobody is logged in.
     */
    public String getUserId() {
        UserManager userManager = getUserManager(LOGIN_DETAILS);
        return userManager == null ? "" : userManager.getUserId();
    }
}
