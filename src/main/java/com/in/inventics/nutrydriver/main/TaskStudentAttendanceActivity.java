/*
 * Runs the screen for one delivery task. It lists the task's packages, and it lets the driver
 * start or end the trip with a swipe bar, pause or resume it with a switch, scan package QR codes,
 * and open map directions to the drop point. On creation it reads the task details from the
 * launching intent, sets up the swipe bar from bookingStatus and asks DriverService for the
 * package list. Every DriverService call reports back through onResponse, onFailure or
 * onNoNetwork, which pick a branch by request code. bookingStatus and switchStatus are the shared
 * state: server replies rewrite them, and updateButton and the switch handler read them. Starting
 * or ending a trip needs a location, so the swipe goes through fetchLastKnownLocation, which
 * relies on the Google API client that onResume builds.
 */
package com.in.inventics.nutrydriver.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.zxing.Result;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.TripAdapter;
import com.in.inventics.nutrydriver.app_base.CommonBaseActivity;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.DialogHelperClass;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.dialogs.StartEndTripDialogFragment;
import com.in.inventics.nutrydriver.helper.MarshMallowPermission;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.PackageResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.services.LocationSyncService;
import com.in.inventics.nutrydriver.utils.DeviceUtils;
import com.in.inventics.nutrydriver.utils.FileUtils;
import com.in.inventics.nutrydriver.utils.GoogleServiceUtils;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.MyPreference;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import java.io.File;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the callback target for four sources: the scanner's decoded result, the REST layer's
 * replies, the trip dialog's outcome and changes to the user_prefs preference file.
 */
