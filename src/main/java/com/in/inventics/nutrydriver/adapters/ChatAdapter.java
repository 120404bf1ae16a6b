/*
 * Supplies a list view with chat messages, drawing messages sent by the signed-in user with one
 * layout and all others with another. getItemViewType compares each message's sender id with the
 * user id held by the app's preference manager. getView inflates the layout for that type only
 * when no recycled row is given, and a ChatViewHolder kept in the row's tag fills the row on every
 * call.
 */
package com.in.inventics.nutrydriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.rest.response.ChatModel;
import com.in.inventics.nutrydriver.view_holders.ChatViewHolder;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private static final int CHAT_ITEM_SELF = 1;
    private static final int CHAT_ITEM_OTHER = 2;

    private Context context;
    private List<ChatModel> chatModelList;
    private LayoutInflater layoutInflater;

    public ChatAdapter(Context context, List<ChatModel> chatModelList) {
        this.context = context;
        this.chatModelList = chatModelList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView or getItem for a
        // position.
        return chatModelList != null ? chatModelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chatModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // View types are 1 and 2, so the count must exceed the highest type
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (chatModelList != null) {
            ChatModel chatModel = chatModelList.get(position);
            // Ids are matched without regard to case, so "ab12" and "AB12" both count as the
            // user's own message.
            if (chatModel.getFromUserId().equalsIgnoreCase(DriverApplication.getPreferenceManager().getUserId())) {
                return CHAT_ITEM_SELF;
            } else {
                return CHAT_ITEM_OTHER;
            }
        }
        // Reached only with a null list, where BaseAdapter reports type 0.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder chatViewHolder;

        if (convertView == null) {

            int type = getItemViewType(position);

            if (type == CHAT_ITEM_SELF) {
                convertView = layoutInflater.inflate(R.layout.chat_item_self, parent, false);
            } else {
                convertView = layoutInflater.inflate(R.layout.chat_item_other, parent, false);
            }

            chatViewHolder = new ChatViewHolder(context, convertView);
            convertView.setTag(chatViewHolder);
        } else {
            // The list view recycles rows by view type, so a recycled row already carries the
            // layout matching this position's sender.
            chatViewHolder = (ChatViewHolder) convertView.getTag();
        }

        ChatModel chatModel = chatModelList.get(position);
        chatViewHolder.bindData(chatModel);

        return convertView;
    }
}
