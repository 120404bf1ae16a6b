/*
 * Lists task responses in a list view, drawing each row with a TaskNewViewHolder over the task row
 * layout. A row and holder are made only when no recycled row is passed. Otherwise the holder
 * stored in the row's tag is reused and bound to the task at the new position.
 */
package com.in.inventics.nutrydriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.TaskResponse;
import com.in.inventics.nutrydriver.view_holders.TaskNewViewHolder;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    private Context context;
    private List<TaskResponse> taskResponseList;
    private LayoutInflater layoutInflater;

    public TaskAdapter(Context context, List<TaskResponse> taskResponseList) {
        this.context = context;
        this.taskResponseList = taskResponseList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Requires a non-null list, because its size is read directly with no null check.
        return taskResponseList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskResponseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot in the list, not a particular task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskNewViewHolder taskViewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_request_custom_row_layout_for_task, parent, false);
            taskViewHolder = new TaskNewViewHolder(context, convertView);
            convertView.setTag(taskViewHolder);
        } else {
            taskViewHolder = (TaskNewViewHolder) convertView.getTag();
        }

        TaskResponse taskResponse = taskResponseList.get(position);
        taskViewHolder.bindData(taskResponse);

        return convertView;
    }
}
