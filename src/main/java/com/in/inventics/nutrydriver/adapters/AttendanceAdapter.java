/*
 * Feeds a list-based view with attendance records, one row each, showing the date and shift times
 * in a single label. getView reuses a recycled row when one is offered, keeping its holder in the
 * view's tag. The holder reformats the record's start and end timestamps on every bind. The list
 * passed in is stored by reference, so changes to it appear once the list view redraws.
 */
package com.in.inventics.nutrydriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.AttendanceResponse;
import com.in.inventics.nutrydriver.utils.DateUtils;

import java.util.List;

public class AttendanceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount calls size on it directly.
     */
    private List<AttendanceResponse> attendanceResponseList;
    private LayoutInflater layoutInflater;

    public AttendanceAdapter(Context context, List<AttendanceResponse> attendanceResponseList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.attendanceResponseList = attendanceResponseList;
    }

    @Override
    public int getCount() {
        return attendanceResponseList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendanceResponseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot and changes when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttendanceViewHolder viewHolder;

        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_attendance, parent, false);
            viewHolder = new AttendanceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Every row this adapter creates has its holder set as its tag, so the cast holds for
            // recycled rows.
            viewHolder = (AttendanceViewHolder) convertView.getTag();
        }

        viewHolder.bind(attendanceResponseList.get(position));

        return convertView;
    }

    public class AttendanceViewHolder {
        @BindView(R.id.attendance_row_date_time_label)
        TextView rowDateTimeLabel;

        public AttendanceViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(AttendanceResponse attendanceResponse) {

            // All three texts parse the same "yyyy-MM-dd HH:mm:ss" input pattern, and both the
            // date and the start text come from the start time.
            String date = DateUtils.convertBookingDate(attendanceResponse.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss", "MMMM dd, yy");
            String startTime = DateUtils.convertBookingDate(attendanceResponse.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss", "hh:mm aa");
            String endTime = DateUtils.convertBookingDate(attendanceResponse.getEndTime(),
                    "yyyy-MM-dd HH:mm:ss", "hh:mm aa");

            // A null end text gives just "date | start". Otherwise " - end" is appended, giving
            // "date | start - end".
            if (endTime == null) {
                rowDateTimeLabel.setText(date + " | " + startTime);
            } else {
                rowDateTimeLabel.setText(date + " | " + startTime + " - " + endTime);
            }
        }
    }
}
