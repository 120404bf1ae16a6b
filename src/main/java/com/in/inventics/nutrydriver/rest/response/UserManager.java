package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in driver from the driver_login reply ("user_data"), stored under "login_details".
 * Later calls take the auth code and the driver id from it; chats and attendance use the user id.
 */
public class UserManager {

    @SerializedName("auth_code")
    private String authCode;

    @SerializedName("driver_id")
    private String driverId;

    @SerializedName("user_id")
    private String userId;

    public String getAuthCode() {
        return authCode;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getUserId() {
        return userId;
    }
}
