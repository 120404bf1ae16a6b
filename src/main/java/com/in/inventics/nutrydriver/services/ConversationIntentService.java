/*
 * Sends a chat message in the background and reports the outcome through a local broadcast. An
 * intent with the send action carries a parcelable ChatModel under "chat_model". That model goes
 * to DriverService.sendMessage with this service as the callback and request code 1. Whichever
 * callback then fires (response, failure or no network) ends in messageSent. messageSent
 * broadcasts an intent with the same action, a boolean "result" and the model.
 */
package com.in.inventics.nutrydriver.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.ChatModel;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class ConversationIntentService extends IntentService implements RetroAPICallback {

	/**
	 * Serves as both the incoming action and the action of the result broadcast, so receivers
	 * listen on this same string.
	 */
	public static final String SEND_MESSAGE = "send_message";

	private static final String TAG = ConversationIntentService.class.getSimpleName();
	/**
	 * All three callbacks match on this code and ignore any other.
	 */
	private static final int SEND_MESSAGE_REQUEST_CODE = 1;

	public ConversationIntentService() {
		super(TAG);
	}

	@Override
    protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;

		String action = intent.getAction();

		if (TextUtils.isEmpty(action))
			return;

		switch (action) {
			case SEND_MESSAGE:
				// A missing extra yields null, which doSendMessage drops without sending any
				// broadcast.
				ChatModel chatModel = intent.getParcelableExtra("chat_model");
				doSendMessage(chatModel);
				break;
			default:
				return;
		}
	}

	private void doSendMessage(ChatModel chatModel) {
		if (chatModel == null)
			return;

		DriverService.sendMessage(this, chatModel, this, SEND_MESSAGE_REQUEST_CODE);
	}

	@Override
	public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        switch (requestCode) {
            case SEND_MESSAGE_REQUEST_CODE:
                // For this code the callback's request object is cast back to the ChatModel that
                // was sent.
                ChatModel chatModel = (ChatModel) request;
	            if (response.isSuccessful()) {
		            BaseResponse baseResponse = (BaseResponse) response.body();
		            // A success status with no body or no chat response is still reported as a
		            // failed send.
		            if (baseResponse == null || baseResponse.getChatResponse() == null)
			            messageSent(false, chatModel);
		            else {
			            // The message id from the server is copied onto the model before it is
			            // broadcast.
			            chatModel.setMessageId(baseResponse.getChatResponse().getMessageId());
			            messageSent(true, chatModel);
		            }
	            } else {
		            Logger.ErrorLog(TAG, "Failed to send message due to unsuccessful response.");
		            messageSent(false, chatModel);
	            }
                break;
            default:
                break;
        }
	}

	@Override
	public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        switch (requestCode) {
            case SEND_MESSAGE_REQUEST_CODE:
                ChatModel chatModel = (ChatModel) request;
	            Logger.ErrorLog(TAG, "Failed to send message : " + t.getLocalizedMessage());
	            messageSent(false, chatModel);
                break;

            default:
                break;
        }
	}

	@Override
	public void onNoNetwork(int requestCode) {
        switch (requestCode) {
            case SEND_MESSAGE_REQUEST_CODE:
	            // No request object is available here, so the broadcast carries a null model with
	            // a false result.
	            messageSent(false, null);
                break;

            default:
                break;
        }
	}

	private void messageSent(boolean isSuccessful, @Nullable ChatModel chatModel) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("chat_model", chatModel);
		Intent intent = new Intent(SEND_MESSAGE);
		intent.putExtra("result", isSuccessful);
		intent.putExtras(bundle);
		// Only receivers registered with LocalBroadcastManager in this app get the result.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}
}
