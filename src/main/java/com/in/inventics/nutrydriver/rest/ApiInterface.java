/*
 * Declares the driver app's Retrofit endpoints. Each method builds a form-encoded POST whose
 * parameters become form fields, and returns a Call that does nothing until it is executed or
 * enqueued. The reply is parsed into the declared response type. Every call except getConnection
 * sends a connection_id. Every call except getConnection, sendOTP, verifyOTP and checkAppVersion
 * also sends an auth_code, so those values must be obtained before the rest can be used. Relative
 * paths resolve against the base URL of the Retrofit instance that creates this interface.
 */
package com.in.inventics.nutrydriver.rest;

import com.in.inventics.nutrydriver.rest.response.AppVersionResponse;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.GetConnection;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * Uses an absolute URL, so it bypasses the Retrofit base URL, and it is the only call keyed by
     * api_key rather than connection_id. Its result type, GetConnection, is separate from the
     * BaseResponse that most calls share.
     */
    @FormUrlEncoded
    @POST("https://driverapp.example/api/driver/connection_id")
    Call<GetConnection> getConnection(@Field("api_key") String api_key);

    /**
     * The phone number goes into the URL path rather than the form body, and Retrofit URL-encodes
     * it by default. connection_id still travels as a form field.
     */
    @FormUrlEncoded
    @POST("request_otp/{phone}")
    Call<BaseResponse> sendOTP(@Field("connection_id") String connectionID, @Path("phone") String phone);


    /**
     * Latitude and longitude are passed as strings under the keys lat and long, unlike the double
     * lat/lng pairs most other calls use. The fcm_token field sends the device's Firebase
     * messaging token along with the login.
     */
    @FormUrlEncoded
    @POST("driver_login")
    Call<BaseResponse> verifyOTP(@Field("connection_id") String connectionID,
                                 @Field("user_phone")String phone,
                                 @Field("otp")String otp,
                                 @Field("fcm_token")String fcmToken,
                                 @Field("lat")String latitude,
                                 @Field("long")String longitude);

    @FormUrlEncoded
    @POST("profile")
    Call<BaseResponse> fetchProfile(@Field("connection_id")String connectionID,
                                    @Field("auth_code")String authCode);

    /**
     * The int version is placed in the path, so version 12 requests check_version/12. The reply
     * parses into AppVersionResponse instead of BaseResponse.
     */
    @FormUrlEncoded
    @POST("check_version/{version}")
    Call<AppVersionResponse> checkAppVersion(@Field("connection_id")String connectionID,
                                             @Path("version")int version);


    /**
     * Sends the meter image as a plain string field together with the reading, in the same shape
     * as goOffline, so start and end of day post identical keys. Double coordinates are written as
     * their Java text, so 12.5 is sent as 12.5.
     */
    @FormUrlEncoded
    @POST("start_day")
    Call<BaseResponse> goOnline(@Field("connection_id")String connectionID,
                                   @Field("auth_code")String authCode,
                                   @Field("driver_id")String driverID,
                                   @Field("img")String meter_img_string,
                                   @Field("meter_reading")String meter_reading,
                                   @Field("lat")double lati,
                                   @Field("lng")double longi);

    @FormUrlEncoded
    @POST("end_day")
    Call<BaseResponse> goOffline(@Field("connection_id")String connectionID,
                                 @Field("auth_code")String authCode,
                                 @Field("driver_id")String driverID,
                                 @Field("img")String meter_img_string,
                                 @Field("meter_reading")String meter_reading,
                                 @Field("lat")double lat,
                                 @Field("lng")double lng);

    /**
     * Sends double coordinates under lat and lng plus a free-form info string. It carries
     * auth_code but no driver_id.
     */
    @FormUrlEncoded
    @POST("driver_track_location")
    Call<BaseResponse> sendLocationUpdate(@Field("connection_id")String connectionID,
                                          @Field("lat")double latitude,
                                          @Field("lng")double longitude,
                                          @Field("auth_code")String authCode,
                                          @Field("info")String locationInfo);

    /**
     * Uses the same string lat and long keys as verifyOTP, so login and logout report position in
     * one shape.
     */
    @FormUrlEncoded
    @POST("logout")
    Call<BaseResponse> logout(@Field("connection_id")String connection_id,
                              @Field("auth_code")String auth_token,
                              @Field("lat")String lat,
                                @Field("long")String longi
    );

    /**
     * Takes driver_id before auth_code, an order several calls share and others reverse. All of
     * these parameters are Strings, so the compiler cannot catch a swapped pair; callers must
     * match each signature position by position.
     */
    @FormUrlEncoded
    @POST("getstatus")
    Call<BaseResponse> getDriverStatus(@Field("connection_id")String connection_id,@Field("driver_id")String driver_id,
                                       @Field("auth_code")String auth_code);

    /**
     * The status string is sent as given. Retrofit omits any String field passed as null, so a
     * null status sends no status key at all.
     */
    @FormUrlEncoded
    @POST("task_list")
    Call<BaseResponse> getTaskList(@Field("connection_id")String connectionID,
                                   @Field("driver_id")String driver_id,
                                   @Field("auth_code")String authCode,
                                   @Field("status")String status);
    @FormUrlEncoded
    @POST("task_details")
    Call<BaseResponse>
    getSingleTaskDetails(@Field("connection_id")String connectionID,
                         @Field("driver_id")String driver_id,
                         @Field("auth_code")String authCode,
                         @Field("booking_id")String bookingID);

    /**
     * The coordinate keys here are capitalized Lat and Lng, and form keys are sent exactly as
     * written, so they differ from the lat and lng keys elsewhere. endTask keeps the same shape.
     */
    @FormUrlEncoded
    @POST("task_start")
    Call<BaseResponse> startTask(@Field("connection_id")String connectionID,
                                 @Field("auth_code")String authCode,
                                 @Field("task_id")String taskId,
                                 @Field("Lat")double lati,
                                 @Field("Lng")double longi
    );


    @FormUrlEncoded
    @POST("task_end")
    Call<BaseResponse> endTask(@Field("connection_id")String connectionID,
                                 @Field("auth_code")String authCode,
                                 @Field("task_id")String taskId,
                                 @Field("Lat")double lati,
                                 @Field("Lng")double longi
    );

    /**
     * The month int is sent as its decimal text, so 3 is sent as 3. This call identifies the
     * driver by user_id rather than driver_id.
     */
    @FormUrlEncoded
    @POST("attendance_list")
    Call<BaseResponse> attendanceList(@Field("connection_id")String connectionID,
                                 @Field("user_id")String user_id,
                                 @Field("auth_code")String authCode,
                                 @Field("month")int month
    );

    /**
     * The remark JSONArray is a form field, so unless a converter factory supplies a string
     * converter, Retrofit sends its toString form, which is the array's JSON text. payment_mode
     * and transaction_id are plain strings, and passing null for either leaves that key out.
     */
    @FormUrlEncoded
    @POST("endTrip")
    Call<BaseResponse> endTrip(@Field("connection_id")String connectionID,
                               @Field("auth_code")String authCode,
                               @Field("driver_id")String driver_id,
                               @Field("booking_id")String booking_id,
                               @Field("lat")double lati,
                               @Field("lng")double longi,
                               @Field("remark")JSONArray remarkArray,
                               @Field("payment_mode")String payMode,
                               @Field("transaction_id")String transactionId
    );

    /**
     * The caller creates the msg_temp_id and time_stamp longs. ChatResponse maps both msg_temp_id
     * and msg_id from the reply, so the caller's temporary id can be tied to the id the reply
     * carries.
     */
    @FormUrlEncoded
    @POST("sendchat")
    Call<BaseResponse>
    sendChat(@Field("connection_id") String connectionID,
             @Field("auth_code") String authCode,
             @Field("msg_temp_id") long msgTempId,
             @Field("message") String message,
             @Field("message_type") String messageType,
             @Field("to_user") String toUserID,
             @Field("from_user") String fromUserId,
             @Field("time_stamp") long timeStamp,
             @Field("message_status") String messageStatus
    );

    /**
     * Identifies whose chats to fetch by user_id, with no driver_id.
     */
    @FormUrlEncoded
    @POST("fetch_all_chats")
    Call<BaseResponse>
    fetchAllChats(@Field("connection_id") String connectionID,
                  @Field("auth_code") String authCode,
                  @Field("user_id") String userID);

    /**
     * The request_list key of the reply maps to BaseResponse.getNewRequestModelList.
     */
    @FormUrlEncoded
    @POST("request_list")
    Call<BaseResponse> fetchAllNewRequests(@Field("connection_id")String connectionID,
                                           @Field("auth_code")String authCode,
                                           @Field("driver_id")String driverID);

    /**
     * Accepts a single request_id per call.
     */
    @FormUrlEncoded
    @POST("accept")
    Call<BaseResponse> acceptPendingRequest(@Field("connection_id")String connectionID,
                                            @Field("auth_code")String authCode,
                                            @Field("driver_id")String driverID,
                                            @Field("request_id")String requestID);

    /**
     * The range bounds are strings sent unchanged, so the caller fixes their format. The weekly
     * key of the reply maps to BaseResponse.getWeeklyResponse.
     */
    @FormUrlEncoded
    @POST("driverWeek")
    Call<BaseResponse> fetchDriverWeeklyDetails(@Field("connection_id")String connectionID,
                                                @Field("driver_id")String driver_id,
                                                @Field("auth_code")String authCode,
                                                @Field("start")String startDate,
                                                @Field("end")String endDate);

    /**
     * Uploads an image as a string field with no driver_id. It is a separate call from the img
     * field that goOnline and goOffline send.
     */
    @FormUrlEncoded
    @POST("uploadImage")
    Call<BaseResponse> meterImageUpload(@Field("connection_id")String connectionID,
                                 @Field("auth_code")String authCode,
                                 @Field("img")String img
    );

    /**
     * Posts a status string and a free note. The maintenance_list key that BaseResponse maps holds
     * the entries when a reply carries them.
     */
    @FormUrlEncoded
    @POST("maintenance_status")
    Call<BaseResponse> addMaintenance_status(@Field("connection_id")String connectionID,
                                        @Field("auth_code")String authCode,
                                        @Field("status")String status,
                                         @Field("note")String note
                                         );

    @FormUrlEncoded
    @POST("maintenance_list")
    Call<BaseResponse> maintenance_list(@Field("connection_id")String connectionID,
                                             @Field("auth_code")String authCode
                                          );


    /**
     * Identifies the work by task_id only, with no driver_id.
     */
    @FormUrlEncoded
    @POST("loadlist")
    Call<BaseResponse> fetchRouteStudent(@Field("connection_id")String connectionID,
                                         @Field("auth_code")String authCode,
                                         @Field("task_id")String task_id
                                         );
    /**
     * Sends a status string together with the task_id.
     */
    @FormUrlEncoded
    @POST("task_pause")
    Call<BaseResponse> taskPause(@Field("connection_id")String connectionID,
                                 @Field("auth_code")String authCode,
                                 @Field("task_id")String task_id,
                                 @Field("status")String status
    );

    /**
     * Carries the fullest telemetry set: double speed, accuracy and battery, a motion string and
     * an int signal_strength, with longitude under long rather than lng. All eleven arguments are
     * positional, so adjacent doubles can be swapped without a compile error.
     */
    @FormUrlEncoded
    @POST("update_status")
    Call<BaseResponse> updateDriverStatus
            (@Field("connection_id")String connectionID,
             @Field("driver_id")String driverID,
             @Field("auth_code")String authCode,
             @Field("status")String status,
             @Field("lat")double latitude,
             @Field("long")double longitude,
             @Field("speed")double speed,
             @Field("accuracy")double accuracy,
             @Field("battery")double battery,
             @Field("motion")String motion,
             @Field("signal_strength")int signal_strength);

    /**
     * Posts the scanned hash string unchanged, together with the task_id and the current position.
     */
    @FormUrlEncoded
    @POST("package_in_out")
    Call<BaseResponse> sendQrAttendence(@Field("connection_id")String connectionID,
                                  @Field("auth_code")String authCode,
                                  @Field("hash")String hash,
                                  @Field("lat")double latitude,
                                  @Field("lng")double longitude,
                                  @Field("task_id")String task_id);

    /**
     * startTrip and failedTrip take identical arguments and differ only in path, so switching
     * between them changes nothing else at the call site.
     */
    @FormUrlEncoded
    @POST("startTrip")
    Call<BaseResponse> startTrip(@Field("connection_id")String connectionID,
                                 @Field("auth_code")String authCode,
                                 @Field("driver_id")String driverID,
                                 @Field("booking_id")String bookingID,
                                 @Field("lat") double latitude,
                                 @Field("lng") double longitude);


    @FormUrlEncoded
    @POST("failedTrip")
    Call<BaseResponse> failedTrip(@Field("connection_id")String connectionID,
                                 @Field("auth_code")String authCode,
                                 @Field("driver_id")String driverID,
                                 @Field("booking_id")String bookingID,
                                 @Field("lat") double latitude,
                                 @Field("lng") double longitude);

    /**
     * Needs only connection_id and auth_code. The online key of a reply, when present, is read as
     * a string through BaseResponse.getIsOnline.
     */
    @FormUrlEncoded
    @POST("check_online")
    Call<BaseResponse> checkOnline(
            @Field("connection_id")String connectionID,
            @Field("auth_code")String authCode
    );

    /**
     * Sends the alert text as a free string with the current position, and posts to sos_alert.
     */
    @FormUrlEncoded
    @POST("sos_alert")
    Call<BaseResponse> sol_alert(
            @Field("connection_id")String connectionID,
            @Field("auth_code")String authCode,
            @Field("lat")double latitude,
            @Field("lng")double longitude,
            @Field("alert")String alert
    );
}
