/*
 * Holds one task record parsed from JSON by Gson. It combines booking details (dates, status,
 * pickup and drop places and coordinates, grand total) with driver and task names. Every value is
 * read through a getter, and none can be set after parsing. Timestamps and coordinates arrive as
 * single strings, so callers must split or parse them.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

public class TaskResponse {

    @SerializedName("last_updated_at")
    private String lastUpdatedAt;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("booking_date")
    private String bookingDate;


    /**
     * The booking and payment statuses are kept as raw strings. No fixed set of values is checked
     * here.
     */
    @SerializedName("booking_status")
    private String bookingStatus;

    @SerializedName("payment_status")
    private String payment_status;

    /**
     * One string holds both coordinates, unlike CurrentRideResponse, which keeps latitude and
     * longitude in separate fields.
     */
    @SerializedName("dropLat_Lng")
    private String droplatLng;

    @SerializedName("pickupLat_Lng")
    private String pickuplatLng;


    @SerializedName("dropLocation")
    private String droplocation;

    @SerializedName("pickupLocation")
    private String pickuplocation;


    @SerializedName("grand_total")
    private String grand_total;

    /**
     * The driver, booking and record ids are ints, so a missing key gives 0, and callers cannot
     * tell that apart from a real id of 0.
     */
    @SerializedName("driver_id")
    private int driverId;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("task_name")
    private String taskName;

    @SerializedName("driver_name")
    private String driverName;

    @SerializedName("booking_id")
    private int bookingId;

    @SerializedName("id")
    private int id;


    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getDroplatLng() {
        return droplatLng;
    }

    public String getPickuplatLng() {
        return pickuplatLng;
    }

    public String getDroplocation() {
        return droplocation;
    }

    public String getPickuplocation() {
        return pickuplocation;
    }

    public int getDriverId() {
        return driverId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getBookingId() {
        return bookingId;
    }

    public int getId() {
        return id;
    }

    @Override

    public String toString() {
        // Puts every value in single quotes, the int ids included, so driverId 5 prints as
        // driverId='5'. payment_status, mobile and grand_total are left out.
        return "TaskResponse{" +
                "lastUpdatedAt='" + lastUpdatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", bookingDate='" + bookingDate + '\'' +
                ", bookingStatus='" + bookingStatus + '\'' +
                ", droplatLng='" + droplatLng + '\'' +
                ", pickuplatLng='" + pickuplatLng + '\'' +
                ", droplocation='" + droplocation + '\'' +
                ", pickuplocation='" + pickuplocation + '\'' +
                ", driverId='" + driverId + '\'' +
                ", driverName='" + driverName + '\'' +
                ", taskName='" + taskName + '\'' +
                ", bookingId='" + bookingId + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
