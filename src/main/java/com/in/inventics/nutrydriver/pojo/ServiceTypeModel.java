package com.in.inventics.nutrydriver.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One service type added to a pickup, sent with endTrip in the remark array under the same keys.
 */
public class ServiceTypeModel {

    @SerializedName("service")
    private String serviceType;

    @SerializedName("remark")
    private String remarks;

    @SerializedName("qty")
    private String qty;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
