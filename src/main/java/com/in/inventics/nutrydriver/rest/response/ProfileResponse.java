/*
 * Carries the driver's profile as Gson fills it from JSON, each field under its SerializedName
 * key, read back through getters; toString gives a one-line summary.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The driver's profile from the profile reply ("data"), with the hubs the driver is connected to.
 */
public class ProfileResponse {

    @SerializedName("driver_name")
    private String driver_name;

    @SerializedName("user_phone")
    private String user_phone;

    @SerializedName("user_email")
    private String user_email;

    @SerializedName("address")
    private String address;

    /**
     * Null when the reply has no hubs key, since Gson leaves absent fields null.
     */
    @SerializedName("hubs")
    private List<Hubs> hubs;

    public String getDriver_name() {
        return driver_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getAddress() {
        return address;
    }

    public List<Hubs> getHubs() {
        return hubs;
    }

    @Override
    public String toString() {
        // Prints the hub count instead of the hubs, and 0 for a null list, so a profile with two
        // hubs ends in "hubs=2}".
        return "ProfileResponse{" +
                "driver_name='" + driver_name + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", user_email='" + user_email + '\'' +
                ", address='" + address + '\'' +
                ", hubs=" + (hubs == null ? 0 : hubs.size()) +
                '}';
    }
}
