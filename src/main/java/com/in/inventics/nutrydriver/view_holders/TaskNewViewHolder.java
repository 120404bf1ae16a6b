/*
 * Renders one new-request row from a TaskResponse: booking id, task name, drop location, booking
 * status, and a combined date and time range. The constructor binds the five labels from the
 * passed row view through ButterKnife. bindData then only writes text, so it can be called
 * repeatedly on a reused view.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.TaskResponse;
import com.in.inventics.nutrydriver.utils.DateUtils;

public class TaskNewViewHolder {

    @BindView(R.id.new_request_row_id_label)
    TextView idLabel;

    @BindView(R.id.new_request_row_name_label)
    TextView nameLabel;

    @BindView(R.id.new_request_row_address_label)
    TextView addressLabel;

    @BindView(R.id.new_request_row_date_label)
    TextView dateLabel;

    @BindView(R.id.pendingLable)
    TextView pendingLable;

    private Context context;

    public TaskNewViewHolder(Context context, View convertView) {
        this.context = context;
        ButterKnife.bind(this, convertView);
    }

    public void bindData(TaskResponse taskResponse) {
        // The id is shown with a leading "#", so booking id 42 displays as "#42".
        idLabel.setText("#" + taskResponse.getBookingId());
        nameLabel.setText(taskResponse.getTaskName());
        addressLabel.setText(taskResponse.getDroplocation());
        pendingLable.setText(taskResponse.getBookingStatus());
        // Each DateUtils call gets the raw value plus two pattern strings. The date goes from a
        // year-month-day pattern to a month-name pattern, and each time goes from a 24-hour
        // pattern to a 12-hour pattern with an am/pm marker.
        String date = DateUtils.convertBookingDate(taskResponse.getBookingDate(), "yyyy-MM-dd", "MMMM dd, yy");
        String startTime = DateUtils.convertBookingDate(taskResponse.getStartTime(), "HH:mm:ss", "hh:mm aa");
        String endTime = DateUtils.convertBookingDate(taskResponse.getEndTime(), "HH:mm:ss", "hh:mm aa");
        // One label joins the three parts as "date | start - end".
        dateLabel.setText(date + " | " + startTime + " - " + endTime);
    }
}
