/*
 * Holds one pending request as Gson reads it from JSON, each field under the key in its
 * SerializedName; with no setters, the values can only be read back through the getters.
 */
package com.in.inventics.nutrydriver.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One pending request from "request_list". The date is "yyyy-MM-dd" and both scheduled times are
 * "HH:mm:ss", as the row converts them.
 */
public class NewRequestModel {

    /**
     * Stays 0 when the JSON lacks request_id, since Gson leaves an absent field at its default.
     */
    @SerializedName("request_id")
    private int requestId;

    @SerializedName("name")
    private String name;

    @SerializedName("location")
    private String location;

    @SerializedName("booking_date")
    private String bookingDate;

    @SerializedName("scheduled_start_time")
    private String scheduledStartTime;

    @SerializedName("scheduled_end_time")
    private String scheduledEndTime;

    public int getRequestId() {
        return requestId;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getScheduledStartTime() {
        return scheduledStartTime;
    }

    public String getScheduledEndTime() {
        return scheduledEndTime;
    }
}
