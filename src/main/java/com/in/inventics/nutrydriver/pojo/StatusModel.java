/*
 * Pairs a status label with a color int, and builds such pairs from two parallel arrays. The
 * constructor leaves currentStatus at 0 until setCurrentStatus is called.
 */
package com.in.inventics.nutrydriver.pojo;

import java.util.ArrayList;
import java.util.List;

public class StatusModel {
    private int statusColor;
    private String status;
    private int currentStatus;

    public StatusModel(int statusColor, String status) {
        this.statusColor = statusColor;
        this.status = status;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Pairs entries by index, so the color array needs at least as many entries as the label
     * array, and any extra colors go unused. If either array is null or empty, the result is an
     * empty list. For example, labels {"Open","Closed"} with colors {c1,c2} give two models in
     * that order.
     */
    public static List<StatusModel> getStatusModel(String[] statusArray, int[] statusColorArray){
        List<StatusModel>  statusModelList = new ArrayList<>();
        if (statusArray!=null && statusArray.length>0){
            if (statusColorArray!=null && statusColorArray.length>0){
                for (int ii=0;ii<statusArray.length;ii++)
                    statusModelList.add(new StatusModel(statusColorArray[ii],statusArray[ii]));
            }
        }
        return statusModelList;
    }

    @Override
    public String toString() {
        return "StatusModel{" +
                "statusColor=" + statusColor +
                ", status='" + status + '\'' +
                ", currentStatus=" + currentStatus +
                '}';
    }
}
