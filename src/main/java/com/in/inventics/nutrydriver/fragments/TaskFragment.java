/*
 * Lists tasks for one mode, pickup or drop, chosen by the isPickup argument, and opens a task when
 * its row is tapped. Loading goes through updateUI, which fetches from DriverService only when the
 * "online_mode" preference is set and otherwise shows an offline message. It is called on view
 * creation, on every resume, on swipe-to-refresh, on each spinner selection and after the detail
 * screen returns OK. Replies arrive through the RetroAPICallback methods under request code 1 and
 * either refill taskResponseList and rebuild the adapter or show a message in the empty label.
 */
package com.in.inventics.nutrydriver.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnItemClick;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.TaskAdapter;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_base.DriverApplication;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.main.TaskDetailsActivity;
import com.in.inventics.nutrydriver.main.TaskStudentAttendanceActivity;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.TaskResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TaskFragment extends BaseFragment implements RetroAPICallback {

    private static final String TAG = TaskFragment.class.getSimpleName();
    /**
     * The four arrays are filled from resources by the binding; only statusArray is read in this
     * class, for the spinner entries and sortStatus.
     */
    @BindArray(R.array.task_date_array)
    String[] dateArray;
    @BindArray(R.array.task_status_array)
    String[] statusArray;
    @BindArray(R.array.task_filter_array)
    String[] filterArray;
    @BindArray(R.array.task_sort_array)
    String[] sortArray;

    @BindView(R.id.task_list_view)
    ListView taskListView;

    @BindView(R.id.progress_bar)
    ProgressBar taskProgressBar;

    @BindView(R.id.empty_list_label)
    TextView emptyListLabel;

    @BindView(R.id.task_sort_status_spinner)
    AppCompatSpinner sortStatusSpinner;
    @BindView(R.id.swip_refresh)
    SwipeRefreshLayout swip_refresh;

    /**
     * Chooses the screen a tapped row opens: task details for pickup, the attendance list for
     * drop.
     */
    private boolean isPickup;

    /**
     * A single list instance is cleared and refilled rather than replaced, so the adapter built on
     * it and onItemClick index the same entries.
     */
    private List<TaskResponse> taskResponseList = new ArrayList<>();

    private static final int GET_TASK_REQUEST_CODE = 1;
    private static final int TASK_DETAIL_REQUEST_CODE = 2;
    /**
     * Distinct from the other two codes so onActivityResult can tell which screen returned.
     */
    private static final int ATTENDANCE_REQUEST_CODE = 33;

    private static final String ARG_IS_PICKUP = "is_pickup";

    /**
     * sortStatus stays null until the spinner reports a selection and is sent as the task filter
     * on each fetch.
     */
    private String sortStatus, sortDate;
    private boolean isDataFetchedOnce;
    /**
     * Taken from the arguments and only forwarded as extras when a drop task is opened.
     */
    private double lat, lng;

    private static final String LAT = "lat";
    private static final String LNG = "lng";

    @BindString(R.string.no_internet_connection)
    String noInternetConnectionString;

    /**
     * Packs the mode and coordinates into the arguments so they are read back in onCreate.
     */
    public static TaskFragment newInstance(boolean isPickup, double lat, double lng) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_PICKUP, isPickup);
        args.putDouble(LAT, lat);
        args.putDouble(LNG, lng);
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.task_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isPickup stays false and lat and lng stay 0.0.
        if (getArguments() != null) {
            isPickup = getArguments().getBoolean(ARG_IS_PICKUP, false);
            lat = getArguments().getDouble(LAT);
            lng = getArguments().getDouble(LNG);
            Log.d(TAG, "onViewCreated: ==== " + lat + "  " + lng);

            Log.d(TAG, "onViewCreated: " + isPickup);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe listener is set before the first load; the spinner set up last can start
        // another load through its selection callback.
        refresh();
        updateUI();
        setUpStatusSpinner();
    }

    public void updateUI() {
        // The flag is read on every call, so switching modes takes effect on the next resume,
        // refresh or spinner change.
        if (DriverApplication.getPreferenceManager().getBooleanValue("online_mode")) {
            fetchTasks();
        } else {
            taskProgressBar.setVisibility(View.GONE);
            showHideView(true, "You are in offline mode.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    private void fetchTasks() {
        // Shown before the call; each of the three callbacks hides it again.
        taskProgressBar.setVisibility(View.VISIBLE);
        DriverService.getTasks(getContext(), sortStatus, this, GET_TASK_REQUEST_CODE);
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        if (requestCode == GET_TASK_REQUEST_CODE) {
            if (response.isSuccessful()) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null) {
                    // The session check runs before the case-insensitive status comparison.
                    if (RestUtils.isUserSessionActive(getContext(), baseResponse) && baseResponse.getStatus().equalsIgnoreCase("success")) {
                        // An empty result shows the message and leaves the previous entries in
                        // taskResponseList, while the list view itself is hidden.
                        if (baseResponse.getTaskResponseList() != null && baseResponse.getTaskResponseList().size() > 0) {
                            taskResponseList.clear();
                            taskResponseList.addAll(baseResponse.getTaskResponseList());
                            populateListView();
                        } else {
                            showHideView(true, "There are no tasks found matching your criteria.");
                        }
                    } else {
                        // The server's own status message is shown as the empty-list text.
                        showHideView(true, baseResponse.getStatusMessage());
                    }
                } else {
                    showHideView(true, "Failed to fetch Tasks. Please try again.");
                }
            } else {
                showHideView(true, "Failed to fetch Tasks. Please try again.");
            }
        }

        // Runs for every request code and is wrapped so an exception here is only printed.
        try {
            taskProgressBar.setVisibility(View.GONE);
        } catch (Exception x) {
            x.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        if (requestCode == GET_TASK_REQUEST_CODE) {
            t.printStackTrace();
            Logger.ErrorLog(TAG, "FAILED TO FETCH TASK : " + t.getLocalizedMessage());
            showHideView(true, "Failed to fetch Tasks. Please try again.");
        }
        taskProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNoNetwork(int requestCode) {
        if (requestCode == GET_TASK_REQUEST_CODE) {
            showHideView(true, noInternetConnectionString);
        }
        taskProgressBar.setVisibility(View.GONE);
    }

    @OnItemClick(R.id.task_list_view)
    void onItemClick(int position) {
        // The position comes from a row of the adapter built on taskResponseList, so it indexes
        // that list directly.
        if (taskResponseList != null && taskResponseList.size() > 0) {
            TaskResponse taskResponse = taskResponseList.get(position);
            // Pickup opens the detail screen with the booking id and request code 2; drop builds
            // the attendance intent below.
            if (isPickup) {
                TaskDetailsActivity.openTaskDetailActivity(getContext(), taskResponse.getBookingId(), isPickup, TASK_DETAIL_REQUEST_CODE);
            } else {
                // A drop task opens its package list with the extras TaskStudentAttendanceActivity reads.
                Intent intent = new Intent(getContext(), TaskStudentAttendanceActivity.class);
                // The numeric id is passed as a String.
                intent.putExtra("taskId", String.valueOf(taskResponse.getId()));
                intent.putExtra("bookingStatus", taskResponse.getBookingStatus());
                intent.putExtra("pickupLocation", taskResponse.getPickuplocation());
                intent.putExtra("dropLocation", taskResponse.getDroplocation());
                intent.putExtra("start_time", taskResponse.getStartTime());
                intent.putExtra(LAT, lat);
                intent.putExtra(LNG, lng);
                // Started through the host activity with request code 33.
                getActivity().startActivityForResult(intent, ATTENDANCE_REQUEST_CODE);
            }
        } else {
            ToastUtils.shortToast("Oops!! Unknown error occurred. Please try again.");
        }
    }

    /**
     * Times are parsed as "HH:mm". Returns true when time lies strictly between lwrLimit and
     * uprLimit, where an uprLimit before lwrLimit means the interval runs past midnight. For
     * example ("09:00","17:00","12:00") gives true, ("09:00","17:00","18:00") gives false,
     * ("22:00","02:00","01:00") gives true, ("22:00","02:00","12:00") gives false, and equal lower
     * limit and time gives false. Unparseable input gives false.
     */
    public boolean isTimeWithinInterval(String lwrLimit, String uprLimit, String time) {

        Log.d(TAG, "isTimeWithinInterval: " + lwrLimit + " " + uprLimit + "  " + time);

        // The pattern has no date part, so all three values fall on the same day and compare by
        // time of day only.
        String pattern = "HH:mm";

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        // parse the three times with the same pattern
        try {
            Date lowerLimitDate = sdf.parse(lwrLimit);
            Date upperLimitDate = sdf.parse(uprLimit);
            Date timeDate = sdf.parse(time);

            Logger.DebugLog("all_time", "Current Time : " + lowerLimitDate.toString() + "\n new Time : " + upperLimitDate.toString() + "\n  start Time : " + timeDate.toString());

            // Covers times after the lower limit: inside a normal interval, or anywhere after it
            // when the interval wraps. For ("22:00","02:00","23:00"), 22:00 is before 23:00 and
            // 02:00 is before 22:00, so this returns true.
            if (lowerLimitDate.before(timeDate) && (timeDate.before(upperLimitDate) || upperLimitDate.before(lowerLimitDate))) {
                Logger.DebugLog("if_condition", "true");
                return true;
            } else {
                // Covers the part of a wrapped interval after midnight, where the time is before
                // both limits but still before the upper one.
                if (upperLimitDate.before(lowerLimitDate) && timeDate.before(upperLimitDate))
                    return true;
                else {
                    Logger.DebugLog("else_condition", "false");
                    return false;
                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when one of the three strings fails to parse.
        return false;
    }


    private void refresh() {
        swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is cleared at once; loading is then shown by the progress
                // bar that fetchTasks displays.
                swip_refresh.setRefreshing(false);
                updateUI();
            }
        });
    }

    private void populateListView() {
        // Builds a new TaskAdapter on each call, replacing the earlier one.
        if (taskResponseList != null && taskResponseList.size() > 0) {
            showHideView(false, "");
            TaskAdapter adapter = new TaskAdapter(getContext(), taskResponseList);
            taskListView.setAdapter(adapter);
        } else {
            showHideView(true, "There are no tasks found matching your criteria.");
        }
    }

    /**
     * true shows the message and hides the list; false hides the label and ignores the message.
     * Exceptions, such as views already unbound, are swallowed.
     */
    private void showHideView(boolean isEmpty, String message) {
        try {
            if (isEmpty) {
                emptyListLabel.setText(message);
                emptyListLabel.setVisibility(View.VISIBLE);
                taskListView.setVisibility(View.GONE);
            } else {
                emptyListLabel.setVisibility(View.GONE);
                taskListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception x) {}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TASK_DETAIL_REQUEST_CODE :
                if (resultCode == Activity.RESULT_OK) {
                    updateUI();
                }
                break;

            // Calls fetchTasks directly, so the list reloads after attendance even when
            // online_mode is off.
            case ATTENDANCE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    fetchTasks();
                }
                break;
        }
    }


    private void setUpStatusSpinner() {
        // Tints the spinner's background drawable with the gunmetal colour.
        sortStatusSpinner.getBackground().setColorFilter(getContext().getResources().getColor(R.color.gunmetal), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_custom_label_layout, statusArray);
        sortStatusSpinner.setAdapter(arrayAdapter);
        sortStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // statusArray also backs the adapter, so the selected position maps to the same
                // entry the user saw.
                sortStatus = statusArray[position];
                isDataFetchedOnce = true;
                updateUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
}
