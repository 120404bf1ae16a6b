package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * One attendance day from "attendance_data". Both times are raw "yyyy-MM-dd HH:mm:ss" strings;
 * end_time is null while the day is still open.
 */
public class AttendanceResponse {

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
