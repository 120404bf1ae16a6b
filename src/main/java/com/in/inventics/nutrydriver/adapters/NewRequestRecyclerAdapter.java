/*
 * Backs a RecyclerView of new requests, each drawn by a NewRequestViewHolder. A switch-toggle
 * listener set on the adapter is handed to each holder when it is created. swapData replaces the
 * contents of the adapter's own list and redraws every row.
 */
package com.in.inventics.nutrydriver.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.pojo.NewRequestModel;
import com.in.inventics.nutrydriver.view_holders.NewRequestViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewRequestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewRequestModel> newRequestModelList;
    private NewRequestViewHolder.OnSwitchToggleListener onSwitchToggleListener;

    public NewRequestRecyclerAdapter() {
        newRequestModelList = new ArrayList<>(0);
    }

    /**
     * Call this before the list first lays out, because holders already created keep the listener
     * they were built with.
     */
    public void setOnSwitchToggleListener(NewRequestViewHolder.OnSwitchToggleListener onSwitchToggleListener) {
        this.onSwitchToggleListener = onSwitchToggleListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_request_custom_row_layout, parent, false);
        return new NewRequestViewHolder(view, onSwitchToggleListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewRequestViewHolder newRequestViewHolder = (NewRequestViewHolder) holder;
        // Reads the holder's current adapter position instead of the position argument.
        NewRequestModel newRequestModel = newRequestModelList.get(newRequestViewHolder.getAdapterPosition());
        newRequestViewHolder.bindData(newRequestModel);
    }

    @Override
    public int getItemCount() {
        return newRequestModelList.size();
    }

    public void swapData(List<NewRequestModel> newDataList) {
        // A null or empty list is ignored and the old rows stay, so this method cannot empty the
        // list. Items are copied into the adapter's own list, so later changes to the argument
        // don't show.
        if (newDataList != null && newDataList.size() > 0) {
            newRequestModelList.clear();
            newRequestModelList.addAll(newDataList);
            notifyDataSetChanged();
        }
    }
}
