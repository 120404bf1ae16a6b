package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of connection_id: the id that every other call sends as connection_id.
 */
public class GetConnection {

    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String statusMessage;

    @SerializedName("connection_id")
    private String connectionId;

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getConnectionId() {
        return connectionId;
    }
}
