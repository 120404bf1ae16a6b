/*
 * Gson target for the reply of every ApiInterface call except getConnection and checkAppVersion.
 * Every key those calls may return has a field here, so each reply fills only its own keys and
 * leaves the rest null, or 0 for the int counts. Status, Message and Error form the common
 * envelope. Subclasses add keys for a specific endpoint on top of it.
 */
package com.in.inventics.nutrydriver.rest.response;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.in.inventics.nutrydriver.pojo.NewRequestModel;

import java.util.List;

public class BaseResponse {

    @SerializedName("user_data")
    @Nullable
    private UserManager userManager;

    @SerializedName("task_list")
    @Nullable
    private List<TaskResponse> taskResponseList;

    @SerializedName("task_details")
    @Nullable
    private TaskResponse taskResponse;

    @SerializedName("attendance_data")
    @Nullable
    private List<AttendanceResponse> attendanceResponseList;

    @SerializedName("booking_status")
    @Nullable
    private String bookingStatus;

    /**
     * A boxed Double, so an absent total_amount stays null rather than becoming 0.0.
     */
    @SerializedName("total_amount")
    @Nullable
    private Double totalAmount;



    @SerializedName("maintenance_list")
    @Nullable
    private List<MaintenanceResponse> maintenanceResponses;




    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String statusMessage;

    @SerializedName("Error")
    private String errorCode;

    /**
     * The today key fills the dashboard summary, and weekly fills the weekly one.
     */
    @SerializedName("today")
    @Nullable
    private DashboardResponse dashboardResponse;

    @SerializedName("weekly")
    @Nullable
    private WeeklyResponse weeklyResponse;

    /**
     * Has no key annotation, so Gson matches it by the field name chatModelList under its default
     * naming policy. setChatModelList lets code fill it directly.
     */
    @Nullable
    private List<ChatModel> chatModelList;

    /**
     * The response key holds the msg_id and msg_temp_id pair described by ChatResponse.
     */
    @SerializedName("response")
    @Nullable
    private ChatResponse chatResponse;

    @SerializedName("stop_name")
    @Nullable
    private String stopName;

    @SerializedName("stop_id")
    @Nullable
    private String stopId;

    @SerializedName("next_stop")
    @Nullable
    private String nextStop;

    @SerializedName("request_list")
    @Nullable
    private List<NewRequestModel> newRequestModelList;

    /**
     * The generic data key is always parsed as ProfileResponse, whichever call returned it.
     */
    @SerializedName("data")
    @Nullable
    private ProfileResponse profileResponse;

    @SerializedName("online")
    @Nullable
    private String isOnline;

    @SerializedName("trip_status")
    String trip_status;

    @SerializedName("total_packages")
    int total_packages;

    @SerializedName("scanned_package")
    int scanned_package;

    /**
     * The day_image key is read through getImage_url and can be replaced with setImage_url.
     */
    @SerializedName("day_image")
    private String image_url;

    @Nullable
    public String getNextStop() {
        return nextStop;
    }

    @Nullable
    public UserManager getUserManager() {
        return userManager;
    }
    @Nullable
    public TaskResponse getTaskResponse() {
        return taskResponse;
    }

    /**
     * Declared below the getters but mapped like the other fields. getPackageList returns it under
     * a shorter name.
     */
    @SerializedName("package_list")
    @Nullable
    private List<PackageResponse> packageResponseList;




    @Nullable
    public List<TaskResponse> getTaskResponseList() {
        return taskResponseList;
    }

    @Nullable
    public List<AttendanceResponse> getAttendanceResponseList() {
        return attendanceResponseList;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getBookingStatus() {
        return bookingStatus;
    }

    @Nullable
    public Double getTotalAmount() {
        return totalAmount;
    }

    @Nullable
    public DashboardResponse getDashboardResponse() {
        return dashboardResponse;
    }

    @Nullable
    public WeeklyResponse getWeeklyResponse() {
        return weeklyResponse;
    }

    @Nullable
    public List<ChatModel> getChatModelList() {
        return chatModelList;
    }

    public void setChatModelList(@Nullable List<ChatModel> chatModelList) {
        this.chatModelList = chatModelList;
    }

    @Nullable
    public String getStopName() {
        return stopName;
    }

    @Nullable
    public ChatResponse getChatResponse() {
        return chatResponse;
    }

    @Nullable
    public List<NewRequestModel> getNewRequestModelList() {
        return newRequestModelList;
    }

    @Nullable
    public ProfileResponse getProfileResponse() {
        return profileResponse;
    }

    @Nullable
    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(@Nullable String isOnline) {
        this.isOnline = isOnline;
    }

    public String getTrip_status() {
        return trip_status;
    }

    public int getTotal_packages() {
        return total_packages;
    }

    public int getScanned_package() {
        return scanned_package;
    }

    @Nullable
    public List<PackageResponse> getPackageList() {
        return packageResponseList;
    }





    @Nullable
    public List<MaintenanceResponse> getMaintenanceResponses() {
        return maintenanceResponses;
    }

    @Nullable
    public String getStopId() {
        return stopId;
    }

    public void setStopId(@Nullable String stopId) {
        this.stopId = stopId;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
