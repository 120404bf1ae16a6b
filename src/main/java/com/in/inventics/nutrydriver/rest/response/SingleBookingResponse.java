/*
 * Wraps one ride under the "result" key as a CurrentRideResponse. It is marked @Nullable, so
 * callers check it before use.
 */
package com.in.inventics.nutrydriver.rest.response;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class SingleBookingResponse extends BaseResponse {

    @SerializedName("result")
    @Nullable
    private CurrentRideResponse currentRideData;

    @Nullable
    public CurrentRideResponse getCurrentRideData() {
        return currentRideData;
    }


}
