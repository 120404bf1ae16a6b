/*
 * Holds the message and time labels of one chat row and fills them from a chat model. The
 * timestamp is shown as a 12-hour clock time such as 09:05 PM.
 */
package com.in.inventics.nutrydriver.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.rest.response.ChatModel;
import com.in.inventics.nutrydriver.utils.DateUtils;

public class ChatViewHolder {
    @BindView(R.id.message)
    TextView messageLabel;
    @BindView(R.id.timestamp)
    TextView timeStampLabel;

    private Context context;

    public ChatViewHolder(Context context, View itemView) {
        this.context = context;
        // Binding must run before bindData, because the labels stay null until ButterKnife fills
        // them from the row view.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(ChatModel model) {
        messageLabel.setText(model.getMessage());
        // Pattern hh gives hours 01 to 12 and a adds the AM/PM marker. The timestamp goes through
        // Long.valueOf before it is formatted.
        timeStampLabel.setText(DateUtils.getDateAndTime(Long.valueOf(model.getTimeStamp()), "hh:mm a"));
    }
}
