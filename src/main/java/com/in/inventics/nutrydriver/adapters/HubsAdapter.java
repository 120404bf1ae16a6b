/*
 * Presents hub records in a list view, one row per hub showing name, code, phone, address, city
 * and postal code. getView inflates a row only when none is recycled, keeping a HubsViewHolder in
 * the row's tag. bindData writes all six labels every time, so a reused row shows nothing left
 * over from the hub it showed before.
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
import com.in.inventics.nutrydriver.rest.response.Hubs;

import java.util.List;

public class HubsAdapter extends BaseAdapter {
    private Context context;
    private List<Hubs> hubsList;
    private LayoutInflater layoutInflater;

    public HubsAdapter(Context context, List<Hubs> hubsList) {
        this.context = context;
        this.hubsList = hubsList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return hubsList != null ? hubsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return hubsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HubsViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.profile_hub_item, parent, false);
            viewHolder = new HubsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HubsViewHolder) convertView.getTag();
        }

        viewHolder.bindData(hubsList.get(position));

        return convertView;
    }

    /**
     * Fields are package-private so that the binding class in this package can assign them.
     */
    public class HubsViewHolder {
        @BindView(R.id.profile_hub_item_name_label)
        TextView hubNameLabel;

        @BindView(R.id.profile_hub_item_code_label)
        TextView hubCodeLabel;

        @BindView(R.id.profile_hub_item_mobile_label)
        TextView mobileLabel;

        @BindView(R.id.profile_hub_item_address_label)
        TextView addressLabel;

        @BindView(R.id.profile_hub_item_city_label)
        TextView cityLabel;

        @BindView(R.id.profile_hub_item_zip_code_label)
        TextView zipCodeLabel;

        public HubsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindData(Hubs hubs) {
            hubNameLabel.setText(hubs.getHubName());
            // Only the code gets a prefix, so code H7 shows "Hub Code: H7". A null code would show
            // "Hub Code: null" through string concatenation.
            hubCodeLabel.setText("Hub Code: " + hubs.getHubCode());
            mobileLabel.setText(hubs.getMobile());
            addressLabel.setText(hubs.getAddress());
            cityLabel.setText(hubs.getCity());
            zipCodeLabel.setText(hubs.getZipCode());
        }
    }
}
