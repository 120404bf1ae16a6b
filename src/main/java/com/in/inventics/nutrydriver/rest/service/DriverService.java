package com.in.inventics.nutrydriver.rest.service;

import android.content.Context;

import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.ChatModel;
import com.in.inventics.nutrydriver.rest.response.UserManager;
import com.in.inventics.nutrydriver.utils.Logger;

import org.json.JSONArray;

/**
 * Calls made for the logged-in driver: each sends the auth code (and the driver or user id where
 * the call takes one) of the user stored under "login_details". Calls marked "progress" show the
 * progress dialog on the activity in context, which the caller dismisses in onResponse. The
 * object handed back to the callback as the request is named on each method.
 */
public class DriverService {

    private static final String TAG = DriverService.class.getSimpleName();

    private static UserManager getUser() {
        return DriverApplication.getPreferenceManager().getUserManager("login_details");
    }

    /**
     * Request object: null. No progress dialog: the caller shows its own.
     */
    public static void fetchProfile(Context context, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().fetchProfile(connectionId, user.getAuthCode()),
                callback, requestCode, null);
    }

    /**
     * Progress. Request object: null.
     */
    public static void getStatus(Context context, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().getDriverStatus(connectionId, user.getDriverId(),
                        user.getAuthCode()),
                callback, requestCode, null);
    }

    /**
     * Progress. Request object: the status sent.
     */
    public static void updateStatus(Context context, String status, double latitude, double longitude,
                                    double speed, double accuracy, double battery, String motion,
                                    int signalStrength, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().updateDriverStatus(connectionId, user.getDriverId(),
                        user.getAuthCode(), status, latitude, longitude, speed, accuracy, battery, motion,
                        signalStrength),
                callback, requestCode, status);
    }

    /**
     * Request object: the status filter sent.
     */
    public static void getTasks(Context context, String status, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().getTaskList(connectionId, user.getDriverId(),
                        user.getAuthCode(), status),
                callback, requestCode, status);
    }

    /**
     * Progress. Request object: the task id.
     */
    public static void getSingleTaskDetail(Context context, String taskId, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().getSingleTaskDetails(connectionId, user.getDriverId(),
                        user.getAuthCode(), taskId),
                callback, requestCode, taskId);
    }

    /**
     * Progress. Request object: the task id.
     */
    public static void startTrip(Context context, String taskId, double latitude, double longitude,
                                 RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().startTrip(connectionId, user.getAuthCode(),
                        user.getDriverId(), taskId, latitude, longitude),
                callback, requestCode, taskId);
    }

    /**
     * Progress. Request object: the task id.
     */
    public static void failedTrip(Context context, String taskId, double latitude, double longitude,
                                  RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().failedTrip(connectionId, user.getAuthCode(),
                        user.getDriverId(), taskId, latitude, longitude),
                callback, requestCode, taskId);
    }

    /**
     * Progress. The remarks go as one JSON text. Request object: the task id.
     */
    public static void endTrip(Context context, String taskId, double latitude, double longitude,
                               JSONArray remarks, String paymentMode, String transactionId,
                               RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().endTrip(connectionId, user.getAuthCode(),
                        user.getDriverId(), taskId, latitude, longitude, remarks, paymentMode, transactionId),
                callback, requestCode, taskId);
    }

    /**
     * Progress. Request object: the task id.
     */
    public static void fetchRouteStudent(Context context, String taskId, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().fetchRouteStudent(connectionId, user.getAuthCode(), taskId),
                callback, requestCode, taskId);
    }

    /**
     * Progress. Request object: the task id.
     */
    public static void startTask(Context context, String taskId, double latitude, double longitude,
                                 RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().startTask(connectionId, user.getAuthCode(), taskId,
                        latitude, longitude),
                callback, requestCode, taskId);
    }

    /**
     * Progress. Request object: the task id.
     */
    public static void endTask(Context context, String taskId, double latitude, double longitude,
                               RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().endTask(connectionId, user.getAuthCode(), taskId,
                        latitude, longitude),
                callback, requestCode, taskId);
    }

    /**
     * Pauses or resumes a task (task_pause). Progress. Request object: the status sent.
     */
    public static void taskStatus(Context context, String taskId, String status, RetroAPICallback callback,
                                  int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().taskPause(connectionId, user.getAuthCode(), taskId, status),
                callback, requestCode, status);
    }

    /**
     * Sends a scanned package's hash (package_in_out). The call has no stop field, so stopId is
     * only logged. Progress. Request object: the hash.
     */
    public static void qrAttendence(Context context, String hash, String stopId, double latitude, double longitude,
                                    String taskId, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        Logger.DebugLog(TAG, "QR " + hash + " at stop " + stopId);
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().sendQrAttendence(connectionId, user.getAuthCode(), hash,
                        latitude, longitude, taskId),
                callback, requestCode, hash);
    }

    /**
     * month is 1 for January to 12 for December. Request object: the month.
     */
    public static void fetchAttendanceList(Context context, int month, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().attendanceList(connectionId, user.getUserId(),
                        user.getAuthCode(), month),
                callback, requestCode, month);
    }

    /**
     * Request object: null.
     */
    public static void fetchAllMessages(Context context, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().fetchAllChats(connectionId, user.getAuthCode(),
                        user.getUserId()),
                callback, requestCode, null);
    }

    /**
     * Request object: the ChatModel sent.
     */
    public static void sendMessage(Context context, ChatModel chatModel, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().sendChat(connectionId, user.getAuthCode(),
                        chatModel.getMessageTempId(), chatModel.getMessage(), chatModel.getMessageType(),
                        chatModel.getToUserId(), chatModel.getFromUserId(), chatModel.getTimeStamp(),
                        chatModel.getMessageStatus()),
                callback, requestCode, chatModel);
    }

    /**
     * Request object: null.
     */
    public static void fetchAllNewRequest(Context context, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().fetchAllNewRequests(connectionId, user.getAuthCode(),
                        user.getDriverId()),
                callback, requestCode, null);
    }

    /**
     * Progress. Request object: the request id.
     */
    public static void acceptPendingRequest(Context context, String requestId, RetroAPICallback callback,
                                            int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().acceptPendingRequest(connectionId, user.getAuthCode(),
                        user.getDriverId(), requestId),
                callback, requestCode, requestId);
    }

    /**
     * Progress. Request object: the status sent.
     */
    public static void addMaintenance_status(Context context, String status, String note, RetroAPICallback callback,
                                             int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().addMaintenance_status(connectionId, user.getAuthCode(),
                        status, note),
                callback, requestCode, status);
    }

    /**
     * Request object: null. No progress dialog: the caller shows its own.
     */
    public static void maintenance_list(Context context, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().maintenance_list(connectionId, user.getAuthCode()),
                callback, requestCode, null);
    }

    /**
     * Start of day (start_day) with the meter photo as text and the reading. Progress. Request
     * object: the meter reading.
     */
    public static void goOnline(Context context, String meterImage, String meterReading, double latitude,
                                double longitude, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().goOnline(connectionId, user.getAuthCode(),
                        user.getDriverId(), meterImage, meterReading, latitude, longitude),
                callback, requestCode, meterReading);
    }

    /**
     * End of day (end_day), as goOnline. Progress. Request object: the meter reading.
     */
    public static void goOffline(Context context, String meterImage, String meterReading, double latitude,
                                 double longitude, RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, true,
                connectionId -> RestUtils.getApiService().goOffline(connectionId, user.getAuthCode(),
                        user.getDriverId(), meterImage, meterReading, latitude, longitude),
                callback, requestCode, meterReading);
    }

    /**
     * Location sync (driver_track_location); the reply carries "next_stop" and "stop_id". No
     * progress dialog. Request object: the info sent.
     */
    public static void sendLocationUpdate(Context context, double latitude, double longitude, String info,
                                          RetroAPICallback callback, int requestCode) {
        UserManager user = getUser();
        RestUtils.callWithConnectionId(context, false,
                connectionId -> RestUtils.getApiService().sendLocationUpdate(connectionId, latitude, longitude,
                        user.getAuthCode(), info),
                callback, requestCode, info);
    }
}
