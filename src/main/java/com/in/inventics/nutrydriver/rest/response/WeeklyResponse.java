/*
 * Groups a week's figures from JSON: weekly total, earning and payout as strings, plus a "daily"
 * object whose entries are DashboardResponse values.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WeeklyResponse {

    @SerializedName("wtotal")
    private String weeklyTotalAmount;

    @SerializedName("earning")
    private String totalEarning;

    /**
     * Gson builds this map from the JSON object's own keys, so its entries depend entirely on what
     * the server sends.
     */
    @SerializedName("daily")
    private Map<String, DashboardResponse> stringDashboardResponseHashMap;

    @SerializedName("payout")
    private String payout;


    public String getWeeklyTotalAmount() {
        return weeklyTotalAmount;
    }

    public String getTotalEarning() {
        return totalEarning;
    }

    public Map<String, DashboardResponse> getStringDashboardResponseHashMap() {
        return stringDashboardResponseHashMap;
    }

    public String getPayout() {
        return payout;
    }

}
