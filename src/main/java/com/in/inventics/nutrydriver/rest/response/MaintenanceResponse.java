/*
 * Read-only record of one maintenance entry parsed from JSON: id, note, status and date as
 * strings, plus a numeric driver id.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

public class MaintenanceResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("note")
    private String note;

    @SerializedName("status")
    private String status;

    /**
     * The driver id is an int, so a missing key leaves 0.
     */
    @SerializedName("dirver_id")
    private int dirver_id;

    @SerializedName("date")
    String date;

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public int getDirver_id() {
        return dirver_id;
    }

    public String getDate() {
        return date;
    }
}
