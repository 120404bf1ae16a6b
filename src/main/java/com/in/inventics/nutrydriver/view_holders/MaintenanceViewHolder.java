/*
 * Row holder that shows one maintenance record: a status icon, the status text prefixed with '#',
 * a note and a date line. The status is compared against exact, case-sensitive words to pick the
 * icon.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.MaintenanceResponse;

public class MaintenanceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.task_row_task_number_label)
    TextView lable;
    @BindView(R.id.task_row_name_label)
    TextView note;
    @BindView(R.id.task_row_hub_label)
    TextView date;

    @BindView(R.id.icon_status)
    ImageView icon_status;

    private Context context;

    public MaintenanceViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(MaintenanceResponse maintenanceResponse) {
        // String.matches needs the whole status to match, so "poor" or "Poor " picks no icon here.
        if(maintenanceResponse.getStatus().matches("Poor")) {
            icon_status.setImageResource(R.drawable.poor_icon);
        }
        else if(maintenanceResponse.getStatus().matches("Good")) {
            icon_status.setImageResource(R.drawable.good_icon);
        }
        else if(maintenanceResponse.getStatus().matches("Average")) {
            // Average uses the same icon as Good.
            icon_status.setImageResource(R.drawable.good_icon);
        }
        // Whatever the status, the label shows it after '#', for example "#Good". An unmatched
        // status leaves the icon unchanged, so a recycled row keeps the icon from its last bind.
        lable.setText("#"+maintenanceResponse.getStatus());
        note.setText(maintenanceResponse.getNote());
        // The date line reads "Date " followed by the raw date text.
        date.setText("Date "+maintenanceResponse.getDate());

    }
}
