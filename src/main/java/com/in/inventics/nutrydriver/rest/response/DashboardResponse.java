/*
 * Carries a trip count and a total amount as raw strings from the "trip" and "total" JSON keys.
 * WeeklyResponse also uses this type as the value type of its daily map.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

public class DashboardResponse {
    @SerializedName("trip")
    private String totalTrips;

    @SerializedName("total")
    private String todayTotalAmount;

    public String getTotalTrips() {
        return totalTrips;
    }

    public void setTotalTrips(String totalTrips) {
        this.totalTrips = totalTrips;
    }

    public String getTodayTotalAmount() {
        return todayTotalAmount;
    }

    public void setTodayTotalAmount(String todayTotalAmount) {
        this.todayTotalAmount = todayTotalAmount;
    }
}
