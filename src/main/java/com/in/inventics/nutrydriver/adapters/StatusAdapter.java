/*
 * Shows status entries in a list view through StatusViewHolder rows inflated from a single layout.
 * getView creates a row and holder only when no recycled row is given and stores the holder in the
 * row's tag. It rebinds the model at the row's position on every call.
 */
package com.in.inventics.nutrydriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.pojo.StatusModel;
import com.in.inventics.nutrydriver.view_holders.StatusViewHolder;

import java.util.List;

public class StatusAdapter extends BaseAdapter {
    private Context context;
    private List<StatusModel> statusModelList;
    private LayoutInflater layoutInflater;

    public StatusAdapter(Context context, List<StatusModel> statusModelList) {
        this.context = context;
        this.statusModelList = statusModelList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return statusModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return statusModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusViewHolder statusViewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.status_custom_row_layout, parent, false);
            statusViewHolder = new StatusViewHolder(context, convertView);
            convertView.setTag(statusViewHolder);
        } else {
            // Every row this adapter creates has its holder set as its tag, so the cast holds for
            // recycled rows.
            statusViewHolder = (StatusViewHolder) convertView.getTag();
        }

        StatusModel statusModel = statusModelList.get(position);
        statusViewHolder.bindData(statusModel);

        return convertView;
    }
}
