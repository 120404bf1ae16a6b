/*
 * Wraps a "result" JSON object as a map from string keys to Double values, added to what
 * BaseResponse declares.
 */
package com.in.inventics.nutrydriver.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FareReviewResponse extends BaseResponse implements Parcelable {

    @SerializedName("result")
    private Map<String, Double> result;

    public static final Creator<FareReviewResponse> CREATOR = new Creator<FareReviewResponse>() {
        @Override
        public FareReviewResponse createFromParcel(Parcel in) {
            return new FareReviewResponse(in);
        }

        @Override
        public FareReviewResponse[] newArray(int size) {
            return new FareReviewResponse[size];
        }
    };

    public Map<String, Double> getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here, and the Parcel constructor reads nothing, so an instance rebuilt
     * from a Parcel has a null result map.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    protected FareReviewResponse(Parcel in) {
    }
}
