/*
 * Row holder for a new delivery request. It shows the request id, the customer name, the location
 * and a combined date and time line, along with an accept switch. The switch is reset on every
 * bind. A tap on it passes the request id to the listener supplied in the constructor; if no
 * listener was supplied, a toast appears instead. Date and time text is converted from the server
 * formats by DateUtils before it is joined into one label.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.pojo.NewRequestModel;
import com.in.inventics.nutrydriver.utils.DateUtils;
import com.in.inventics.nutrydriver.utils.ToastUtils;

public class NewRequestViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.new_request_row_id_label)
    TextView idLabel;
    @BindView(R.id.new_request_row_name_label)
    TextView nameLabel;
    @BindView(R.id.new_request_row_address_label)
    TextView addressLabel;
    @BindView(R.id.new_request_row_hub_label)
    TextView hubNameLabel;
    @BindView(R.id.new_request_row_date_label)
    TextView dateLabel;
    @BindView(R.id.new_request_row_switch)
    SwitchCompat switchCompat;
    @BindString(R.string.request_id)
    String requestIdString;

    /**
     * May be null; the tap handler checks for this on every click.
     */
    private OnSwitchToggleListener onSwitchToggleListener;

    public NewRequestViewHolder(@NonNull View itemView,OnSwitchToggleListener onSwitchToggleListener) {
        super(itemView);

        this.onSwitchToggleListener=onSwitchToggleListener;

        // Runs after the listener is stored; the click handler set in bindData depends on both.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(NewRequestModel model) {
        idLabel.setText("#"+ model.getRequestId());
        nameLabel.setText(model.getName());
        addressLabel.setText(model.getLocation());

        // Holders are reused, so the switch is turned off on each bind to avoid showing a previous
        // row's state.
        switchCompat.setChecked(false);

        String date = DateUtils.convertBookingDate(model.getBookingDate(), "yyyy-MM-dd", "MMMM dd, yy");
        // Converts 24-hour time to 12-hour, for example 14:30:00 becomes 02:30 PM; the end time
        // gets the same treatment.
        String startTime = DateUtils.convertBookingDate(model.getScheduledStartTime(), "HH:mm:ss", "hh:mm aa");
        String endTime = DateUtils.convertBookingDate(model.getScheduledEndTime(), "HH:mm:ss", "hh:mm aa");


        // Builds one line in the form "date | start - end".
        dateLabel.setText(date + " | " + startTime + " - " + endTime);

        // A click listener rather than a checked-change listener, so the setChecked(false) above
        // never triggers an accept. Setting it again on each bind makes it capture the current
        // row's model.
        switchCompat.setOnClickListener(v->{
            if(onSwitchToggleListener!=null)
                onSwitchToggleListener.onAcceptRequest(model.getRequestId());
            else
                ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
        });
    }

    /**
     * Callback the list's owner implements to accept a request by its id.
     */
    public interface OnSwitchToggleListener{
        void onAcceptRequest(int requestId);
    }
}
