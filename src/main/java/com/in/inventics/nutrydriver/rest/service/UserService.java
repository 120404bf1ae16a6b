package com.in.inventics.nutrydriver.rest.service;

import android.content.Context;

import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.fcm.FCMUtils;
import com.in.inventics.nutrydriver.rest.RestUtils;

/**
 * Calls made before login. Both show the progress dialog, which the caller dismisses in
 * onResponse, and hand the mobile number back as the request object.
 */
public class UserService {

    public static void sendOTP(Context context, String phone, RetroAPICallback callback, int requestCode) {
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().sendOTP(connectionId, phone),
                callback, requestCode, phone);
    }

    /**
     * Sends the FCM token stored under "fcm_token" with the number, the OTP and the location.
     */
    public static void verifyOTP(Context context, String phone, String otp, double lat, double lng,
                                 RetroAPICallback callback, int requestCode) {
        String fcmToken = FCMUtils.getFCMToken(DriverApplication.getPreferenceManager());
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().verifyOTP(connectionId, phone, otp, fcmToken,
                        String.valueOf(lat), String.valueOf(lng)),
                callback, requestCode, phone);
    }
}
