/*
 * Shows one status entry: its text, a color swatch, and a highlight when it is the current status.
 * It is a plain holder, not a RecyclerView.ViewHolder. The caller passes the row View to the
 * constructor, ButterKnife injects the views and colors, and bindData can then run again for each
 * new model.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.pojo.StatusModel;

public class StatusViewHolder {

    private Context context;
    @BindView(R.id.status_row_color_image_view)
    ImageView statusImageView;
    @BindView(R.id.status_row_label)
    TextView statusLabel;
    @BindView(R.id.status_root_view)
    LinearLayout statusRootView;

    @BindColor(R.color.gunmetal) int gunMetalColor;
    @BindColor(R.color.white) int whiteColor;
    @BindColor(android.R.color.transparent) int transparentColor;
    @BindColor(R.color.blue_light) int blueLightColor;

    public StatusViewHolder(Context context, View convertView) {
        this.context = context;
        ButterKnife.bind(this, convertView);
    }

    public void bindData(StatusModel statusModel) {
        statusLabel.setText(statusModel.getStatus());
        // The model supplies the swatch color as a ready color int, which is applied as the
        // image's background rather than as its drawable.
        statusImageView.setBackgroundColor(statusModel.getStatusColor());

        // Only a value of exactly 1 marks the current status; any other value, such as 0 or 2,
        // gets the plain style. Both branches reset the background and text color, so a reused row
        // drops an earlier highlight.
        if (statusModel.getCurrentStatus() == 1) {
            statusRootView.setBackgroundColor(blueLightColor);
            statusLabel.setTextColor(whiteColor);
        } else {
            statusRootView.setBackgroundColor(transparentColor);
            statusLabel.setTextColor(gunMetalColor);
        }
    }
}
