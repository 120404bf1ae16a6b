/*
 * Adds a float driver rating from the "rating" key to BaseResponse. If the key is absent, the
 * rating reads 0.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

public class RatingResponse extends BaseResponse {

    @SerializedName("rating")
    private float driverRating;

    public float getDriverRating() {
        return driverRating;
    }
}
