/*
 * Adds a booking_id to the BaseResponse envelope and makes the result Parcelable.
 */
package com.in.inventics.nutrydriver.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateRequestResponse extends BaseResponse implements Parcelable {

    @SerializedName("booking_id")
    private String bookingId;

    public CreateRequestResponse() {
    }

    /**
     * Only bookingId is read here and written in writeToParcel, so a parcelled copy carries none
     * of the fields inherited from BaseResponse. Any field added to the parcel must go into both
     * methods in the same order.
     */
    protected CreateRequestResponse(Parcel in) {
        bookingId = in.readString();
    }

    public static final Creator<CreateRequestResponse> CREATOR = new Creator<CreateRequestResponse>() {
        @Override
        public CreateRequestResponse createFromParcel(Parcel in) {
            return new CreateRequestResponse(in);
        }

        @Override
        public CreateRequestResponse[] newArray(int size) {
            return new CreateRequestResponse[size];
        }
    };

    public String getBookingId() {
        return bookingId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bookingId);
    }
}
