/*
 * Shows a fixed list of driver statuses built from resource arrays, marks the current one, and
 * sends a chosen status to the server with device readings. When the view is created it fills the
 * list, then asks the server for the current status, which updateStatusSuccessful marks. Tapping a
 * row stores selectedStatus and, if fine location is granted, sends it with the last known
 * location, battery level, a motion flag and signal strength; a successful reply marks that
 * status. Each resume connects a GoogleApiClient, builds the location request, then runs a chain:
 * permission check, Play services check, location-settings dialog.
 */
package com.in.inventics.nutrydriver.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnItemClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.StatusAdapter;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.DialogHelperClass;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.helper.MarshMallowPermission;
import com.in.inventics.nutrydriver.pojo.StatusModel;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.services.LocationSyncService;
import com.in.inventics.nutrydriver.utils.DeviceUtils;
import com.in.inventics.nutrydriver.utils.GoogleServiceUtils;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StatusesFragment extends BaseFragment implements RetroAPICallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = StatusesFragment.class.getSimpleName();

    /**
     * Request codes tell the two server calls apart in the shared callbacks.
     */
    private static final int UPDATE_STATUS_REQUEST_CODE = 1;
    private static final int GET_STATUS_REQUEST_CODE = 2;

    /**
     * populateListView hands this list to the adapter; updateStatusSuccessful changes the same
     * list and then calls notifyDataSetChanged.
     */
    private List<StatusModel> statusModelList = new ArrayList<>();

    private StatusAdapter adapter;

    /**
     * Passed to StatusModel.getStatusModel together with statusColorArray to build the rows.
     */
    @BindArray(R.array.status_array)
    String[] statusArray;

    @BindArray(R.array.status_color_array)
    int[] statusColorArray;

    @BindView(R.id.status_list_view)
    ListView statusListView;

    @BindString(R.string.no_internet_connection)
    String noInternetConnection;


    /**
     * Arguments are set to an empty bundle; nothing is read from them here.
     */
    public static StatusesFragment newInstance() {
        Bundle args = new Bundle();
        StatusesFragment fragment = new StatusesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.status_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is filled before the fetch so the reply has rows to match against.
        populateListView();
        fetchCurrentStatus();
    }

    private void fetchCurrentStatus() {
        DriverService.getStatus(getContext(), this, GET_STATUS_REQUEST_CODE);
    }

    @OnItemClick(R.id.status_list_view)
    void onItemClick(int position) {
        if (statusModelList != null && statusModelList.size() > 0) {
            selectedStatus = statusModelList.get(position).getStatus();
            fetchLastKnownLocation();
        } else {
            ToastUtils.shortToast("Oops!! Failed to update status. Please try again.");
        }
    }

    private void populateListView() {
        // Clearing first keeps rows from doubling when the view is created again.
        statusModelList.clear();
        statusModelList.addAll(StatusModel.getStatusModel(statusArray, statusColorArray));
        adapter = new StatusAdapter(getContext(), statusModelList);
        statusListView.setAdapter(adapter);
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        switch (requestCode) {
            case UPDATE_STATUS_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();

                    if (baseResponse != null) {
                        // The server message is shown on every reply with a body; rows are marked
                        // only when the session is active and the status is "success".
                        ToastUtils.shortToast(baseResponse.getStatusMessage());
                        if (RestUtils.isUserSessionActive(getContext(), baseResponse)) {
                            if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                                // The request object returned with the callback is cast to String
                                // and used as the status to mark.
                                String status = (String) request;
                                updateStatusSuccessful(status);
                            }
                        }
                    } else {
                        ToastUtils.shortToast("Failed to update status. Please try again.");
                    }

                } else {
                    ToastUtils.shortToast("Failed to update status. Please try again.");
                }
                break;

            case GET_STATUS_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();

                    if (baseResponse != null) {
                        if (RestUtils.isUserSessionActive(getContext(), baseResponse)
                                && baseResponse.getStatus().equalsIgnoreCase("success")) {
                            // For this call the current status name arrives in the statusMessage
                            // field and is matched against the row names.
                            updateStatusSuccessful(baseResponse.getStatusMessage());
                        } else {
                            ToastUtils.shortToast(baseResponse.getStatusMessage());
                        }
                    } else {
                        ToastUtils.shortToast("Failed to fetch status. Please try again.");
                    }

                } else {
                    ToastUtils.shortToast("Failed to fetch status. Please try again.");
                }
                break;
        }


        // getContext is null once the fragment is detached, so the progress dialog is dismissed
        // only while attached.
        if (getContext() != null) {
            ProgressDialogFragment.dismissProgress(((AppCompatActivity) getContext()).getSupportFragmentManager());
        }
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        switch (requestCode) {
            case UPDATE_STATUS_REQUEST_CODE:
                Logger.ErrorLog(TAG, "Failed to update status : " + t.getLocalizedMessage());
                ToastUtils.shortToast("Failed to update status. Please try again.");
                break;

            case GET_STATUS_REQUEST_CODE:
                Logger.ErrorLog(TAG, "Failed to fetch status : " + t.getLocalizedMessage());
                ToastUtils.shortToast("Failed to fetch status. Please try again.");
                break;
        }

    }

    @Override
    public void onNoNetwork(int requestCode) {
        switch (requestCode) {
            case UPDATE_STATUS_REQUEST_CODE:
                ToastUtils.shortToast(noInternetConnection);
                break;

            case GET_STATUS_REQUEST_CODE:
                ToastUtils.shortToast(noInternetConnection);
                break;
        }


    }

    /**
     * Marks the row whose status matches case-insensitively with 1 and every other row with 0.
     * E.g. rows A, B, C and status "b" give 0, 1, 0; a name that matches no row sets all rows to
     * 0. An empty or null status changes nothing and shows a toast.
     */
    private void updateStatusSuccessful(String status) {
        if (!TextUtils.isEmpty(status)) {
            if (statusModelList != null && statusModelList.size() > 0) {
                for (int i = 0; i < statusModelList.size(); i++) {
                    StatusModel statusModel = statusModelList.get(i);
                    if (statusModel.getStatus().equalsIgnoreCase(status)) {
                        statusModel.setCurrentStatus(1);
                    } else {
                        statusModel.setCurrentStatus(0);
                    }
                    Logger.DebugLog(TAG, "Status Model : " + statusModel.toString());
                    statusModelList.set(i, statusModel);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.shortToast("Failed to update status. Please try again.");
            }

        } else {
            ToastUtils.shortToast("Failed to update status. Please try again.");
        }
    }

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Request code for the location-settings resolution. Because getActivity is passed, the
     * activity's onActivityResult receives the result.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Passed to MarshMallowPermission with both location permissions.
     */
    private static final int LOCATION_PERMISSION_CODE = 111;

    private void fetchLastKnownLocation() {
        // Without fine location, nothing is sent: the permission chain starts instead and the tap
        // is not repeated.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkRequiredAppPermissions();
        } else {
            Logger.DebugLog(TAG, "onConnected get last know location");
            // Null when no fix is available or the client is not connected (yet). The zero defaults
            // below are then sent as-is.
            Location mLastKnownLocation = mGoogleApiClient.isConnected()
                    ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
            // These zero defaults are sent whenever no location is available.
            double latitude = 0.0d;
            double longitude = 0.0d;
            float speed = 0.0f;
            float accuracy = 0.0f;

            if (mLastKnownLocation != null) {
                Logger.DebugLog(TAG, "onConnected get last know location not null");
                latitude = mLastKnownLocation.getLatitude();
                longitude = mLastKnownLocation.getLongitude();
                speed = mLastKnownLocation.getSpeed();
                accuracy = mLastKnownLocation.getAccuracy();
            } else {
                Logger.DebugLog(TAG, "onConnected get last know location null");
            }

            double batteryLevel = DeviceUtils.getBatteryLevel(getContext());

            // Any non-empty stored motion value is replaced by "Y"; an empty or missing value is
            // passed on unchanged.
            String motion = DriverApplication.getPreferenceManager().getStringValue("motion");
            if (!TextUtils.isEmpty(motion)) {
                motion = "Y";
            }

            int signalStrength = DriverApplication.getPreferenceManager().getIntegerValue("signal_strength");

            // The reply arrives in onResponse under UPDATE_STATUS_REQUEST_CODE, with the chosen
            // status as its request object.
            DriverService.updateStatus(getContext(), selectedStatus, latitude,
                    longitude, speed, accuracy, batteryLevel, motion, signalStrength, this, UPDATE_STATUS_REQUEST_CODE);
        }
    }

    /**
     * Written by onItemClick, read by fetchLastKnownLocation.
     */
    private String selectedStatus;

    private void checkRequiredAppPermissions() {
        // Only when this returns true does the chain go on to the Play services check; otherwise
        // it stops here.
        if (MarshMallowPermission.checkMashMallowPermissions((AppCompatActivity) getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE)) {
            Logger.DebugLog(TAG, "checkRequiredAppPermissions Granted");
            triggerPlayServiceCheck();
        }
    }

    private void triggerPlayServiceCheck() {
        // After the helper check passes, availability is queried again. SUCCESS leads to the
        // settings dialog, an outdated version to an update prompt, and any other code does
        // nothing.
        if (GoogleServiceUtils.checkPlayServices(getContext(), 1001)) {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int code = api.isGooglePlayServicesAvailable(getContext());
            if (code == ConnectionResult.SUCCESS) {
                showSettingDialog();
            } else if (code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                // The confirm button opens the Play services store page through ACTION_VIEW;
                // cancel only closes the dialog.
                DialogHelperClass.showMessageOKCancel(getContext(), "Please Update Your Google Play Service to Continue", "Update Play Service", "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
                        startActivity(browserIntent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }
    }

    /**
     * Requests updates every 10 s, never faster than 5 s, at high accuracy, and only after moving
     * LocationSyncService.SMALL_DISPLACEMENT.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000L);
        // Sets the fastest rate for active location updates, exact. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(LocationSyncService.SMALL_DISPLACEMENT);
    }

    /**
     * Needs mLocationRequest. onResume calls initGoogleAPIClient before
     * checkRequiredAppPermissions, so the request is built before this runs.
     */
    private void showSettingDialog() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true); //this is the key ingredient
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(
                                    getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // A failed resolution launch is only printed; the status update flow
                            // is not affected.
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    private void initGoogleAPIClient() {
        //Without Google API Client Auto Location Dialog will not work
        if (mGoogleApiClient == null) {
            // Connection is asynchronous and onConnected is empty, so fetchLastKnownLocation
            // checks isConnected itself before reading a location.
            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        }
        // Runs on every call, replacing the location request even when the client already exists.
        createLocationRequest();
    }

    /**
     * The connection callbacks are empty; connection state is only read through isConnected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the client exists but is disconnected, initGoogleAPIClient skips its builder block
        // and only rebuilds the location request.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Logger.DebugLog(TAG, "onResume mGoogleApiClient is NOT null");
            initGoogleAPIClient();
        }
        // The permission, Play services and settings chain runs on every resume.
        checkRequiredAppPermissions();
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            // Disconnects the client before the fragment goes away.
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
