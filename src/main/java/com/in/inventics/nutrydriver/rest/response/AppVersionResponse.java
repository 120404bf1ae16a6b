package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of check_version. Nothing calls check_version yet, so nothing reads these fields.
 */
public class AppVersionResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String statusMessage;

    @SerializedName("Error")
    private String errorCode;
}
