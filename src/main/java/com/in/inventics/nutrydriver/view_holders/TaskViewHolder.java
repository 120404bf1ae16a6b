/*
 * Fills a task row from a TaskResponse with the task name, a formatted booking date and time
 * window, the pickup location, the booking number and its status. ButterKnife binds the labels
 * when the holder is built from a row view. bindData then sets text on each label it uses and can
 * run again for each task that reuses the row.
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

public class TaskViewHolder {

    @BindView(R.id.task_row_name_label)
    TextView taskNameLabel;

    @BindView(R.id.task_row_date_time_label)
    TextView dateTimeLabel;

    @BindView(R.id.task_row_location_label)
    TextView locationLabel;

    @BindView(R.id.task_row_hub_label)
    TextView hubNameLabel;

    @BindView(R.id.task_row_status_label)
    TextView taskStatusLabel;

    @BindView(R.id.task_row_task_number_label)
    TextView taskNumberLabel;

    private Context context;

    public TaskViewHolder(Context context, View convertView) {
        this.context = context;
        ButterKnife.bind(this, convertView);
    }

    public void bindData(TaskResponse taskResponse) {
        taskNameLabel.setText(taskResponse.getTaskName());
        // The date and the two times are converted separately, each call given its source pattern
        // and its display pattern. They are then joined as "date | start - end".
        String date = DateUtils.convertBookingDate(taskResponse.getBookingDate(), "yyyy-MM-dd", "MMMM dd, yy");
        String startTime = DateUtils.convertBookingDate(taskResponse.getStartTime(), "HH:mm:ss", "hh:mm aa");
        String endTime = DateUtils.convertBookingDate(taskResponse.getEndTime(), "HH:mm:ss", "hh:mm aa");
        String dateTime = date + " | " + startTime + " - " + endTime;
        dateTimeLabel.setText(dateTime);

        // This row shows the pickup location, whereas the new-request row shows the drop location.
        locationLabel.setText(taskResponse.getPickuplocation());
        // The "#" prefix makes booking id 42 read "#42".
        taskNumberLabel.setText("#" + taskResponse.getBookingId());
        taskStatusLabel.setText(taskResponse.getBookingStatus());
    }

}
