/*
 * Holds the msg_id and msg_temp_id pair from the reply to a sent chat. Both longs read 0 if their
 * key is missing.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

public class ChatResponse {

    @SerializedName("msg_id")
    private long messageId;

    @SerializedName("msg_temp_id")
    private long messageTempId;

    public long getMessageId() {
        return messageId;
    }

    public long getMessageTempId() {
        return messageTempId;
    }
}
