/*
 * Holds a start-of-day odometer reading and its meter image as strings, which Gson maps to the
 * meter_reading_start and start_meter_img keys. Both fields stay null until a setter or
 * deserialization fills them.
 */
package com.in.inventics.nutrydriver.pojo;

import com.google.gson.annotations.SerializedName;

public class StartDayModel {

    @SerializedName("meter_reading_start")
    private String meter_read;

    @SerializedName("start_meter_img")
    private String meter_img;

    public String getMeter_read() {
        return meter_read;
    }

    public void setMeter_read(String meter_read) {
        this.meter_read = meter_read;
    }

    public String getMeter_img() {
        return meter_img;
    }

    public void setMeter_img(String meter_img) {
        this.meter_img = meter_img;
    }

    @Override
    public String toString() {
        // Prints both fields for logging, and a field that was never set prints as null.
        return "StartDayModel{" +
                "meter_read='" + meter_read + '\'' +
                ", meter_img='" + meter_img + '\'' +
                '}';
    }
}
