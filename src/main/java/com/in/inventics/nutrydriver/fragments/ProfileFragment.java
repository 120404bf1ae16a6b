/*
 * Shows a profile fetched from DriverService: name, phone, email, address and the connected hubs.
 * onViewCreated opens a progress dialog and, two seconds later, requests the profile with request
 * code 1; the reply comes back through the RetroAPICallback methods. onResponse accepts only a
 * successful HTTP reply whose body passes the session check and has status "success", then passes
 * the ProfileResponse to updateUI, which fills the labels and the hubs list. Every other outcome
 * goes to onError, which closes the dialog and shows a toast.
 */
package com.in.inventics.nutrydriver.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.HubsAdapter;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.Hubs;
import com.in.inventics.nutrydriver.rest.response.ProfileResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment implements RetroAPICallback {

    private static final String TAG = ProfileFragment.class.getSimpleName();

    @BindView(R.id.profile_toolbar)
    Toolbar toolbar;

    @BindView(R.id.profile_image_view)
    CircleImageView imageView;

    @BindView(R.id.profile_user_name_label)
    TextView userNameLabel;

    @BindView(R.id.profile_user_email_label)
    TextView userEmailLabel;

    @BindView(R.id.profile_user_number_label)
    TextView userNumberLabel;

    @BindView(R.id.profile_hubs_coonected_label)
    TextView hubsConnectedLabel;

    @BindView(R.id.tv_email)
    TextView tv_email;

    @BindView(R.id.tv_address_driver)
    TextView driverAddressLabel;

    @BindView(R.id.below)
    CardView cardView;

    @BindView(R.id.profile_hubs_connected_list_view)
    ListView hubsListView;

    Unbinder unbinder;

    private HubsAdapter adapter;

    /**
     * Sent with the fetch and checked in onResponse and onFailure to recognise its reply;
     * onNoNetwork does not check the code.
     */
    private static final int FETCH_PROFILE_REQUEST_CODE = 1;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads from it.
     */
    public static ProfileFragment getInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(view);
        // The dialog stays up through the two-second delay and the call; every callback path below
        // dismisses it.
        ProgressDialogFragment.showProgress(getFragmentManager());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchProfile();
            }
        }, 2000);
    }

    private void fetchProfile() {
        DriverService.fetchProfile(getActivity(), this, FETCH_PROFILE_REQUEST_CODE);
    }


    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        if (requestCode == FETCH_PROFILE_REQUEST_CODE) {
            ProgressDialogFragment.dismissProgress(getFragmentManager());
            if (response.isSuccessful()) {
                // The card becomes visible on any 2xx reply, before the body is checked, so it
                // stays shown even when onError runs further down.
                cardView.setVisibility(View.VISIBLE);
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null) {
                    // The session check runs first, and the status comparison ignores case, so
                    // "SUCCESS" also passes.
                    if (RestUtils.isUserSessionActive(getActivity(), baseResponse) && baseResponse.getStatus().equalsIgnoreCase("success")) {
                        ProfileResponse profileResponse = baseResponse.getProfileResponse();
                        if (profileResponse != null) {
                            Log.d(TAG, "onResponseProfile: " + profileResponse.toString());
                            updateUI(profileResponse);
                        } else {
                            onError();
                        }
                    } else {
                        onError();
                    }
                } else {
                    onError();
                }
            } else {
                onError();
            }
        }
        // Runs for every request code, so a reply carrying any other code still closes the dialog.
        ProgressDialogFragment.dismissProgress(getFragmentManager());
    }

    /**
     * Fills the name, phone, email and address labels and the hubs list; the email goes into
     * tv_email, not userEmailLabel.
     */
    private void updateUI(ProfileResponse profileResponse) {
        // Any exception while filling a field is printed and skips the remaining steps, so the
        // later labels and the hubs list keep their earlier content.
        try {
            Log.d(TAG, "updateUIprofileResponse: " + profileResponse.getDriver_name() + "\n" + profileResponse.getUser_phone());
            userNameLabel.setText(profileResponse.getDriver_name());
            userNumberLabel.setText(profileResponse.getUser_phone());
            tv_email.setText(profileResponse.getUser_email());
            driverAddressLabel.setText(profileResponse.getAddress());
            populateHubs(profileResponse.getHubs());
        } catch (Exception x) {
            x.printStackTrace();
        }

    }

    /**
     * Shared by every failed path: HTTP error, empty body, inactive session or non-success status,
     * missing profile and onFailure.
     */
    private void onError() {
        ProgressDialogFragment.dismissProgress(getFragmentManager());
        ToastUtils.longToast("Failed to fetch profile. Please try again.");
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        if (requestCode == FETCH_PROFILE_REQUEST_CODE) {
            Logger.ErrorLog(TAG, "FAILED TO FETCH PROFILE : " + t.getLocalizedMessage());
            onError();
        }
    }

    @Override
    public void onNoNetwork(int requestCode) {
        // The no-internet toast has shown; the dialog from onViewCreated closes.
        ProgressDialogFragment.dismissProgress(getFragmentManager());
    }

    /**
     * A null or empty list hides the hubs section; otherwise a new HubsAdapter built on the list
     * replaces any earlier one.
     */
    private void populateHubs(List<Hubs> hubsList) {

        if (hubsList != null && hubsList.size() > 0) {
            adapter = new HubsAdapter(getActivity(), hubsList);
            hubsListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            showHideHubView(false);
        } else {
            showHideHubView(true);
        }
    }

    /**
     * The label and the list always change together: true hides both, false shows both.
     */
    private void showHideHubView(boolean isEmpty) {
        if (isEmpty) {
            hubsConnectedLabel.setVisibility(View.GONE);
            hubsListView.setVisibility(View.GONE);
        } else {
            hubsConnectedLabel.setVisibility(View.VISIBLE);
            hubsListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the whole host activity; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
