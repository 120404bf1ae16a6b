/*
 * Extends BaseResponse with the rides key, so a booking history reply keeps the common Status,
 * Message and Error envelope and adds a nullable list of rides.
 */
package com.in.inventics.nutrydriver.rest.response;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingHistoryResponse extends BaseResponse {

    @SerializedName("rides")
    @Nullable
    private List<CurrentRideResponse> currentRideResponseList;



    @Nullable
    public List<CurrentRideResponse> getCurrentRideResponseList() {
        return currentRideResponseList;
    }
}
