/*
 * Lists the driver's new requests and lets the driver accept one. Creating the view sets up the
 * list and starts a fetch; its reply fills the adapter or shows the empty-list label with a
 * message. Accepting from a row sends an accept request, and every outcome of that request,
 * success or failure, starts a new fetch so the list is refreshed. The request codes returned to
 * the RetroAPICallback methods decide which branch runs and when the progress bar is hidden.
 */
package com.in.inventics.nutrydriver.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.NewRequestRecyclerAdapter;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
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

public class NewRequestFragment extends BaseFragment implements RetroAPICallback, NewRequestViewHolder.OnSwitchToggleListener {
    /**
     * This code and ALL_NEW_REQUEST_CODE are both 1, so the checks in onFailure and onNoNetwork
     * against this name match replies to the list fetch.
     */
    private static final int NEW_REQUEST_REQUEST_CODE = 1;
    private static final int ALL_NEW_REQUEST_CODE = 1;
    /**
     * Code for accept requests; its replies always end with a new fetch.
     */
    private static final int ACCEPT_REQUEST_CODE = 2;
    @BindView(R.id.new_request_toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    ProgressBar taskProgressBar;
    @BindView(R.id.empty_list_label)
    TextView emptyListLabel;
    @BindView(R.id.new_request_recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Created once, attached in setUpRecyclerView and refilled through swapData, so the
     * RecyclerView keeps the same adapter.
     */
    private NewRequestRecyclerAdapter adapter = new NewRequestRecyclerAdapter();
    /**
     * Set to true on a successful accept and never cleared in this class.
     */
    private boolean isAnyRequestAccepted;

    /**
     * Attaches an empty Bundle as the arguments.
     */
    public static NewRequestFragment getInstance() {
        Bundle args = new Bundle();
        NewRequestFragment fragment = new NewRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_new_request;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(view);
        // The list is set up before the fetch starts, so the adapter is attached before any reply
        // tries to fill it.
        setUpRecyclerView();
        fetchNewRequests();
    }

    private void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewRequestFragment.this.getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list only shows the label; swapData isn't called, so the hidden list keeps
     * its previous rows.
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
     * The message is used only when isEmpty is true; otherwise only visibility changes.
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
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    private void fetchNewRequests() {
        // Stays visible until the list reply, a list failure or onNoNetwork hides it.
        taskProgressBar.setVisibility(View.VISIBLE);
        DriverService.fetchAllNewRequest(getActivity(), this, ALL_NEW_REQUEST_CODE);
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        switch (requestCode) {
            case ALL_NEW_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        // Because && stops at the first false, the status is read only after the
                        // session check passes; if either check fails, the label shows the
                        // server's status message.
                        if (RestUtils.isUserSessionActive(getActivity(), baseResponse)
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
            // All three outcomes start a new fetch, which also shows the progress bar again.
            case ACCEPT_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    // Only a "success" status counts as accepted; any other shows the server's
                    // message too.
                    if (baseResponse != null && RestUtils.isUserSessionActive(getActivity(), baseResponse)) {
                        if (baseResponse.getStatus().equalsIgnoreCase("success"))
                            isAnyRequestAccepted = true;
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
        // The progress bar is cleared by the list's reply (an accept's re-fetch keeps it), any
        // progress dialog for every response, including ones with other codes.
        if (requestCode == ALL_NEW_REQUEST_CODE) taskProgressBar.setVisibility(View.GONE);
        ProgressDialogFragment.dismissProgress(getFragmentManager());
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        // A failed list fetch shows the empty label; a failed accept shows a toast and re-fetches.
        switch (requestCode) {
            case NEW_REQUEST_REQUEST_CODE:
                showHideView(true, "No new requests.");
                break;
            case ACCEPT_REQUEST_CODE:
                ToastUtils.shortToast("Oops!! Failed to accept request. Please try again.");
                fetchNewRequests();
                break;
        }
        // Only a list failure hides the bar here; an accept failure's re-fetch has just shown it
        // again.
        if (requestCode == ALL_NEW_REQUEST_CODE) taskProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNoNetwork(int requestCode) {
        // Only the list code shows the no-internet label, but the progress bar is hidden for any
        // code, including an accept.
        if (requestCode == NEW_REQUEST_REQUEST_CODE) {
            showHideView(true, getResources().getString(R.string.no_internet_connection));
        }
        taskProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAcceptRequest(int requestId) {
        if (!TextUtils.isEmpty(String.valueOf(requestId))) {
            // The id is sent as its decimal text; for example, 42 is sent as "42".
            DriverService.acceptPendingRequest(getActivity(), String.valueOf(requestId), this, ACCEPT_REQUEST_CODE);
        } else {
            ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes 1, the same id FirebaseMessageService gives approval notifications.
        NotificationUtils.clearSingleNotification(1);
    }
}
