/*
 * Shows one delivery or pickup task loaded from the server by id, and lets the driver call the
 * customer, open navigation, add service rows, and start, complete or fail the trip. The task id
 * and pickup flag come from the launching intent. fetchTaskDetails loads the task, and updateViews
 * fills the screen, picks the trip button from the booking status and may draw a route. Every trip
 * action runs through one chain: checkLocationPermission, triggerPlayServiceCheck,
 * showSettingDialog, fetchLastKnownLocation, then doStartEndFailedTrip. Trip replies come back to
 * this activity's onResponse, which refetches the task on success and flags the change so that
 * leaving returns RESULT_OK.
 */
package com.in.inventics.nutrydriver.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.ServiceTypeRecyclerAdapter;
import com.in.inventics.nutrydriver.app_base.CommonBaseActivity;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.AddServiceTypeDialogFragment;
import com.in.inventics.nutrydriver.dialogs.DialogHelperClass;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.helper.EqualSpacingItemDecoration;
import com.in.inventics.nutrydriver.helper.GMapV2Direction;
import com.in.inventics.nutrydriver.helper.MarshMallowPermission;
import com.in.inventics.nutrydriver.pojo.ServiceTypeModel;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.TaskResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.DateUtils;
import com.in.inventics.nutrydriver.utils.GoogleServiceUtils;
import com.in.inventics.nutrydriver.utils.IntentUtils;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.MapUtils;
import com.in.inventics.nutrydriver.utils.ToastUtils;
import com.in.inventics.nutrydriver.utils.VectorUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own callback for trip requests, for Google API client events and for the add-service
 * dialog. Task loading uses a separate anonymous callback instead.
 */
public class TaskDetailsActivity extends CommonBaseActivity implements RetroAPICallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        AddServiceTypeDialogFragment.OnServiceTypeAddedListener {

    private static final String TAG = TaskDetailsActivity.class.getSimpleName();

    /**
     * Request codes passed to DriverService with each trip call and matched again in onResponse
     * and onFailure to tell the three trip actions apart.
     */
    private static final int FAILED_TRIP_REQUEST_CODE = 10;
    private static final int START_TRIP_REQUEST_CODE = 2;
    private static final int END_TRIP_REQUEST_CODE = 3;
    private static final int UPDATE_STATUS_REQUEST_CODE = 4;

    /**
     * Intent extra keys. The task id is stored as a String, so it must be read with
     * getStringExtra.
     */
    private static final String EXTRA_TASK_ID = "task_id";
    private static final String EXTRA_IS_PICKUP = "is_pickup";
    /**
     * Passed with the permission request and matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_CODE = 111;
    /**
     * Code under which the system location-settings resolution dialog is started in
     * showSettingDialog.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * Built once in initGoogleAPIClient, which onResume calls. Used for the settings check and for
     * the last known location, and disconnected in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Last location fetched for a trip action. Both stay 0 until the first successful fetch, and
     * plotPolyline treats 0 in either one as no fix.
     */
    private double lat, lng;

