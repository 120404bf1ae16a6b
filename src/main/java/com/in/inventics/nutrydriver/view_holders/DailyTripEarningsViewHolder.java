/*
 * RecyclerView row holder that exposes public labels for one day's date, trip count and total
 * amount. The labels are bound once in the constructor. The holder has no bind method, so its
 * users set the text directly.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;

public class DailyTripEarningsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.daily_trip_date_label)
    public TextView tripDateLabel;
    @BindView(R.id.daily_trip_count_label)
    public TextView tripCountLabel;
    @BindView(R.id.daily_trip_total_amount_label)
    public TextView tripTotalAmountLabel;

    public DailyTripEarningsViewHolder(View itemView) {
        super(itemView);
        // The public label fields stay null until this bind runs, so they are only usable after
        // construction.
        ButterKnife.bind(this, itemView);
    }
}
