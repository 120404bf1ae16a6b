/*
 * One chat message, which Gson fills from the chat keys and Android can pass between components as
 * a Parcelable. The Parcel constructor reads the eight fields in exactly the order writeToParcel
 * writes them. Adding or moving a field therefore means changing both in step, or later fields
 * will be read from the wrong position. The public no-argument constructor lets Gson and callers
 * build an empty message and fill it with the setters.
 */
package com.in.inventics.nutrydriver.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatModel implements Parcelable {

    /**
     * msg_temp_id is the same key sendChat posts, and msg_id is the key ChatResponse also maps, so
     * one message can carry both the caller-made id and the id from the reply.
     */
    @SerializedName("msg_temp_id")
    private long messageTempId;

    @SerializedName("msg_id")
    private long messageId;

    @SerializedName("message")
    private String message;

    @SerializedName("message_type")
    private String messageType;

    @SerializedName("message_status")
    private String messageStatus;

    @SerializedName("from_user")
    private String fromUserId;

    @SerializedName("to_user")
    private String toUserId;

    @SerializedName("time_stamp")
    private long timeStamp;



    public ChatModel() {
    }

    /**
     * Reads in this order: temp id, id, message, type, status, from, to, timestamp. readString
     * returns null wherever writeString wrote a null.
     */
    protected ChatModel(Parcel in) {
        messageTempId = in.readLong();
        messageId = in.readLong();
        message = in.readString();
        messageType = in.readString();
        messageStatus = in.readString();
        fromUserId = in.readString();
        toUserId = in.readString();
        timeStamp = in.readLong();
    }

    /**
     * Android uses CREATOR to rebuild single instances and typed arrays when unparcelling, for
     * example when a message list is read back from a Bundle.
     */
    public static final Creator<ChatModel> CREATOR = new Creator<ChatModel>() {
        @Override
        public ChatModel createFromParcel(Parcel in) {
            return new ChatModel(in);
        }

        @Override
        public ChatModel[] newArray(int size) {
            return new ChatModel[size];
        }
    };

    public void setMessageTempId(long messageTempId) {
        this.messageTempId = messageTempId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getMessageTempId() {
        return messageTempId;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "ChatModel{" +
                "messageTempId=" + messageTempId +
                ", messageId=" + messageId +
                ", message='" + message + '\'' +
                ", messageType='" + messageType + '\'' +
                ", messageStatus='" + messageStatus + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(messageTempId);
        parcel.writeLong(messageId);
        parcel.writeString(message);
        parcel.writeString(messageType);
        parcel.writeString(messageStatus);
        parcel.writeString(fromUserId);
        parcel.writeString(toUserId);
        parcel.writeLong(timeStamp);
    }
}
