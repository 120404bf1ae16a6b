/*
 * Chat screen between the driver and one other user. Each time the fragment becomes visible to the
 * user, it fetches all messages through DriverService and copies them into chatModelList, which
 * ChatAdapter displays. The first message whose sender is not the logged-in user sets userId, the
 * recipient of outgoing chats. Sending builds a ChatModel, passes it to ConversationIntentService
 * and adds it to the list at once. While the fragment is resumed, a local broadcast receiver adds
 * incoming "chat_message" models to the same list and only logs "send_message" ones.
 */
package com.in.inventics.nutrydriver.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.ChatAdapter;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.fcm.NotificationUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.ChatModel;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.services.ConversationIntentService;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChatFragment extends BaseFragment implements RetroAPICallback {

    @BindView(R.id.chat_list_view)
    ListView chatListView;

    @BindView(R.id.empty_chat_label)
    TextView emptyChatLabel;

    @BindView(R.id.chat_progress_bar)
    ProgressBar chatProgressBar;

    @BindView(R.id.conversation_enter_a_message)
    EditText enterMessage;

    @BindView(R.id.conversation_send_button)
    FloatingActionButton sendButton;

    /**
     * The adapter holds this same list instance. It is therefore changed in place with clear,
     * addAll and add, and notifyDataSetChanged picks up the changes; assigning a new list would
     * leave the adapter on the old one.
     */
    private List<ChatModel> chatModelList = new ArrayList<>();

    @BindView(R.id.conversation_type_layout)
    LinearLayout typeLayout;

    private static final String TAG = ChatFragment.class.getSimpleName();

    // For Fetching All Messages
    private static final int FETCH_MESSAGE_REQUEST_CODE = 1;

    // Adapter
    private ChatAdapter adapter;

    // User Id
    private String userId;

    // Is Visible
    public static boolean isVisible;

    /**
     * The arguments bundle is left empty; the fragment needs no parameters.
     */
    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.chat_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the progress bar and starts the fetch. It also attaches a watcher that recolors the
     * send button as the typed text changes.
     */
    private void fetchAllMessages() {
        chatProgressBar.setVisibility(View.VISIBLE);
        DriverService.fetchAllMessages(getContext(), this, FETCH_MESSAGE_REQUEST_CODE);

        enterMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trims the text, so a message made only of whitespace counts as empty and keeps
                // the button grey.
                String chatMessage = enterMessage.getText().toString().trim();
                changeSendButtonImageColor(TextUtils.isEmpty(chatMessage));
            }
        });
    }

    /**
     * Grey background tint when the message is empty, the primary color otherwise.
     */
    private void changeSendButtonImageColor(boolean isEmptyMessage) {
        if (isEmptyMessage) {
            sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_grey)));
        } else sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
    }

    @OnClick(R.id.conversation_send_button)
    void doSendChat() {
        // Blank or whitespace-only input is ignored with no feedback.
        String chatMessage = enterMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(chatMessage)) {
            // Needs a connection and a known recipient. userId is only set by populateListView
            // once a message from another user has been seen, so with no such message sending
            // shows the error toast.
            if (DriverApplication.getInstance().isInternetConnected(true) && !TextUtils.isEmpty(userId)) {
                // The same millisecond value is used as both the temporary message id and the
                // timestamp.
                long currentTimeStamp = System.currentTimeMillis();

                ChatModel chatModel = new ChatModel();
                chatModel.setMessageTempId(currentTimeStamp);
                chatModel.setMessage(chatMessage);
                chatModel.setFromUserId(DriverApplication.getPreferenceManager().getUserId());
                chatModel.setMessageType("TEXT");
                chatModel.setMessageStatus("SEND");
                chatModel.setToUserId(userId);
                chatModel.setTimeStamp(currentTimeStamp);

                // The message is shown in the list right after it is handed to the service,
                // without waiting for any confirmation; its status stays "SEND".
                sendMessageInBackground(chatModel);
                addChatToList(chatModel);
                enterMessage.setText("");
            } else ToastUtils.longToast("Oops!! Some error occurred. Please try again.");
        }
    }

    /**
     * Puts the model under the "chat_model" key with the action "send_message", the same key and
     * action that the receiver below reads.
     */
    public void sendMessageInBackground(ChatModel chatModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("chat_model", chatModel);

        // Hand the chat to the conversation service for sending
        Intent mSendIntent = new Intent(getContext(), ConversationIntentService.class);
        mSendIntent.setAction("send_message");
        mSendIntent.putExtras(bundle);
        getContext().startService(mSendIntent);
    }

    /**
     * Adding goes through populateListView, which also scrolls to the end and works out userId
     * again.
     */
    private void addChatToList(ChatModel chatModel) {
        chatModelList.add(chatModel);
        populateListView();
    }

    /**
     * The message is set in both branches. The empty state also hides the typing layout, so
     * nothing can be sent while no chats are shown.
     */
    private void showHideViews(boolean isEmptyList, String message) {
        emptyChatLabel.setText(message);

        if (isEmptyList) {
            emptyChatLabel.setVisibility(View.VISIBLE);
            chatListView.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
        } else {
            emptyChatLabel.setVisibility(View.GONE);
            chatListView.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, @Nullable Object request) {
        if (requestCode == FETCH_MESSAGE_REQUEST_CODE) {
            if (response.isSuccessful()) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null) {
                    // The stored list is replaced only when the response has messages; otherwise
                    // the old contents stay in memory but are hidden behind "There are no chats."
                    if (baseResponse.getChatModelList() != null && baseResponse.getChatModelList().size() > 0) {
                        chatModelList.clear();
                        chatModelList.addAll(baseResponse.getChatModelList());

                        populateListView();
                    } else showHideViews(true, "There are no chats.");
                } else showHideViews(true, "There are no chats.");
            } else showHideViews(true, "There are no chats.");
        }

        // Hidden after every response, whatever the request code.
        chatProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, @Nullable Object request) {
        if (requestCode == FETCH_MESSAGE_REQUEST_CODE)
            showHideViews(true, "There are no chats.");

        chatProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNoNetwork(int requestCode) {
        if (requestCode == FETCH_MESSAGE_REQUEST_CODE)
            showHideViews(true, "Please connect to internet.");

        chatProgressBar.setVisibility(View.GONE);
    }

    /**
     * The adapter is created on the first non-empty refresh and only notified after that. An empty
     * list switches to the no-chats state.
     */
    private void populateListView() {
        if (chatModelList != null && chatModelList.size() > 0) {
            if (adapter != null) adapter.notifyDataSetChanged();
            else {
                adapter = new ChatAdapter(getContext(), chatModelList);
                chatListView.setAdapter(adapter);
            }

            showHideViews(false, "");

            scrollListToBottom();

            // Takes the sender of the first message not sent by the logged-in user, compared
            // case-insensitively, as the recipient. If every message is the user's own, userId
            // keeps its earlier value.
            for (ChatModel chatModel : chatModelList) {
                if (!chatModel.getFromUserId().equalsIgnoreCase(DriverApplication.getPreferenceManager().getUserId())) {
                    userId = chatModel.getFromUserId();
                    break;
                }
            }
        } else showHideViews(true, "There are no chats.");
    }

    private void scrollListToBottom() {
        // Posting delays the scroll until the list has handled the data change; count minus one is
        // the last row.
        chatListView.post(() -> {
            if (adapter != null)
                chatListView.smoothScrollToPosition(adapter.getCount() - 1);
        });
    }

    /**
     * Static isVisible copies the latest hint and is shared by all instances. Every change to
     * visible starts a new fetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) fetchAllMessages();
    }

    // Broadcast receiver for sent and incoming chat messages
    BroadcastReceiver mConversationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or no action are ignored.
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();

                switch (action) {
                    // A sent-message broadcast is only logged; the message was already added to
                    // the list when it was sent.
                    case "send_message":
                        try {
                            ChatModel modelReceived = intent.getParcelableExtra("chat_model");
                            Logger.DebugLog(TAG, "Message Sent : " + modelReceived.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // An incoming message is added only if the extra is present. Exceptions are
                    // printed so that a bad extra does not break the receiver.
                    case "chat_message":
                        try {
                            ChatModel modelReceived = intent.getParcelableExtra("chat_model");

                            if (modelReceived != null)
                                addChatToList(modelReceived);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so the list changes only while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mConversationBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is registered once for each action; the single unregister call in
        // onPause removes both registrations.
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(mConversationBroadcastReceiver, new IntentFilter("send_message"));
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(mConversationBroadcastReceiver, new IntentFilter("chat_message"));

        NotificationUtils.clearSingleNotification(2);
    }
}
