/*
 * Holds one ride record that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. Gson sets the private fields from the keys in the @SerializedName annotations, and
 * the getters return them unchanged, except getCustomerFullName, which joins two of them.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel stores no field names. The framework reaches that constructor through CREATOR. Amounts,
 * coordinates and dates all stay strings, so callers parse them themselves.
 */
package com.in.inventics.nutrydriver.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CurrentRideResponse implements Parcelable {

    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("pickupLocation")
    private String pickUpLocation;

    @SerializedName("dropLocation")
    private String dropLocation;

    @SerializedName("pickupLat")
    private String pickUpLatitude;

    /**
     * Gson matches this key text exactly as written, so changing the string changes which JSON
     * value fills the field, or leaves it null.
     */
    @SerializedName("pikupLng")
    private String pickUpLongitude;

    @SerializedName("dropLat")
    private String dropLatitude;

    @SerializedName("dropLng")
    private String dropLongitude;

    @SerializedName("cab_number")
    private String cabNumber;

    @SerializedName("cab_type")
    private String cabType;

    @SerializedName("user_first_name")
    private String customerFirstName;

    @SerializedName("user_last_name")
    private String customerLastName;

    @SerializedName("user_phone")
    private String customerNumber;

    @SerializedName("user_photo")
    private String customerPhoto;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("total_amount")
    private String totalAmount;

    @SerializedName("discount")
    private String discount;

    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("paid_amount")
    private String paidAmount;

    @SerializedName("taxes")
    private String taxes;

    @SerializedName("safar_amount")
    private String safarAmount;

    @SerializedName("driver_amount")
    private String driverAmount;

    /**
     * This is a Float rather than a float so that a missing or null "rating" stays null.
     * writeToParcel and the Parcel constructor carry that null with a flag byte.
     */
    @SerializedName("rating")
    private Float rating;

    @SerializedName("booking_status")
    private String bookingStatus;

    @SerializedName("booking_message")
    private String bookingMessage;

    @SerializedName("booking_date")
    private String bookingDate;

    @SerializedName("duration")
    private String duration;

    @SerializedName("distance")
    private String distance;


    public String getSafarAmount() {
        return safarAmount;
    }

    public String getDriverAmount() {
        return driverAmount;
    }

    /**
     * The Android framework uses this to rebuild instances and arrays read back from a Parcel.
     * createFromParcel hands off to the protected constructor.
     */
    public static final Creator<CurrentRideResponse> CREATOR = new Creator<CurrentRideResponse>() {
        @Override
        public CurrentRideResponse createFromParcel(Parcel in) {
            return new CurrentRideResponse(in);
        }

        @Override
        public CurrentRideResponse[] newArray(int size) {
            return new CurrentRideResponse[size];
        }
    };

    public String getBookingId() {
        return bookingId;
    }

    public String getPickUpLocation() {
        return pickUpLocation;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    public String getPickUpLatitude() {
        return pickUpLatitude;
    }

    public String getPickUpLongitude() {
        return pickUpLongitude;
    }

    public String getDropLatitude() {
        return dropLatitude;
    }

    public String getDropLongitude() {
        return dropLongitude;
    }

    public String getCabNumber() {
        return cabNumber;
    }

    public String getCabType() {
        return cabType;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getCustomerPhoto() {
        return customerPhoto;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public Float getRating() {
        return rating;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getBookingMessage() {
        return bookingMessage;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    /**
     * Joins the two names with one space by string concatenation, so a null part shows as the text
     * "null": first name "A" and last name null give "A null".
     */
    public String getCustomerFullName() {
        return customerFirstName + " " + customerLastName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getDuration() {
        return duration;
    }

    public String getDistance() {
        return distance;
    }

    public String getTaxes() {
        return taxes;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: each field must be read back at the same position in the
        // Parcel constructor, and a new field must be added to both places at matching positions.
        dest.writeString(bookingId);
        dest.writeString(pickUpLocation);
        dest.writeString(dropLocation);
        dest.writeString(pickUpLatitude);
        dest.writeString(pickUpLongitude);
        dest.writeString(dropLatitude);
        dest.writeString(dropLongitude);
        dest.writeString(cabNumber);
        dest.writeString(cabType);
        dest.writeString(customerFirstName);
        dest.writeString(customerLastName);
        dest.writeString(customerNumber);
        dest.writeString(customerPhoto);
        dest.writeString(requestId);
        dest.writeString(totalAmount);
        dest.writeString(discount);
        dest.writeString(couponCode);
        dest.writeString(paidAmount);
        dest.writeString(taxes);
        dest.writeString(safarAmount);
        dest.writeString(driverAmount);
        // A Parcel cannot hold a null float, so a marker byte goes first: 0 means null with
        // nothing after it, and 1 means the float follows.
        if (rating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(rating);
        }
        dest.writeString(bookingStatus);
        dest.writeString(bookingMessage);
        dest.writeString(bookingDate);
        dest.writeString(duration);
        dest.writeString(distance);
    }

    /**
     * Gson can use this no-arg constructor before setting fields from JSON. Fields absent from the
     * JSON stay null.
     */
    public CurrentRideResponse() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A mismatch would shift
     * every later value into the wrong field.
     */
    protected CurrentRideResponse(Parcel in) {
        bookingId = in.readString();
        pickUpLocation = in.readString();
        dropLocation = in.readString();
        pickUpLatitude = in.readString();
        pickUpLongitude = in.readString();
        dropLatitude = in.readString();
        dropLongitude = in.readString();
        cabNumber = in.readString();
        cabType = in.readString();
        customerFirstName = in.readString();
        customerLastName = in.readString();
        customerNumber = in.readString();
        customerPhoto = in.readString();
        requestId = in.readString();
        totalAmount = in.readString();
        discount = in.readString();
        couponCode = in.readString();
        paidAmount = in.readString();
        taxes = in.readString();
        safarAmount = in.readString();
        driverAmount = in.readString();
        // Mirrors the marker byte from writeToParcel: 0 restores null, and any other value reads
        // the float that follows.
        if (in.readByte() == 0) {
            rating = null;
        } else {
            rating = in.readFloat();
        }
        bookingStatus = in.readString();
        bookingMessage = in.readString();
        bookingDate = in.readString();
        duration = in.readString();
        distance = in.readString();
    }


}
