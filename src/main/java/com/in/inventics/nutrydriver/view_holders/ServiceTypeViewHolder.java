/*
 * Fills one RecyclerView row with a service type, its remarks and a quantity from a
 * ServiceTypeModel, then styles the whole row by its adapter position. The constructor has
 * ButterKnife inject the three labels and two color ints, so bindData relies on that injection
 * having filled every field.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.pojo.ServiceTypeModel;

public class ServiceTypeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.pickup_row_service_type_label)
    TextView serviceTypeLabel;
    @BindView(R.id.pickup_row_remark_label)
    TextView remarkLabel;
    @BindView(R.id.pickup_row_qty_label)
    TextView qtyLabel;
    @BindColor(R.color.black) int blackColor;
    @BindColor(R.color.gunmetal) int gunMetalColor;

    public ServiceTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(ServiceTypeModel serviceTypeModel) {
        serviceTypeLabel.setText(serviceTypeModel.getServiceType());
        // TextUtils.isEmpty treats null and "" alike, so either one shows a dash placeholder and
        // the remarks column is never blank.
        if (! TextUtils.isEmpty(serviceTypeModel.getRemarks())) remarkLabel.setText(serviceTypeModel.getRemarks());
        else remarkLabel.setText(" -- ");
        qtyLabel.setText(serviceTypeModel.getQty());

        // All three labels go through one styling call, so no label can be left with another row's
        // look.
        TextView[] textView = new TextView[] { serviceTypeLabel, remarkLabel, qtyLabel };
        // Position 0 gets bold black text and any other position gets normal gunmetal text. Both
        // branches set every label, so a holder recycled to a new position always picks up the
        // right style.
        if (getAdapterPosition() == 0) {
            changeColorAndTypeface(textView, blackColor, Typeface.BOLD);
        } else changeColorAndTypeface(textView, gunMetalColor, Typeface.NORMAL);
    }

    /**
     * Passing null as the typeface keeps the view's default family and applies only the style
     * flag.
     */
    private void changeColorAndTypeface(TextView[] textViews, int color, int typeface) {
        for (TextView textView : textViews) {
            textView.setTypeface(null, typeface);
            textView.setTextColor(color);
        }
    }
}
