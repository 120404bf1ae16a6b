/*
 * Stores each refreshed Firebase token under "fcm_token", the preference key that
 * FCMUtils.getFCMToken reads before it asks Firebase.
 */
package com.in.inventics.nutrydriver.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.utils.Logger;

public class MyFirebaseMessagingService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.DebugLog("ContentValues", "Refreshed token: " + refreshedToken);
        DriverApplication.getPreferenceManager().putString("fcm_token", refreshedToken);
    }
}
