/*
 * Holds counts and status codes for one load, which Gson parses from JSON keys of the same names.
 * Every field except load_id is an int, so absent keys read as 0. Values are only read back
 * through getters; there are no setters.
 */
package com.in.inventics.nutrydriver.rest.response;

import com.google.gson.annotations.SerializedName;

public class PackageResponse {


    @SerializedName("load_id")
    private String load_id;

    @SerializedName("in_status")
    private int in_status;

    @SerializedName("out_status")
    private int out_status;

    @SerializedName("boarded")
    private int boarded;

    @SerializedName("drop")
    private int drop;

    @SerializedName("total")
    private int total;

    @SerializedName("scanned")
    private int scanned;

    public int getBoarded() {
        return boarded;
    }

    public int getDrop() {
        return drop;
    }

    public String getLoad_id() {
        return load_id;
    }

    public int getIn_status() {
        return in_status;
    }

    public int getOut_status() {
        return out_status;
    }

    public int getTotal() {
        return total;
    }

    public int getScanned() {
        return scanned;
    }

    @Override
    public String toString() {
        // Lists load_id, the two statuses, total and scanned. Boarded and drop do not appear in
        // this text.
        return "PackageResponse{" +
                "load_id='" + load_id + '\'' +
                ", in_status=" + in_status +
                ", out_status=" + out_status +
                ", total=" + total +
                ", scanned=" + scanned +
                '}';
    }
}
