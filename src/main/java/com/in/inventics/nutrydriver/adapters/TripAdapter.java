/*
 * Supplies one row per PackageResponse to a list-style view, showing its load id, two counts and
 * two check boxes. getView inflates item_trip only when no recycled row is passed in, and stores a
 * new TripViewHolder in that row's tag. On reuse it reads the holder back from the tag. bindData
 * then sets every widget, so nothing from the previously shown item stays on screen.
 */
package com.in.inventics.nutrydriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.PackageResponse;

import java.util.List;

public class TripAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as given and read on every getCount, getItem and getView call, so a null list throws
     * and later changes show only after the adapter is told to redraw.
     */
    private List<PackageResponse> packageResponseList;
    private LayoutInflater layoutInflater;

    public TripAdapter(Context context, List<PackageResponse> packageResponseList) {
        this.context = context;
        this.packageResponseList = packageResponseList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return packageResponseList.size();
    }

    @Override
    public Object getItem(int i) {
        return packageResponseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order, not the package itself.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TripViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_trip, viewGroup, false);
            viewHolder = new TripViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // This cast holds because every row this adapter creates gets its holder tagged in the
            // branch above.
            viewHolder = (TripViewHolder) view.getTag();
        }
        viewHolder.bindData(packageResponseList.get(position), position);
        return view;
    }

    public class TripViewHolder {

        @BindView(R.id.item_trip_sn)
        TextView snLabel;

        @BindView(R.id.item_trip_scanned)
        TextView item_trip_scanned;

        @BindView(R.id.item_trip_total)
        TextView item_trip_total;

        @BindView(R.id.item_trip_present_check_box)
        CheckBox inCheckBox;

        @BindView(R.id.item_trip_out_check_box)
        CheckBox outCheckbox;

        public TripViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bindData(PackageResponse packageResponse, final int position) {
            snLabel.setText(packageResponse.getLoad_id());
            // Appending an empty string turns the value into a String, so setText shows it as
            // text; an int passed to setText directly would be treated as a string resource id.
            item_trip_scanned.setText(packageResponse.getIn_status() + "");
            item_trip_total.setText("" + packageResponse.getTotal());

            // Only the exact value 1 checks the box; 0 or any other value unchecks it. Both
            // branches set the state so a reused row never keeps the old one.
            if (packageResponse.getBoarded() == 1) {
                inCheckBox.setChecked(true);
            } else inCheckBox.setChecked(false);

            if (packageResponse.getDrop() == 1) {
                outCheckbox.setChecked(true);
            } else outCheckbox.setChecked(false);
        }
    }
}
