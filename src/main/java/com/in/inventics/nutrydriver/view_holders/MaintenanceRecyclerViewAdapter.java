/*
 * Feeds a list of maintenance records to a RecyclerView, one row per record. Each row is inflated
 * from the maintenance layout and wrapped in a MaintenanceViewHolder. That holder receives the
 * adapter's context and fills the row from the record at the same position.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.MaintenanceResponse;

import java.util.List;

public class MaintenanceRecyclerViewAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private List<MaintenanceResponse> maintenanceResponses;

    public MaintenanceRecyclerViewAdapter(Context context, List<MaintenanceResponse> maintenance) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so later changes to it show up after
        // the adapter is notified.
        this.maintenanceResponses = maintenance;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false lets the RecyclerView attach the row itself while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.maintenance, viewGroup, false);
        return new MaintenanceViewHolder(context,v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((MaintenanceViewHolder) viewHolder).bindData(maintenanceResponses.get(i));
    }



    @Override
    public int getItemCount() {
        // The row count is the list size; a null list would fail here.
        return maintenanceResponses.size();
    }
}