    /**
     * The context is cast to AppCompatActivity, so callers must pass an activity or the cast
     * throws ClassCastException. The int id is stored as a String. When a trip status changed, the
     * caller later gets RESULT_OK under requestCode.
     */
    public static void openTaskDetailActivity(Context context, int taskId, boolean isPickup, int requestCode) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(EXTRA_TASK_ID, String.valueOf(taskId));
        intent.putExtra(EXTRA_IS_PICKUP, isPickup);
        ((AppCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.task_detail_scroll_view)
    NestedScrollView nestedScrollView;

    @BindView(R.id.task_detail_toolbar)
    Toolbar toolbar;

    @BindView(R.id.task_details_driver_image_view)
    CircleImageView driverImageView;

    @BindView(R.id.task_details_number_label)
    TextView taskIdLabel;

    @BindView(R.id.task_detail_date_time_label)
    TextView taskDateTimeLabel;

    @BindView(R.id.task_detail_customer_number_label)
    TextView customerNumberLabel;

    @BindView(R.id.task_detail_customer_number_button)
    ImageView customerNumberButton;

    @BindView(R.id.task_detail_location_label)
    TextView locationLabel;

    @BindView(R.id.task_detail_location_navigation_button)
    ImageView locationNavigationButton;

    @BindView(R.id.task_details_name_label)
    TextView taskDetailsNameLabel;

    @BindView(R.id.task_details_driver_name_label)
    TextView driverNameLabel;

    @BindView(R.id.task_detail_trip_button)
    Button tripButton;

    @BindView(R.id.task_details_status_label)
    TextView statusLabel;

    @BindView(R.id.task_details_amount_label)
    TextView amountLabel;

    @BindView(R.id.task_details_payment_mode_spinner)
    Spinner paymentModeSpinner;

    @BindView(R.id.task_details_paid_label)
    TextView paidLabel;

    @BindView(R.id.task_details_info_label)
    TextView infoLabel;

    @BindView(R.id.task_details_add_new_service_type_button)
    FloatingActionButton addNewServiceTypeButton;

    @BindView(R.id.task_details_pickup_recycler_view)
    RecyclerView pickUpRecyclerView;

    @BindView(R.id.task_details_transaction_id_input)
    EditText transactionIdInput;

    /**
     * Spinner entries. setUpPaymentModeSpinner maps positions 0, 1 and 2 to payment modes, so the
     * array order must match that mapping.
     */
    @BindArray(R.array.payment_mode_array)
    String[] paymentModeArray;

    /**
     * Created in the constructor, before any view exists, and attached to the list in
     * setUpPickupServiceTypeRecyclerView.
     */
    private ServiceTypeRecyclerAdapter adapter;

    /**
     * Null until the first fetch succeeds. The click handlers, the menu and the status checks read
     * it.
     */
    private TaskResponse taskResponse;

    private String taskId;

    /**
     * Pickup tasks complete without the transaction-id check in doStartEndFailedTrip.
     */
    private boolean isPickup;

    /**
     * Set once any trip request succeeds. onBackPress then finishes with RESULT_OK instead of a
     * plain back.
     */
    private boolean isBookingStatusChanged;

    /**
     * Starts as online and is replaced whenever a spinner position from 0 to 2 is selected.
     * endTrip sends it.
     */
    private String paymentMode = "online";

    /**
     * While this is null, addMarker and plotPolyline draw nothing.
     */
    private GoogleMap googleMap;

    private boolean isStartEndTrip;

    /**
     * Set only by the failed menu item and cleared by the trip button or when doStartEndFailedTrip
     * consumes it. It is distinct from the method isFailedTrip(), which tests the booking status.
     */
    private boolean isFailedTrip;

    /**
     * The adapter exists before onCreate, so onServiceAdded and getRemarksForPickup can use it at
     * any time.
     */
    public TaskDetailsActivity() {
        this.adapter = new ServiceTypeRecyclerAdapter();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_task_details;
    }

    /**
     * The toolbar and list are set up first. The extras are read before fetchTaskDetails because
     * the request sends taskId.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpToolbar();
        setUpPickupServiceTypeRecyclerView();

        // Null if the launcher did not go through openTaskDetailActivity.
        taskId = getIntent().getStringExtra(EXTRA_TASK_ID);
        isPickup = getIntent().getBooleanExtra(EXTRA_IS_PICKUP, false);

        Log.d(TAG, "isPickup====: " + isPickup);

        fetchTaskDetails();
    }

    /**
     * Uses its own callback with request code 1 rather than the activity's. A task in the body
     * goes to updateViews. A body without a task shows the server's message and closes the screen.
     * A missing body, an HTTP error, a failure or no network all go to onError.
     */
    private void fetchTaskDetails() {
        DriverService.getSingleTaskDetail(this, taskId, new RetroAPICallback() {
            @Override
            public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getTaskResponse() != null) {
                            updateViews(baseResponse.getTaskResponse());
                        } else {
                            ToastUtils.shortToast(baseResponse.getStatusMessage());
                            finish();
                        }
                    } else {
                        onError();
                    }
                } else {
                    onError();
                }

                // The progress dialog is dismissed on every response, success or not. On a failure
                // RestUtils has dismissed it, and without network it was never shown.
                ProgressDialogFragment.dismissProgress(getSupportFragmentManager());
            }