public class TaskStudentAttendanceActivity extends CommonBaseActivity implements ZXingScannerView.ResultHandler, RetroAPICallback, StartEndTripDialogFragment.OnTripListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = TaskStudentAttendanceActivity.class.getSimpleName();
    private ZXingScannerView scannerView;
    /**
     * True while the QR scanner's camera has been started. onBackPressed uses it to leave the
     * scanner by relaunching the screen, and onPause copies it into camPaused.
     */
    private boolean camStatus = false;
    /**
     * Set by onPause only when the scanner was running, so that onResume restarts the camera for
     * that case alone.
     */
    private boolean camPaused;
    /**
     * Holds the task status, compared without case against pending, delay, started and pause. It
     * starts as the intent extra and is replaced by successful start, end and pause replies.
     */
    private String bookingStatus;
    private String startTime;
    /**
     * Used by updateButton and the preference listener to tell the pickup and drop stops apart
     * from a generic next stop.
     */
    private String pickupLocation;
    private String dropLocation;
    private String taskId;
    private static final int LOCATION_PERMISSION_CODE = 221;
    /**
     * Request code for the location settings resolution dialog. Its result reaches
     * onActivityResult and falls into the branch that forwards results to fragments.
     */
    private static final int REQUEST_CHECK_SETTINGS = 112;
    private static final String LNG = "lng";
    private static final String LAT = "lat";
    /**
     * Built by createLocationRequest when initGoogleAPIClient runs. showSettingDialog reads it to
     * tell the settings check what accuracy and rate are wanted.
     */
    private LocationRequest mLocationRequest;
    /**
     * Defaults to 1 when the intent carries no coordinates. It is overwritten by the last known
     * fix and sent with QR scans, trip start and trip end, and it is used as the map route origin.
     */
    private double lat;
    private double lng;
    /**
     * Set just before a start or end request is sent, and cleared by that request's reply, failure
     * or no-network callback. It keeps a swipe held at 90 or more from sending repeats.
     */
    private boolean isStatusUpdating;
    /**
     * Becomes true after a successful start, so that back then reports RESULT_OK to the caller
     * instead of plain closing.
     */
    private boolean isTripStarted;

    /**
     * Supplies the stop id sent with each QR attendance scan.
     */
    MyPreference myPreference;
    private GoogleApiClient mGoogleApiClient;
    /**
     * These codes are handed to DriverService with each call and come back in the callbacks to
     * pick the matching branch.
     */
    private static final int QR_ATTENDANCE_REQUEST_CODE = 1;
    private static final int FETCH_ROUTE_STUDENT_REQUEST_CODE = 2;
    private static final int START_TRIP_REQUEST_CODE = 3;
    private static final int END_TRIP_REQUEST_CODE = 4;
    /**
     * Used for every taskStatus call, whether the status sent is pause or started, so one branch
     * handles both directions of the switch.
     */
    private static final int TASK_STATUS_PAUSE = 5152523;
    private static final int CAMERA_REQUEST_CODE = 102;

    @BindView(R.id.imgQrCodeScane)
    ImageView imgScan;

    @BindView(R.id.trip_list_view)
    ListView listView;

    @BindView(R.id.txt_pickup_drop_location)
    TextView pickupDropLocationLabel;

    @BindView(R.id.txt_current_stop_label)
    TextView currentStopLabel;

    @BindView(R.id.online_offline_mode_switch)
    SwitchCompat onlineOfflineSwitch;

    /**
     * Counts as a completed swipe at progress 90 or more. A release below that snaps it back to 0.
     */
    @BindView(R.id.attendance_trip_seekbar)
    SeekBar tripSeekbar;

    @BindView(R.id.attendance_trip_layout)
    RelativeLayout tripLayout;

    @BindView(R.id.attendance_trip_button_label)
    TextView tripButtonLabel;


    private Uri cameraFileURI;
    /**
     * Request code for the camera permission prompt. A grant under this code reopens the scanner
     * through implementClickEvent.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1;
    private String imagePath = "";
    /**
     * The status the switch sends on its next tap. It is "pause" while the trip is started,
     * "started" while it is paused, and "pending" before the trip starts. It stays null until the
     * route fetch or a pause reply sets it.
     */
    private String switchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPreference = new MyPreference(TaskStudentAttendanceActivity.this);

        // Missing extras fall back to 1 for both coordinates, so a route opened before any fix
        // starts from 1,1.
        lat = getIntent().getDoubleExtra(LAT, 1);
        lng = getIntent().getDoubleExtra(LNG, 1);
        bookingStatus = getIntent().getStringExtra("bookingStatus");
        taskId = getIntent().getStringExtra("taskId");
        pickupLocation = getIntent().getStringExtra("pickupLocation");
        dropLocation = getIntent().getStringExtra("dropLocation");
        startTime = getIntent().getStringExtra("start_time");

        updateButton();

        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Sets the switch's first position and its click handler before the fetch reply can assign
        // switchStatus.
        onlineOfflineSwitchMode();

        // The reply fills the package labels, switch and list. A failure or an empty package list
        // closes the screen instead.
        DriverService.fetchRouteStudent(this, taskId, this, FETCH_ROUTE_STUDENT_REQUEST_CODE);
        tripSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for every progress step, so values of 90 and above can arrive several
                // times in one swipe. isStatusUpdating stops repeat requests and is cleared only
                // by the start or end callbacks. Pending and delay start the task, as the label
                // says. For pause, fetchLastKnownLocation sends neither request. Any other status
                // gets the ended toast.
                if (progress >= 90 && !isStatusUpdating) {
                    if (!TextUtils.isEmpty(bookingStatus)) {
                        if (bookingStatus.equalsIgnoreCase("pending") || bookingStatus.equalsIgnoreCase("delay")) {
                            fetchLastKnownLocation();
                        } else if (bookingStatus.equalsIgnoreCase("pause") || bookingStatus.equalsIgnoreCase("started")) {
                            fetchLastKnownLocation();
                        } else {
                            ToastUtils.longToast("Trip is already ended.");
                        }
                    } else {
                        ToastUtils.longToast("Oops!! Some error occurred. Please try again.");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release short of 90 returns the bar to the start. At 90 or more it stays put
                // until updateButton resets it after a successful start.
                if (seekBar.getProgress() < 90) {
                    seekBar.setProgress(0);
                }
            }
        });
    }

    // update button label or hide it
    private void updateButton() {
        // Three states show the bar. For example, pending shows "Swipe to Start" on green with the
        // pickup stop, started shows "Swipe to End" on red, and completed or any unknown status
        // hides it.
        Log.d(TAG, "updateButton: " + bookingStatus);
        if (!TextUtils.isEmpty(bookingStatus)) {
            // Resetting progress means a bar shown again after a start begins from the left, not
            // at the 90 it was swiped to.
            tripSeekbar.setProgress(0);
            if (bookingStatus.equalsIgnoreCase("pending")) {
                tripLayout.setVisibility(View.VISIBLE);
                tripButtonLabel.setText("Swipe to Start");
                tripLayout.setBackgroundColor(getResources().getColor(R.color.light_green));
                if (!TextUtils.isEmpty(pickupLocation)) {
                    currentStopLabel.setText("Pickup Stop : " + pickupLocation);
                }
            } else if (bookingStatus.equalsIgnoreCase("delay")) {
                tripLayout.setVisibility(View.VISIBLE);
                tripButtonLabel.setText("Swipe to Start");
                tripLayout.setBackgroundColor(getResources().getColor(R.color.light_green));
                if (!TextUtils.isEmpty(pickupLocation)) {
                    currentStopLabel.setText("Pickup Stop : " + pickupLocation);
                }
            } else if (bookingStatus.equalsIgnoreCase("started")) {
                tripLayout.setVisibility(View.VISIBLE);
                tripButtonLabel.setText("Swipe to End");
                tripLayout.setBackgroundColor(getResources().getColor(R.color.red_light));

                // When next_stop matches the drop location ignoring case, the label reads "Last
                // Stop". Any other value reads "Next Stop". An empty value falls back to the drop
                // location.
                String nextStop = DriverApplication.getPreferenceManager().getStringValue("next_stop");
                if (!TextUtils.isEmpty(nextStop)) {
                    if (!TextUtils.isEmpty(dropLocation) && nextStop.equalsIgnoreCase(dropLocation)) {
                        currentStopLabel.setText("Last Stop : " + dropLocation);
                    } else {
                        currentStopLabel.setText("Next Stop : " + nextStop);
                    }
                } else if (!TextUtils.isEmpty(dropLocation)) {
                    currentStopLabel.setText("Last Stop : " + dropLocation);
                }
            } else {
                tripLayout.setVisibility(View.GONE);
            }
        } else {
            tripLayout.setVisibility(View.GONE);
        }
    }

    private void createLocationRequest() {
        // Asks for high accuracy updates every 10 seconds, at most every 5 seconds, after moving
        // LocationSyncService.SMALL_DISPLACEMENT. Here it only feeds the settings check in
        // showSettingDialog.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(LocationSyncService.SMALL_DISPLACEMENT);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_task_student_attendance;
    }

    @OnClick({R.id.imgQrCodeScane, R.id.iv_navigate_button})
    void implementClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.imgQrCodeScane) {
            if(bookingStatus.equalsIgnoreCase("started")) {
                // The scanner replaces the whole content view, so the bound views are no longer on
                // screen. Leaving the scan relaunches the activity to bring them back.
                scannerView = new ZXingScannerView(this);
                setContentView(scannerView);
                // Below Ice Cream Sandwich the scanner view is shown but its camera is never
                // started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (checkPermission()) {
                        scannerView.setResultHandler(this); // Register ourselves as a handler for scan result.
                        scannerView.startCamera();  // Start the camera preview.
                        camStatus = true;
                    } else {
                        // The answer arrives in onRequestPermissionsResult under REQUEST_CAMERA,
                        // which calls this method again with imgScan once the camera is granted.
                        requestPermission();
                    }
                }
            }else{
                Toast.makeText(this, "Please start trip", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_navigate_button) {
            // checking destination is exist or not
            if (getIntent().hasExtra("routeDetails")) {
                // routeDetails is a JSON array of points, and the last one is taken as the drop.
                // For example, a last element with latitude "12.9" and longitude "77.6" gives
                // daddr=12.9,77.6.
                String jsonRouteDetails = getIntent().getStringExtra("routeDetails");
                try {
                    JSONArray jsonArray = new JSONArray(jsonRouteDetails);
                    // An empty array asks for index -1, which throws JSONException and ends in the
                    // "not correct" toast.
                    JSONObject route = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String dropLatLng = route.getString("latitude") + "," + route.getString("longitude");
                    String currentLatLng = lat + "," + lng;
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + currentLatLng + "&daddr=" + dropLatLng));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.shortToast("Drop location coordinate is not correct.");
                }
            } else {
                ToastUtils.shortToast("Oops!! Something went wrong.");
            }
        }
    }

    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.d(TAG, "handleResult: qr handle code");
        // ZXing's Result prints as its decoded text, so the scanned text itself is what gets sent.
        String qrcode = String.valueOf(rawResult);
        // Sent with the stop id from preferences and the current lat and lng. Its reply, whatever
        // it is, restarts the screen, so the restarted list shows the scan.
        DriverService.qrAttendence(this, qrcode, myPreference.getStopID()
                , lat, lng, taskId, this, QR_ATTENDANCE_REQUEST_CODE);
        // Stopping after the first decode allows one scan per scanner session. The reply then
        // relaunches the screen.
        scannerView.removeAllViews();
        scannerView.stopCamera();
    }

    private void finishScanAndLaunchActivity() {
        // Relaunching with the same intent keeps every original extra but overwrites bookingStatus
        // with the current value. A trip started on this screen therefore reopens as started, not
        // with the status it was first opened with.
        finish();
        startActivity(getIntent().putExtra("bookingStatus", bookingStatus));
    }

    @Override
    public void onBackPressed() {
        // An open scanner is closed by relaunching the screen, a started trip returns a result to
        // the caller, and otherwise back behaves as usual.
        if (camStatus) {
            camStatus = false;
            finishScanAndLaunchActivity();
        } else if (isTripStarted) {
            finishAndSendResult();
        } else {
            super.onBackPressed();
        }
    }

    private void finishAndSendResult() {
        // RESULT_OK with an empty intent only signals the caller that the trip changed; no data is
        // carried back.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        // Each branch reads a BaseResponse body. A null body or an HTTP error shows a toast
        // instead.
        switch (requestCode) {
            case QR_ATTENDANCE_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        ToastUtils.shortToast(baseResponse.getStatusMessage());
                        DriverService.fetchRouteStudent(this, taskId, this, FETCH_ROUTE_STUDENT_REQUEST_CODE);
                    } else {
                        ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                    }
                } else {
                    ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                }
                // Runs for every QR reply, good or bad, so the scanner is always replaced by a
                // fresh screen.
                finishScanAndLaunchActivity();
                break;
            case FETCH_ROUTE_STUDENT_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        // A successful reply with no packages still counts as a failure: the
                        // server's message is shown and the screen closes.
                        if (baseResponse.getPackageList() != null && baseResponse.getPackageList().size() > 0) {
                            pickupDropLocationLabel.setText("Total Package = " + baseResponse.getTotal_packages());
                            currentStopLabel.setText("Scanned Package = " + baseResponse.getScanned_package());
                            onlineOfflineSwitch.setText(baseResponse.getTrip_status());

                            // Maps the server trip status to the switch. Started means checked,
                            // with "pause" as the next tap. Pause means unchecked, with "started"
                            // as the next tap. Anything else leaves the switch and sets "pending",
                            // so a tap only asks the driver to start.
                            if (baseResponse.getTrip_status().equalsIgnoreCase("started")) {
                                onlineOfflineSwitch.setChecked(true);
                                switchStatus = "pause";
                            } else if (baseResponse.getTrip_status().equalsIgnoreCase("pause")) {
                                onlineOfflineSwitch.setChecked(false);
                                switchStatus = "started";
                            } else {
                                switchStatus = "pending";
                            }
                            populateAttendanceList(baseResponse.getPackageList());
                        } else {
                            ToastUtils.shortToast(baseResponse.getStatusMessage());
                            finish();
                        }
                    } else {
                        ToastUtils.shortToast("Failed to fetch student list.");
                        finish();
                    }
                } else {
                    ToastUtils.shortToast("Failed to fetch student list.");
                    finish();
                }
                break;
            case START_TRIP_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        ToastUtils.shortToast(baseResponse.getStatusMessage());
                        if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                            bookingStatus = "started";
                            if (bookingStatus.equalsIgnoreCase("started")) {
                                onlineOfflineSwitch.setChecked(true);
                                // A successful start also sends started through taskStatus. That
                                // reply, under TASK_STATUS_PAUSE, sets the switch and
                                // bookingStatus again from the server.
                                sendTripStatus(lat, lng, bookingStatus);
                            }
                            isTripStarted = true;
                            // Redraws the bar as "Swipe to End" and resets its progress to 0,
                            // ready for the end swipe.
                            updateButton();
                        }

                    } else {
                        ToastUtils.shortToast("Failed to update trip status.");
                    }
                } else {
                    ToastUtils.shortToast("Failed to update trip status.");
                }
                // Cleared whether the start worked or not, so another swipe can retry.
                isStatusUpdating = false;
                break;
            case END_TRIP_REQUEST_CODE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        ToastUtils.shortToast(baseResponse.getStatusMessage());
                        if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                            bookingStatus = "completed";
                            //reset next stop for ending trip
                            DriverApplication.getPreferenceManager().putString("next_stop", "");
                            finishAndSendResult();
                        }
                    } else {
                        ToastUtils.shortToast("Failed to update trip status.");
                    }
                } else {
                    ToastUtils.shortToast("Failed to update trip status.");
                }
                isStatusUpdating = false;
                break;
            case TASK_STATUS_PAUSE:
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        ToastUtils.shortToast(baseResponse.getStatusMessage());
                        // The server's booking status becomes the local status and decides the
                        // next switch action. For example, a reply of "pause" unchecks the switch
                        // and makes "started" the next tap.
                        onlineOfflineSwitch.setText(baseResponse.getBookingStatus());
                        bookingStatus = baseResponse.getBookingStatus();
                        if (baseResponse.getBookingStatus().equalsIgnoreCase("started")) {
                            onlineOfflineSwitch.setChecked(true);
                            switchStatus = "pause";
                        } else {
                            onlineOfflineSwitch.setChecked(false);
                            switchStatus = "started";
                        }
                        // Redraws the swipe bar for the new status. It is hidden for any status
                        // other than pending, delay or started.
                        updateButton();
                    } else {
                        ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                    }
                } else {
                    ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                }
                break;
            default:
                break;
        }
        // Runs after every reply, whatever its request code. onFailure and onNoNetwork do not
        // dismiss the progress dialog.
        ProgressDialogFragment.dismissProgress(getSupportFragmentManager());
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        // A failed fetch closes the screen and a failed scan restarts it. Start and end failures
        // clear isStatusUpdating so the swipe can be retried.
        switch (requestCode) {
            case QR_ATTENDANCE_REQUEST_CODE:
                ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                Logger.ErrorLog(TAG, "QR attendance failed : " + t.getLocalizedMessage());
                finishScanAndLaunchActivity();
                break;
            case FETCH_ROUTE_STUDENT_REQUEST_CODE:
                ToastUtils.shortToast("Failed to fetch student list.");
                Logger.ErrorLog(TAG, "Student list fetch failed : " + t.getLocalizedMessage());
                finish();
                break;
            case START_TRIP_REQUEST_CODE:
            case END_TRIP_REQUEST_CODE:
                ToastUtils.shortToast("Failed to update trip status.");
                Logger.ErrorLog(TAG, "Failed to update trip status : " + t.getLocalizedMessage());
                isStatusUpdating = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoNetwork(int requestCode) {
        // Same handling as onFailure, with the no-connection message (for a scan, the one the
        // network check has shown).
        switch (requestCode) {
            case QR_ATTENDANCE_REQUEST_CODE:
                finishScanAndLaunchActivity();
                break;
            case FETCH_ROUTE_STUDENT_REQUEST_CODE:
                ToastUtils.longToast(getResources().getString(R.string.no_internet_connection));
                finish();
                break;
            case START_TRIP_REQUEST_CODE:
            case END_TRIP_REQUEST_CODE:
                ToastUtils.longToast(getResources().getString(R.string.no_internet_connection));
                isStatusUpdating = false;
                break;
            default:
                break;
        }
    }

    private void populateAttendanceList(List<PackageResponse> packageResponseList) {
        // Each successful fetch builds a new adapter, replacing the whole list rather than
        // updating rows.
        TripAdapter adapter = new TripAdapter(this, packageResponseList);
        listView.setAdapter(adapter);
    }

    /**
     * The initial state comes from the pause_mode preference and is replaced once the route fetch
     * answers. A click listener is used rather than a checked-change listener, so the many
     * setChecked calls elsewhere never send a status; only a user tap does. A tap before that
     * answer sends nothing, since the status to send is not known yet.
     */
    private void onlineOfflineSwitchMode() {
        onlineOfflineSwitch.setChecked(DriverApplication.getPreferenceManager().getBooleanValue("pause_mode"));
        onlineOfflineSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + switchStatus);
                if (switchStatus == null) {
                    return;
                }
                if (switchStatus.equalsIgnoreCase("pending")) {
                    Toast.makeText(TaskStudentAttendanceActivity.this, "Please start your trip", Toast.LENGTH_SHORT).show();
                } else {
                    sendTripStatus(lat, lng, switchStatus);
                }
            }
        });
    }

    private void checkStoragePermission() {
        if (MarshMallowPermission.checkMashMallowPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_REQUEST_CODE)) {
            Log.d(TAG, "checkStoragePermission: open camera proper working");
            captureImageFormCamera();
        }
    }

    private void captureImageFormCamera() {
        Log.d(TAG, "captureImageFormCamera: capture image working");
        if (!DeviceUtils.isDeviceSupportCamera(this)) {
            Log.d(TAG, "captureImageFormCamera: not support");
            toggleOfflineOnlineSwitch();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = FileUtils.createImageFile(this);
        cameraFileURI = FileProvider.getUriForFile(this, "com.in.inventics.nutrydriver.filesAuthority", photoFile);
        Log.d(TAG, "captureImageFormCamera: " + cameraFileURI.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileURI);
        imagePath = photoFile.getPath();
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, cameraFileURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            Log.d(TAG, "captureImageFormCamera: resolve activity");
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            ToastUtils.longToast("No app to capture image.");
            toggleOfflineOnlineSwitch();
        }

    }

    /**
     * on trip cancel listener
     * update switch toggle
     */
    @Override
    public void onTripCancelled() {
        resetImageParams();
        toggleOfflineOnlineSwitch();
    }

    private void toggleOfflineOnlineSwitch() {
        // Flips the switch back without sending anything, since only a click, not setChecked,
        // reaches the click handler.
        onlineOfflineSwitch.setChecked(!onlineOfflineSwitch.isChecked());
    }

    private void resetImageParams() {
        // Clears the path and URI of a captured photo so that a later check sees no image.
        imagePath = "";
        cameraFileURI = null;
    }

    /**
     * sends the given trip status to the server
     */
    private void sendTripStatus(double lat, double lng, String status) {
        Log.d(TAG, "sendTripStatus: " + status);
        // The reply comes back under TASK_STATUS_PAUSE whichever status is sent, and onResponse
        // updates the switch from it.
        DriverService.taskStatus(this, taskId, status, this, TASK_STATUS_PAUSE);

    }

    @Override
    public void onTripSuccess() {
        resetImageParams();
    }


    /**
     * on resume it checks api client
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Builds the client only when none exists. For a client that exists but is not connected,
        // initGoogleAPIClient rebuilds only the location request.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Logger.DebugLog(TAG, "onResume mGoogleApiClient is NOT null");
            initGoogleAPIClient();
        }
        // Listens to user_prefs only while the screen is in front, paired with the unregister in
        // onPause, so the stop label follows next_stop changes made elsewhere.
        DriverApplication.getInstance().getSharedPreferences("user_prefs", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        // The scanner's camera, released by onPause, starts again.
        if (camPaused) {
            camPaused = false;
            scannerView.startCamera();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        DriverApplication.getInstance().getSharedPreferences("user_prefs", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        // The camera is released while the screen is away; onResume starts it again if the
        // scanner was running.
        if (scannerView != null) {
            scannerView.stopCamera();
            // Copies camStatus so that only a scanner that was running is restarted by onResume.
            camPaused = camStatus;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client connection made in initGoogleAPIClient.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                Log.d(TAG, "onActivityResult: CAMERA_REQUEST_CODE");
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: RESULT_OK  cameraFileURI==" + cameraFileURI.toString());
                    Log.d(TAG, "onActivityResult: RESULT_OK imagePath====" + imagePath);
                    if (!TextUtils.isEmpty(imagePath) && cameraFileURI != null) {
                        sendTripStatus(lat, lng, switchStatus);
                    } else {
                        ToastUtils.longToast("Oops!! Some error occurred. Please try again.");
                        toggleOfflineOnlineSwitch();
                    }
                } else {
                    ToastUtils.longToast("Failed to capture image.");
                    toggleOfflineOnlineSwitch();
                }
                break;
            default:
                // Results this activity does not handle, including the location settings
                // resolution under REQUEST_CHECK_SETTINGS, are passed to every fragment of the
                // support manager.
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }


    /**
     * check location permission
     * if permission yes call to trigger play service
     */
    private void checkLocationPermission() {
        // When both location permissions are already held, it goes on to the Play services check.
        // Otherwise the prompt's answer arrives in onRequestPermissionsResult under
        // LOCATION_PERMISSION_CODE.
        if (MarshMallowPermission.checkMashMallowPermissions(this, new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE)) {
            Logger.DebugLog(TAG, "checkLocationPermission Granted");
            triggerPlayServiceCheck();
        }
    }


    private void triggerPlayServiceCheck() {
        if (GoogleServiceUtils.checkPlayServices(this, 1001)) {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            // Success leads on to the location settings check. An outdated Play services install
            // gets a dialog whose OK opens the store listing and whose Cancel does nothing. Any
            // other status shows nothing.
            int status = api.isGooglePlayServicesAvailable(this);
            if (status == ConnectionResult.SUCCESS) {
                showSettingDialog();
            } else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                DialogHelperClass.showMessageOKCancel(this, "Please Update Your Google Play Service to Continue", "Update Play Service", "Cancel", (dialogInterface, i) -> {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
                    startActivity(browserIntent);
                }, (dialogInterface, i) -> {

                });
            }
        }
    }

    /**
     * show google play service setting dialog
     */
    private void showSettingDialog() {
        // Needs both mGoogleApiClient and mLocationRequest set, which initGoogleAPIClient
        // provides. setAlwaysShow asks for the dialog to be shown without a "never" choice.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The check answers asynchronously. Satisfied settings need nothing, and
        // RESOLUTION_REQUIRED opens the system dialog.
        result.setResultCallback(locationSettingsResult -> {
            final Status status = locationSettingsResult.getStatus();
            final LocationSettingsStates state = locationSettingsResult.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                    try {
                        status.startResolutionForResult(TaskStudentAttendanceActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        });
    }


    /**
     * initialize google api client
     */
    private void initGoogleAPIClient() {
        // The client is built once with the location API, and connect only starts an asynchronous
        // connection. A freshly built client is never already connected, so connect runs each time
        // one is built.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        }
        // Runs on every call, even when the client already existed, so mLocationRequest is never
        // null after this method.
        createLocationRequest();
    }


    /**
     * fetches the last known location and starts or ends the task,
     * asking for location permission first if needed
     */
    private void fetchLastKnownLocation() {
        // Without fine location permission this only starts the permission flow and sends nothing.
        // After a grant, the driver has to swipe again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            checkLocationPermission();
        } else {
            // A client still connecting has no fix to give, the same as no last fix.
            Location mLastKnownLocation = mGoogleApiClient.isConnected()
                    ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
            // With no fix, lat and lng keep their previous values, either from an earlier fix or
            // the intent defaults, and the request still goes out after the toast.
            if (mLastKnownLocation != null) {
                lat = mLastKnownLocation.getLatitude();
                lng = mLastKnownLocation.getLongitude();
            } else {
                ToastUtils.longToast("Failed to fetch location. Please try again.");
            }
            // Only pending or delay starts the task and only started ends it.
            if (!TextUtils.isEmpty(bookingStatus)) {
                // Set before sending. For pause or any other status no request is sent, so no
                // callback clears it.
                isStatusUpdating = true;
                if (bookingStatus.equalsIgnoreCase("pending") || bookingStatus.equalsIgnoreCase("delay")) {
                    DriverService.startTask(this, taskId, lat, lng, this, START_TRIP_REQUEST_CODE);
                } else if (bookingStatus.equalsIgnoreCase("started")) {
                    DriverService.endTask(this, taskId, lat, lng, this, END_TRIP_REQUEST_CODE);
                }
            }
        }
    }


    /**
     * handles the location permission result,
     * shows a dialog if any permission is denied;
     * a granted camera opens the scanner as the scan button does
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PERMISSION_CODE) {
            if (grantResults.length > 0) {
                // Counts granted entries and calls onPermissionGranted only when every entry is
                // granted. For example, [GRANTED, DENIED] counts 1, shows the dialog at the second
                // entry and stops.
                int counter = 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        DialogHelperClass.showMessageOKCancel(TaskStudentAttendanceActivity.this,
                                getResources().getString(R.string.all_permission_required),
                                getResources().getString((android.R.string.ok)),
                                getResources().getString((android.R.string.cancel)), (dialogInterface, i) -> {
                                }, (dialogInterface, i) -> ToastUtils.longToast("You can't use app without this permission."));
                        break;
                    } else {
                        counter += 1;
                        if (counter == permissions.length) {
                            onPermissionGranted();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA && checkPermission()) {
            implementClickEvent(imgScan);
        }
    }


    /**
     * if permission is granted
     * then triggers to check googleAPIclient
     */
    public void onPermissionGranted() {
        // Both branches end in the settings check. The null branch first builds the client and
        // location request that the check needs.
        if (mGoogleApiClient == null) {
            Logger.DebugLog(TAG, "onPermissionGranted : mGoogleApiClient is null");
            initGoogleAPIClient();
            showSettingDialog();
        } else {
            Logger.DebugLog(TAG, "onPermissionGranted : mGoogleApiClient is not null");
            showSettingDialog();
        }
    }

    /**
     * updates the current stop label when the next stop preference changes
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only next_stop changes matter. An empty value is ignored, so clearing next_stop at trip
        // end keeps the current label.
        if (!TextUtils.isEmpty(key)) {
            Logger.DebugLog(TAG, "Preference changed : " + key);
            if (key.equals("next_stop")) {
                String nextStop = sharedPreferences.getString(key, "");
                Logger.DebugLog(TAG, "Preference changed Stop : " + nextStop);
                if (!TextUtils.isEmpty(nextStop)) {
                    // The pickup is matched first, then the drop, both ignoring case. For example,
                    // a next_stop of "School Gate" against a pickup of "school gate" shows "Pickup
                    // Stop : school gate".
                    if (!TextUtils.isEmpty(pickupLocation) && nextStop.equalsIgnoreCase(pickupLocation)) {
                        currentStopLabel.setText("Pickup Stop : " + pickupLocation);
                    } else if (!TextUtils.isEmpty(dropLocation) && nextStop.equalsIgnoreCase(dropLocation)) {
                        currentStopLabel.setText("Last Stop : " + dropLocation);
                    } else {
                        currentStopLabel.setText("Next Stop : " + nextStop);
                    }
                }
            }
        }
    }
}
