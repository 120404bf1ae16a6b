/*
 * Describes one hub parsed from JSON by Gson: a numeric id from "hid", plus name, code, address,
 * mobile, city and zip code as strings, exposed only through getters.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

public class Hubs {


    /**
     * The id is an int, so a missing "hid" key leaves 0 rather than null.
     */
    @SerializedName("hid")
    private int hubId;

    @SerializedName("name")
    private String hubName;

    @SerializedName("hub_code")
    private String hubCode;

    @SerializedName("address")
    private String address;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("city")
    private String city;

    @SerializedName("zip_code")
    private String zipCode;

    public int getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public String getHubCode() {
        return hubCode;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }
}
