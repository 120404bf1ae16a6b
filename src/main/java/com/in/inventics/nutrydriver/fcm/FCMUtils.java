/*
 * Holds the push-type strings, notification ids and intent keys shared by the messaging code, plus
 * two Firebase helpers: one subscribes to or unsubscribes from a topic, and one returns the
 * device's messaging token, preferring the one stored in preferences.
 */
package com.in.inventics.nutrydriver.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.in.inventics.nutrydriver.helper.PreferenceManger;
import com.in.inventics.nutrydriver.utils.Logger;

public class FCMUtils {
    public static final String APPROVAL_PUSH_TYPE = "approval";
    //Notification id
    public static final int MESSAGE_NOTIFICATION_ID = 100;
    public static final int MESSAGE_NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final int ATTENDANCE_NOTIFICATION_ID = 102;
    //Push type
    public static final String NEW_MESSAGE_PUSH = "new_message_push";
    public static final String SEND_MESSAGE_PUSH = "send_message_push";
    public static final String MESSAGE_STATUS_PUSH = "message_status_push";
    //Action
    public static final String INTENT_ACTION_APPROVAL = "com.action.approval";
    public static final String NOTIFICATION_EXTRA = "notification_extra";
    /**
     * Static and mutable, so its value is shared across the whole process by anything that reads
     * or sets it.
     */
    public static boolean appendNotificationMessages = false; // boolean check to append old notification message

    /**
     * A true flag subscribes and a false flag unsubscribes; the log line is written in both cases.
     */
    public static void doSubscriptionTopic(String topicNameStr, boolean isCheckedBool) {
        if (isCheckedBool)
            FirebaseMessaging.getInstance().subscribeToTopic(topicNameStr);
        else FirebaseMessaging.getInstance().unsubscribeFromTopic(topicNameStr);
        Logger.DebugLog("doSubscriptionTopic", "Topic Name : " + topicNameStr + " - " + isCheckedBool);
    }

    public static String getFCMToken(PreferenceManger mPreferenceManger) {
        String fcmToken = mPreferenceManger.getStringValue("fcm_token");
        // TextUtils.isEmpty treats null as empty, so a missing or blank stored token falls back to
        // the Firebase value, which can itself be null until a token exists.
        return TextUtils.isEmpty(fcmToken) ? FirebaseInstanceId.getInstance().getToken() : fcmToken;
    }
}
