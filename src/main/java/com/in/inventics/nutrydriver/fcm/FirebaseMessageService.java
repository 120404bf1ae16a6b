/*
 * Receives incoming Firebase messages and turns their data payload into either a system
 * notification or an in-app broadcast. The data map is copied into a JSONObject and routed on its
 * "push_type" value: an "approval" push shows a notification when a logged-in user is stored, and
 * a "CHAT_PUSH" push builds a ChatModel that goes to the open chat screen by local broadcast, or
 * into a notification when that screen isn't visible. Each notification goes through
 * showNotificationMessage, which sets the launch flags and hands off to a new NotificationUtils.
 */
package com.in.inventics.nutrydriver.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.main.ChatFragment;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.in.inventics.nutrydriver.rest.response.ChatModel;
import com.in.inventics.nutrydriver.utils.Logger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {

    private static final String TAG = FirebaseMessageService.class.getSimpleName();
    /**
     * Action of the local broadcast sent for chat pushes, so a receiver must register for this
     * exact string to get them.
     */
    public static final String CHAT_MESSAGE = "chat_message";
    /**
     * Replaced by a fresh instance on every showNotificationMessage call.
     */
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.ErrorLog(TAG, "From: " + remoteMessage.getFrom());
        // The notification part and the data part are checked independently, so a message carrying
        // both goes through both handlers.
        if (remoteMessage.getNotification() != null) {
            Logger.DebugLog(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());

        }
        // handleDataMessage already catches its own exceptions, so this catch only logs anything
        // thrown outside that method's try block.
        if (remoteMessage.getData().size() > 0) {
            Logger.DebugLog(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                handleDataMessage(remoteMessage.getData());
            } catch (Exception e) {
                Logger.ErrorLog(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    private void handleNotification(String message) {
        NotificationUtils.isAppIsInBackground(getApplicationContext());
    }

    private void handleDataMessage(Map<String, String> data) {
        try {

            // Copying every entry into a JSONObject means a missing key makes getString throw a
            // JSONException instead of returning null; the catch at the end prints it and the
            // message is dropped.
            Iterator<String> myVeryOwnIterator = data.keySet().iterator();
            JSONObject dataObject = new JSONObject();
            while (myVeryOwnIterator.hasNext()) {
                String key = myVeryOwnIterator.next();
                String value = data.get(key);
                Logger.DebugLog(TAG, "Data : "+ key + " : " + value + "\n");
                dataObject.put(key, value);
            }

            //fetched push_type
            String pushType = dataObject.getString("push_type");

            // Push types not matched by a case fall out of the switch with no action.
            switch (pushType){

                case FCMUtils.APPROVAL_PUSH_TYPE:
                    // The "data" field carries JSON text, so it is parsed a second time into its
                    // own object.
                    JSONObject approvalObject =new JSONObject(dataObject.getString("data"));
                        // With no stored login_details user, the approval push is dropped without
                        // any notification.
                        if(DriverApplication.getPreferenceManager().getUserManager("login_details")!=null){

                        String subject= approvalObject.getString("subject");
                        String body= approvalObject.getString("message");
                        Intent approvalIntent = new Intent(FirebaseMessageService.this, MainActivity.class);
                        approvalIntent.putExtra("push_type", pushType);
                        // Uses notification id 1; NewRequestFragment.onResume passes the same 1 to
                        // NotificationUtils.clearSingleNotification.
                        showNotificationMessage(getApplicationContext(), subject, body, approvalIntent, 1, R.drawable.ic_launcher_notification, "updates_channel");
                    }
                break;

                // Matched against a literal string rather than an FCMUtils constant.
                case "CHAT_PUSH":
                    JSONObject chatObject =new JSONObject(dataObject.getString("data"));

                    Long messageId;
                    String messageString, sender,  mobileNumber;
                    Long timeStamp;
                    ChatModel chatModel = new ChatModel();

                    messageString = chatObject.getString("message");
                    sender = chatObject.getString("from_user");
                    mobileNumber = chatObject.getString("to_user");
                    // getLong also accepts numeric strings, which is how data-payload values
                    // arrive; a non-numeric value throws and the whole chat push is dropped.
                    timeStamp = chatObject.getLong("time_stamp");
                    messageId = chatObject.getLong("msg_id");

                    chatModel.setMessage(messageString);
                    chatModel.setFromUserId(sender);
                    chatModel.setToUserId(mobileNumber);
                    chatModel.setTimeStamp(timeStamp);
                    chatModel.setMessageId(messageId);

                    Bundle messageBundle = new Bundle();
                    // Stored under "chat_model" so both the broadcast receiver and MainActivity
                    // read it with the same key.
                    messageBundle.putParcelable("chat_model", chatModel);

                    // The static ChatFragment.isVisible flag chooses the route: visible means a
                    // broadcast with no notification, otherwise a notification with id 2 that
                    // carries the same extras to MainActivity.
                    if (ChatFragment.isVisible) {
                        Intent broadcastIntent = new Intent(CHAT_MESSAGE);
                        broadcastIntent.putExtra("push_type", pushType);
                        broadcastIntent.putExtras(messageBundle);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                    } else {
                        Intent notificationIntent = new Intent(FirebaseMessageService.this, MainActivity.class);
                        notificationIntent.putExtra("push_type", pushType);//push_type - CHAT
                        notificationIntent.putExtras(messageBundle);
                        showNotificationMessage(getApplicationContext(), "Message", chatModel.getMessage(), notificationIntent, 2, R.drawable.ic_launcher_notification, "updates_channel");
                    }
                break;

            }/*end switch*/
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent, int notificationId, int icon, String channelId) {
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces any flags already on the intent; NEW_TASK with CLEAR_TASK makes
        // MainActivity start in a fresh task in place of any activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent, notificationId, icon, channelId);
    }
}
