/*
 * Supplies EarningWeeklyDateModel entries to a spinner-style list, one row per week, each labelled
 * with its start and end values joined by " - ". getView follows the view-holder pattern. It
 * inflates weekly_spinner_custom_row and tags it with a new SpinnerWeeklyViewHolder only when no
 * recycled view is passed in. Otherwise it takes the holder from the tag and rebinds it.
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
import com.in.inventics.nutrydriver.pojo.EarningWeeklyDateModel;

import java.util.List;

public class WeeklySpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<EarningWeeklyDateModel> earningWeeklyDateModelList;
    private LayoutInflater layoutInflater;


    public WeeklySpinnerAdapter(Context context, List<EarningWeeklyDateModel> earningWeeklyDateModelList) {
        this.context = context;
        this.earningWeeklyDateModelList = earningWeeklyDateModelList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return earningWeeklyDateModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return earningWeeklyDateModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerWeeklyViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.weekly_spinner_custom_row, parent, false);
            viewHolder = new SpinnerWeeklyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpinnerWeeklyViewHolder) convertView.getTag();
        }

        viewHolder.onBind(earningWeeklyDateModelList.get(position));
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the recycled row's tag keeps it
     * alive.
     */
    static class SpinnerWeeklyViewHolder {

        @BindView(R.id.weekly_spinner_label)
        TextView weeklyLabel;

        SpinnerWeeklyViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        void onBind(EarningWeeklyDateModel earningWeeklyDateModel) {
            // If getStartDate gives A and getEndDate gives B, the label reads "A - B".
            weeklyLabel.setText(earningWeeklyDateModel.getStartDate() + " - " + earningWeeklyDateModel.getEndDate());
        }
    }
}
