package com.in.inventics.nutrydriver.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One weekly earnings period, shown in the weekly spinner as "start - end".
 */
public class EarningWeeklyDateModel {

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
