/*
 * Lists the new requests the server returns and lets the driver accept one from a row's switch.
 * onCreate sets up the toolbar and list, then starts a fetch. Every server reply reaches
 * onResponse, onFailure or onNoNetwork, and the request code decides how it is handled. An accept
 * never changes the list directly: every outcome re-fetches the list from the server. The shared
 * flag isAnyRequestAccepted decides whether leaving through back or home reports RESULT_OK to the
 * caller.
 */
package com.in.inventics.nutrydriver.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.NewRequestRecyclerAdapter;
import com.in.inventics.nutrydriver.app_base.CommonBaseActivity;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.fcm.NotificationUtils;
import com.in.inventics.nutrydriver.pojo.NewRequestModel;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.ToastUtils;
import com.in.inventics.nutrydriver.view_holders.NewRequestViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewRequestActivity extends CommonBaseActivity implements RetroAPICallback, NewRequestViewHolder.OnSwitchToggleListener {
    /**
     * ID of the new-request notification, which onResume clears while this screen is showing.
     */
    private static final int NEW_REQUEST_NOTIFICATION_ID = 1;
    /**
     * Request codes go to DriverService and come back in the callbacks, where the switch
     * statements branch on them to tell a list fetch from an accept.
     */
    private static final int ALL_NEW_REQUEST_CODE = 1;
    private static final int ACCEPT_REQUEST_CODE = 2;
    /**
     * Created with the field so setUpRecyclerView can attach this activity as the switch listener
     * before any data arrives.
     */
    private NewRequestRecyclerAdapter adapter = new NewRequestRecyclerAdapter();

    @BindView(R.id.new_request_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.new_request_toolbar)
    Toolbar toolbar;

    @BindView(R.id.progress_bar)
    ProgressBar taskProgressBar;

    @BindView(R.id.empty_list_label)
    TextView emptyListLabel;

    /**
     * Read only by finishWithResult, where it picks between RESULT_OK and the default back
     * handling.
     */
    private boolean isAnyRequestAccepted;

    /**
     * The context is cast to AppCompatActivity, so it must be an activity; the caller gets this
     * screen's result in onActivityResult under requestCode.
     */
    public static void openNewRequestActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, NewRequestActivity.class);
        ((AppCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_request;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolbar();
        setUpRecyclerView();
        // Runs after the toolbar and list are set up, because its reply fills the adapter and
        // switches the views shown.
        fetchNewRequests();
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Row switch toggles arrive at onAcceptRequest through this listener.
        adapter.setOnSwitchToggleListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only a non-empty list replaces the adapter data. On null or empty the old rows stay in the
     * adapter but are hidden behind the label, e.g. after the last request is accepted and the
     * re-fetch returns zero items.
     */
    private void populateAdapter(List<NewRequestModel> newRequestModelList) {
        if (newRequestModelList != null && newRequestModelList.size() > 0) {
            adapter.swapData(newRequestModelList);
            showHideView(false, "");
        } else {
            showHideView(true, "No new requests.");
        }
    }

    /**
     * message is used only when isEmpty is true; the list and the label are never both visible.
     */
    private void showHideView(boolean isEmpty, String message) {
        if (isEmpty) {
            emptyListLabel.setText(message);
            emptyListLabel.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyListLabel.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setUpToolbar exits through finishWithResult, the same path as
        // back; the item is still passed on to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }

        return super.onOptionsItemSelected(item);
    }

    private void fetchNewRequests() {
        // The spinner stays visible until a list-fetch reply, failure or no-network callback hides
        // it.
        taskProgressBar.setVisibility(View.VISIBLE);
        DriverService.fetchAllNewRequest(this, this, ALL_NEW_REQUEST_CODE);
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        switch (requestCode) {
            case ALL_NEW_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();

                    if (baseResponse != null) {
                        // The && short-circuits, so status is compared only when the session check
                        // passes; otherwise the server's statusMessage becomes the empty-list
                        // text.
                        if (RestUtils.isUserSessionActive(this, baseResponse)
                                && baseResponse.getStatus().equalsIgnoreCase("success")) {
                            populateAdapter(baseResponse.getNewRequestModelList());
                        } else {
                            showHideView(true, baseResponse.getStatusMessage());
                        }
                    } else {
                        showHideView(true, "No new requests.");
                    }
                } else {
                    showHideView(true, "No new requests.");
                }


                break;

            // Every branch below re-fetches, so after any accept outcome the list shows the
            // server's current state.
            case ACCEPT_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();

                    if (baseResponse != null && RestUtils.isUserSessionActive(this, baseResponse)) {
                        // Set only when the server says "success". Nothing resets it, so once true
                        // it stays true while the activity lives.
                        if (baseResponse.getStatus().equalsIgnoreCase("success"))
                            isAnyRequestAccepted = true;
                        // The server's own message is shown whether or not the status was
                        // "success".
                        ToastUtils.shortToast(baseResponse.getStatusMessage());
                        fetchNewRequests();
                    } else {
                        ToastUtils.shortToast("Oops!! Failed to accept request. Please try again.");
                        fetchNewRequests();
                    }
                } else {
                    ToastUtils.shortToast("Oops!! Failed to accept request. Please try again.");
                    fetchNewRequests();
                }
                break;
        }

        // The spinner goes away with the list's reply (an accept's re-fetch keeps it), and any
        // progress dialog whatever the outcome.
        if (requestCode == ALL_NEW_REQUEST_CODE) taskProgressBar.setVisibility(View.GONE);
        ProgressDialogFragment.dismissProgress(getSupportFragmentManager());
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        switch (requestCode) {
            case ALL_NEW_REQUEST_CODE:
                showHideView(true, "No new requests.");
                break;
            case ACCEPT_REQUEST_CODE:
                ToastUtils.shortToast("Oops!! Failed to accept request. Please try again.");
                fetchNewRequests();
                break;
        }
        // Only a list reply hides the spinner; a failed accept starts a re-fetch whose spinner
        // stays up until that fetch answers.
        if (requestCode == ALL_NEW_REQUEST_CODE) taskProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNoNetwork(int requestCode) {
        switch (requestCode) {
            case ALL_NEW_REQUEST_CODE:
                // Only a list fetch changes the view here; an accept with no network shows nothing
                // and does not re-fetch, but the spinner is hidden either way.
                showHideView(true, getResources().getString(R.string.no_internet_connection));
                break;
        }
        taskProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAcceptRequest(int requestId) {
        if (!TextUtils.isEmpty(String.valueOf(requestId))) {
            // The row's id is sent as a string under ACCEPT_REQUEST_CODE; the reply comes back to
            // onResponse.
            DriverService.acceptPendingRequest(this,
                    String.valueOf(requestId),
                    this, ACCEPT_REQUEST_CODE);
        } else {
            ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationUtils.clearSingleNotification(NEW_REQUEST_NOTIFICATION_ID);
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar up arrow both leave through finishWithResult.
        finishWithResult();
    }

    /**
     * This method performs the exit. Without an accepted request, default back
     * handling leaves the result as RESULT_CANCELED.
     */
    private void finishWithResult() {
        if (isAnyRequestAccepted) {
            Intent intent = new Intent();
            // The intent carries no extras; RESULT_OK alone tells the caller at least one accept
            // succeeded.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