            @Override
            public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
                onError();
            }

            @Override
            public void onNoNetwork(int requestCode) {
                onError();
            }
        }, 1);
    }

    /**
     * Closes the screen, because there is no task to show.
     */
    private void onError() {
        ToastUtils.shortToast("Failed to fetch task details. Please try again.");
        finish();
    }

    /**
     * One handler for the four buttons, switched on the clicked view's id.
     */
    @OnClick({R.id.task_detail_customer_number_button, R.id.task_detail_location_navigation_button,
            R.id.task_detail_trip_button, R.id.task_details_add_new_service_type_button})
    void implementClickEvent(View view) {

        switch (view.getId()) {
            // Dials the task's mobile number through IntentUtils.
            case R.id.task_detail_customer_number_button:

                if (taskResponse.getMobile() != null) {
                    IntentUtils.callNumber(this, taskResponse.getMobile());
                } else {
                    ToastUtils.shortToast("something went wrong");
                }
                break;

            case R.id.task_detail_location_navigation_button:

                if (taskResponse != null) {
                    // Splits the stored coordinate pair on commas and rejoins the first two parts
                    // as lat,lng. A value without a comma would throw
                    // ArrayIndexOutOfBoundsException at latLng[1].
                    String[]latLng=taskResponse.getPickuplatLng().split(",");
                    Log.d(TAG, "implementClickEvent: "+latLng[0]);
                    Log.d(TAG, "implementClickEvent: "+latLng[1]);
                    Log.d(TAG, "implementClickEvent: "+taskResponse.getDroplocation());


                    // Hands the coordinate string and the drop address to MapUtils.
                    MapUtils.openLocationOnMap(this, latLng[0]+","+latLng[1],
                            taskResponse.getDroplocation());
                } else {
                    ToastUtils.longToast("Failed to process task. Please try again.");
                }
                break;

            case R.id.task_detail_trip_button:
                // This starts the chain permission, Play Services, location settings, last known
                // location and then doStartEndFailedTrip. The trip action runs only if every step
                // succeeds. A failed-trip choice whose chain stopped short is dropped, so this tap
                // does the status-based action.
                isFailedTrip = false;
                checkLocationPermission();

                break;

            // The dialog reports a new row back through onServiceAdded.
            case R.id.task_details_add_new_service_type_button:
                AddServiceTypeDialogFragment.showAddServiceTypeDialogFragment(getSupportFragmentManager());
                break;

        }
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Stores the response first, because the menu, the click handlers and the status checks read
     * the field. It then fills the labels, sets the button and payment views from the status,
     * refreshes the menu and tries to draw the route.
     */
    private void updateViews(TaskResponse taskResponse) {
        this.taskResponse = taskResponse;

        taskIdLabel.setText("#" + taskResponse.getBookingId());

        StringBuilder stringBuilder = new StringBuilder();
        // Each part is reformatted by DateUtils. For example, times 09:00:00 and 17:30:00 give
        // "... | 09:00 AM - 05:30 PM", with the date part before the bar.
        stringBuilder.append(DateUtils.convertBookingDate(taskResponse.getBookingDate(), "yyyy-MM-dd", "MMMM dd, yy"));
        stringBuilder.append(" | ");
        stringBuilder.append(DateUtils.convertBookingDate(taskResponse.getStartTime(), "HH:mm:ss", "hh:mm aa"));
        stringBuilder.append(" - ");
        stringBuilder.append(DateUtils.convertBookingDate(taskResponse.getEndTime(), "HH:mm:ss", "hh:mm aa"));

        taskDateTimeLabel.setText(stringBuilder.toString());

        // The number is shown with a fixed prefix in front of the server value.
        customerNumberLabel.setText("+91-"+taskResponse.getMobile());

        locationLabel.setText(taskResponse.getDroplocation());

        taskDetailsNameLabel.setText(taskResponse.getTaskName());

        statusLabel.setText(taskResponse.getBookingStatus());

        // The driver image is always hidden on this screen.
        driverImageView.setVisibility(View.GONE);


        VectorUtils.setVectorCompoundDrawable(taskIdLabel, this, R.drawable.ic_hashtag,
                0, 0, 0, R.color.dark_grey);

        VectorUtils.setVectorCompoundDrawable(customerNumberLabel, this, R.drawable.ic_contact_phone_black_24dp,
                0, 0, 0, R.color.dark_grey);

        VectorUtils.setVectorCompoundDrawable(taskDetailsNameLabel, this, R.drawable.ic_person_black_24dp,
                0, 0, 0, R.color.dark_grey);

        VectorUtils.setVectorCompoundDrawable(taskDateTimeLabel, this, R.drawable.ic_insert_invitation_black_24dp,
                0, 0, 0, R.color.dark_grey);

        VectorUtils.setVectorCompoundDrawable(locationLabel, this, R.drawable.ic_pin_drop_black_24dp,
                0, 0, 0, R.color.dark_grey);

        VectorUtils.setVectorCompoundDrawable(driverNameLabel, this, R.drawable.ic_person_black_24dp,
                0, 0, 0, R.color.dark_grey);

        // The content is made visible only once the labels are filled.
        nestedScrollView.setVisibility(View.VISIBLE);

        // The status picks the action. Assigned or delayed shows Start Trip. Started shows
        // Complete plus the amount and payment spinner. Any other status hides all of them. The
        // matching is case-insensitive.
        if (taskResponse.getBookingStatus().equalsIgnoreCase("assigned") ||
                (taskResponse.getBookingStatus().equalsIgnoreCase("delayed"))) {
            tripButton.setText("Start Trip");
            tripButton.setVisibility(View.VISIBLE);
        } else if (taskResponse.getBookingStatus().equalsIgnoreCase("started")) {
            tripButton.setText("Complete");
            tripButton.setVisibility(View.VISIBLE);

            amountLabel.setVisibility(View.VISIBLE);
            paymentModeSpinner.setVisibility(View.VISIBLE);

            setUpPaymentModeSpinner();

        } else {
            tripButton.setVisibility(View.GONE);

            amountLabel.setVisibility(View.GONE);
            paymentModeSpinner.setVisibility(View.GONE);
            paidLabel.setVisibility(View.GONE);
        }

        // A Paid payment status overrides the started branch: the spinner is hidden and the paid
        // label shown instead.
        if (taskResponse.getPayment_status() != null && taskResponse.getPayment_status().equalsIgnoreCase("Paid")) {
            paymentModeSpinner.setVisibility(View.GONE);
            paidLabel.setVisibility(View.VISIBLE);
        }

        // Makes onPrepareOptionsMenu run again, so the failed item follows the new status.
        invalidateOptionsMenu();
        updateDeliveryPickupUI();
        plotPolyline(taskResponse);
    }

    /**
     * The failed item uses an action view, which takes the click itself. The listener therefore
     * forwards the click to onOptionsItemSelected by hand.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delayed_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_failed_menu);
        final View actionView = menuItem.getActionView();
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The failed item is shown only for a loaded task whose status is delayed, ignoring case.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuItem = menu.findItem(R.id.action_failed_menu);

        if (taskResponse != null) {
            if (taskResponse.getBookingStatus().equalsIgnoreCase("delayed")) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
        } else {
            menuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Parses the grand total and formats it. For example, "12.5" gives "Rs 12.50/-". Zero,
     * negative or NaN totals fail the test "amount > 0", so they show "Rs 0.00/-" plus an Already
     * Paid note. If parsing throws on null or non-numeric text, the exception is caught, and the
     * label and the add-service button are left unchanged.
     */
    @SuppressLint("RestrictedApi")
    private void updateDeliveryPickupUI() {
        try {
            float amount = Float.parseFloat(taskResponse.getGrand_total());
            amountLabel.setText(String.format("Rs %.2f/-", amount));

            if (!(amount > 0)) {
                amount = 0;
                amountLabel.setText(String.format("Rs %.2f/-", amount));

                infoLabel.setText("Already Paid");
                infoLabel.setVisibility(View.VISIBLE);
            }

            // Reached only when parsing succeeded, so the add-service button stays in its current
            // state otherwise.
            addNewServiceTypeButton.setVisibility(View.GONE);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Runs each time updateViews sees a started task, replacing the adapter and listener.
     */
    private void setUpPaymentModeSpinner() {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_custom_layout, paymentModeArray);
        paymentModeSpinner.setAdapter(arrayAdapter);

        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 2 leave paymentMode unchanged. Every listed mode hides
                // the transaction-id input.
                switch (position) {
                    case 0:
                        paymentMode = "cash";
                        transactionIdInput.setVisibility(View.GONE);
                        break;

                    case 1:
                        paymentMode = "qr_code";
                        transactionIdInput.setVisibility(View.GONE);
                        break;

                    case 2:
                        paymentMode = "pay_later";
                        transactionIdInput.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Needs a location fix. On the first load lat and lng are still 0, so nothing is drawn until a
     * trip action has stored a location and the refetch calls this again. The current location
     * gets the pickup icon and the task's coordinates get the drop icon.
     */
    private void plotPolyline(TaskResponse taskResponse) {

        try {
            if (lat != 0 && lng != 0) {
                LatLng pickUpLatLng = new LatLng(lat,lng);

                addMarker(pickUpLatLng, R.mipmap.ic_pickup_marker);

                // This split uses comma plus space. Any parse or index error is caught below, and
                // nothing more is drawn.
                String[]latLng=taskResponse.getPickuplatLng().split(", ");
                LatLng dropOffLatLng = new LatLng(Double.parseDouble(latLng[0]),Double.parseDouble(latLng[1]));

                addMarker(dropOffLatLng, R.mipmap.ic_drop_marker);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(pickUpLatLng);
                builder.include(dropOffLatLng);

                if (googleMap != null) {

                    // The padding keeps the fitted bounds clear of the map edges. The camera moves
                    // only after the map finishes loading, so that newLatLngBounds has a map size
                    // to work with.
                    googleMap.setPadding(50, 110, 50, 50);

                    googleMap.setOnMapLoadedCallback(() ->
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0)));

                    // Fetches the route off the main thread. GetDirections adds the line when it
                    // completes.
                    new GetDirections().execute(pickUpLatLng, dropOffLatLng);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three status checks dereference taskResponse, so they are only valid after a successful
     * fetch.
     */
    private boolean isStartTrip() {
        return taskResponse.getBookingStatus().equalsIgnoreCase("assigned");
    }

    private boolean isEndTrip() {
        return taskResponse.getBookingStatus().equalsIgnoreCase("started");
    }

    private boolean isFailedTrip() {
        return taskResponse.getBookingStatus().equalsIgnoreCase("delayed");
    }

    /**
     * Handles only the three trip codes. The server message is shown in every case with a body. On
     * success with an active session, the change is flagged and the task is refetched, which
     * redraws the views for the new status. The progress dialog is dismissed for any code.
     */
    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        switch (requestCode) {
            case START_TRIP_REQUEST_CODE:
            case END_TRIP_REQUEST_CODE:
            case FAILED_TRIP_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        ToastUtils.shortToast(baseResponse.getStatusMessage());

                        if (RestUtils.isUserSessionActive(this, baseResponse) &&
                                baseResponse.getStatus().equalsIgnoreCase("success")) {
                            isBookingStatusChanged = true;
                            fetchTaskDetails();
                        }
                    } else {
                        ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                    }
                } else {
                    ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                }

                // Refreshes the menu right away. updateViews does so again once the refetch lands.
                invalidateOptionsMenu();
                break;
        }

        ProgressDialogFragment.dismissProgress(getSupportFragmentManager());
    }

    /**
     * Logs and shows a message for each trip action. The progress dialog is not dismissed here.
     */
    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        switch (requestCode) {
            case START_TRIP_REQUEST_CODE:
                Logger.DebugLog(TAG, "FAILED TO START TRIP : " + t.getLocalizedMessage());
                ToastUtils.longToast("Oops!! Failed to start trip. Please try again.");
                break;

            case FAILED_TRIP_REQUEST_CODE:
                Logger.DebugLog(TAG, "UNABLE TO CHANGE STATUS : " + t.getLocalizedMessage());
                ToastUtils.longToast("Oops!! Could not set to failed trip. Please try again.");
                break;

            case END_TRIP_REQUEST_CODE:
                Logger.DebugLog(TAG, "FAILED TO END TRIP : " + t.getLocalizedMessage());
                ToastUtils.longToast("Oops!! Failed to end trip. Please try again.");
                break;
        }
    }

    @Override
    public void onNoNetwork(int requestCode) {
    }

    /**
     * Nested scrolling is turned off so that the list scrolls with the outer NestedScrollView
     * instead of on its own.
     */
    private void setUpPickupServiceTypeRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pickUpRecyclerView.setLayoutManager(linearLayoutManager);
        pickUpRecyclerView.setNestedScrollingEnabled(false);
        pickUpRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(2, EqualSpacingItemDecoration.VERTICAL));
        pickUpRecyclerView.setAdapter(adapter);
    }

    /**
     * Appends the row and shows the list. getRemarksForPickup later sends these rows when a pickup
     * trip ends.
     */
    @Override
    public void onServiceAdded(ServiceTypeModel serviceTypeModel) {
        if (adapter != null) {
            adapter.addServiceTypeData(serviceTypeModel);
            pickUpRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while there is no map.
     */
    private void addMarker(LatLng latLng, int markerIcon) {
        if (googleMap == null) {
            return;
        }

        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(markerIcon)));
    }

    /**
     * Home goes through onBackPress, so a changed status still reports RESULT_OK. The failed item
     * sets the flag before starting the location chain that doStartEndFailedTrip reads at its end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPress();
                break;

            case R.id.action_failed_menu:
                isFailedTrip = true;
                checkLocationPermission();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Location Permission

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE:

                // The first denied result shows the retry dialog and returns, so the dialog
                // appears at most once per callback. OK there asks for the permissions again.
                // When all are granted, the chain goes on to the Play Services check.
                if (grantResults.length > 0) {

                    int counter = 0;
                    for (int grantResult : grantResults) {

                        if (grantResult != PackageManager.PERMISSION_GRANTED) {

                            DialogHelperClass.showMessageOKCancel(this,
                                    "Location permission is required to start/complete trip.",
                                    getResources().getString(android.R.string.ok),
                                    getResources().getString(android.R.string.cancel), (dialog, which) -> {
                                        checkLocationPermission();
                                    }, (dialog, which) -> {
                                        ToastUtils.shortToast("Location permission denied." +
                                                " Cannot do start/complete trip.");
                                    });

                            return;
                        }

                        counter++;
                    }
                    triggerPlayServiceCheck();
                }
        }
    }

    /**
     * The chain can reach this point asynchronously, so fine-location permission is checked again.
     * If it is missing, the chain restarts from the permission request. On a fix, the coordinates
     * are stored in the fields before the trip action so that plotPolyline can use them after the
     * refetch.
     */
    private void fetchLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Check Permissions Now
            checkLocationPermission();
        } else {
            Logger.DebugLog(TAG, "onConnected get last know location");
            // permission has been granted, continue as usual
            // A client that is not connected (its connection failed) gives no location: null.
            Location mLastKnownLocation = mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient) : null;

            if (mLastKnownLocation != null) {
                Logger.DebugLog(TAG, "onConnected get last know location not null");

                lat = mLastKnownLocation.getLatitude();
                lng = mLastKnownLocation.getLongitude();

                doStartEndFailedTrip(lat, lng);

            } else {
                Logger.DebugLog(TAG, "onConnected get last know location null");
                ToastUtils.longToast("Oops!! Failed to fetch location. Please try again.");
            }
        }
    }

    private void checkLocationPermission() {
        // The request code passed here is the one onRequestPermissionsResult matches on. The chain
        // goes on when the helper reports the permissions as granted, or there once they are.
        if (MarshMallowPermission.checkMashMallowPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                LOCATION_PERMISSION_CODE)) {
            Logger.DebugLog(TAG, "checkLocationPermission Granted");
            triggerPlayServiceCheck();
        }
    }

    /**
     * Only a SUCCESS status continues to the settings check. When an update is required, a dialog
     * offers to open the store page in a viewer. Any other status stops the chain silently.
     */
    private void triggerPlayServiceCheck() {
        if (GoogleServiceUtils.checkPlayServices(this, 1001)) {


            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int status = api.isGooglePlayServicesAvailable(this);
            if (status == ConnectionResult.SUCCESS) {
                showSettingDialog();
            } else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                DialogHelperClass.showMessageOKCancel(this,
                        "Please Update Your Google Play Service to Continue", "Update Play Service",
                        "Cancel", (dialog, which) -> {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
                            // Continue here only opens the store page. The trip action is not
                            // retried afterwards.
                            startActivity(browserIntent);
                        }, (dialog, which) -> {
                        });

            }

        }
    }

    /**
     * A high-accuracy request with a 10 second interval and a 5 second fastest interval. It only
     * describes the needs for the settings check, and no updates are requested with it.
     * showSettingDialog needs it to be non-null, which initGoogleAPIClient in onResume ensures.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Asks the platform whether the device settings meet mLocationRequest. setAlwaysShow(true)
     * lets the resolution dialog appear. The result arrives asynchronously. SUCCESS continues to
     * fetchLastKnownLocation, RESOLUTION_REQUIRED starts the system dialog, and
     * SETTINGS_CHANGE_UNAVAILABLE only shows a message.
     */
    private void showSettingDialog() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(locationSettingsResult -> {
            com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
            locationSettingsResult.getLocationSettingsStates();
            int statusCode = status.getStatusCode();
            switch (statusCode) {
                case LocationSettingsStatusCodes.SUCCESS:
                    fetchLastKnownLocation();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    // Location settings are not satisfied. But could be
                    // fixed by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(TaskDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        // If the resolution dialog cannot be started, the exception is only logged
                        // and the trip action does not run.
                        e.printStackTrace();
                    }

                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    ToastUtils.longToast("Oops!! Some error occurred. Please try again.");
                    break;
            }
        });
    }

    /**
     * Builds and connects the client only once. The connection completes asynchronously, and the
     * connection callbacks below do nothing, so nothing waits for it. fetchLastKnownLocation tests
     * isConnected instead. The location request is rebuilt on every call.
     */
    private void initGoogleAPIClient() {
        // Build Google API Client
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            // Connect the client.
            if (!mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();
        }
        createLocationRequest();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        //Nothing
    }

    @Override
    public void onConnectionSuspended(int i) {
        //Nothing
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        //Nothing
    }

    /**
     * Runs before the user can tap, so the client and the location request exist by the time any
     * trip chain starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Logger.DebugLog(TAG, "onResume mGoogleApiClient is NOT null");
            initGoogleAPIClient();
        }
    }

    /**
     * Releases the client connection before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Fetches a driving route between two points in the background and draws it on the map. As an
     * inner class it holds the activity until it completes.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetDirections extends AsyncTask<LatLng, Void, List<List<HashMap<String, String>>>> {

        /**
         * Any error in the request or the parsing is logged, and null is returned, which
         * onPostExecute treats as no route.
         */
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(LatLng... latLngs) {
            List<List<HashMap<String, String>>> routes = null;
            try {
                String jsonData = GMapV2Direction.callDirectionAPI(TaskDetailsActivity.this, latLngs[0], latLngs[1], "driving");
                routes = GMapV2Direction.getDirections(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            super.onPostExecute(result);

            if (result == null) {
                return;
            }

            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                lineOptions.width(5.0f);
                lineOptions.color(Color.BLUE);
                lineOptions.geodesic(true);

            }

            if (googleMap != null && lineOptions != null) {
                googleMap.addPolyline(lineOptions);
            }
        }
    }

    /**
     * The final step of the location chain. A pending failed-trip choice wins and is cleared
     * before the request. Otherwise the status decides. For example, on a delayed task the menu
     * sends failedTrip, while the trip button sends startTrip, because the status test
     * isFailedTrip() also starts delayed tasks. Completing a pickup ends the trip directly.
     * Completing a delivery in card mode first requires a non-empty transaction id.
     */
    private void doStartEndFailedTrip(double lat, double lng) {

        if (isFailedTrip) {
            isFailedTrip = false;
            failedTrip(lat, lng);
        } else if (isStartTrip() || isFailedTrip()) {
            startTrip(lat, lng);
        } else if (isEndTrip()) {

            if (isPickup) {
                endTrip(lat, lng);
            } else {

                if (paymentMode.equalsIgnoreCase("card")) {

                    if (!TextUtils.isEmpty(transactionIdInput.getText().toString().trim())) {
                        endTrip(lat, lng);
                    } else {
                        ToastUtils.shortToast("Please enter transaction id.");
                    }
                } else {
                    endTrip(lat, lng);
                }
            }
        }
    }

    /**
     * The reply returns to this activity's onResponse under START_TRIP_REQUEST_CODE.
     */
    private void startTrip(double lat, double lng) {
        DriverService.startTrip(this, taskId, lat, lng, this, START_TRIP_REQUEST_CODE);
    }

    /**
     * The reply returns to this activity's onResponse under FAILED_TRIP_REQUEST_CODE.
     */
    private void failedTrip(double lat, double lng) {
        DriverService.failedTrip(this,taskId,lat,lng,this,FAILED_TRIP_REQUEST_CODE);

    }

    /**
     * Sends the collected service rows, the payment mode and the trimmed transaction id, which may
     * be empty. The reply returns under END_TRIP_REQUEST_CODE.
     */
    private void endTrip(double lat, double lng) {
        DriverService.endTrip(this,
                taskId,
                lat,
                lng,
                getRemarksForPickup(),
                paymentMode,
                transactionIdInput.getText().toString().trim(),
                this,
                END_TRIP_REQUEST_CODE);
    }

    /**
     * Turns the added rows into JSON objects with service, qty and remark. Rows whose quantity is
     * the literal text qty, in any case, are skipped. For example, rows (A, 2, x) and (B, Qty, y)
     * give [{"service":"A","qty":"2","remark":"x"}]. If any step throws, for instance on a null
     * quantity, the rows built so far are dropped and an empty array is returned.
     */
    private JSONArray getRemarksForPickup() {

        if (adapter != null) {
            JSONArray jsonArray = new JSONArray();

            try {

                for (ServiceTypeModel serviceTypeModel : adapter.getServiceTypeModelList()) {

                    if (!serviceTypeModel.getQty().equalsIgnoreCase("qty")) {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("service", serviceTypeModel.getServiceType());
                        jsonObject.put("qty", serviceTypeModel.getQty());
                        jsonObject.put("remark", serviceTypeModel.getRemarks());

                        jsonArray.put(jsonObject);
                    }
                }

                Logger.DebugLog(TAG, "DATA : " + jsonArray.toString());

                return jsonArray;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new JSONArray();
    }

    /**
     * Routes the system back key through the same check as the toolbar's home button.
     */
    @Override
    public void onBackPressed() {
        onBackPress();
    }

    /**
     * After a successful status change, the screen finishes with RESULT_OK and an empty intent,
     * which tells the caller to refresh. Otherwise it is a normal back.
     */
    private void onBackPress() {

        if (isBookingStatusChanged) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
