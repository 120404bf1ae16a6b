/*
 * Shows the driver's attendance for a month picked from a spinner. When the view is created, the
 * spinner is filled from a string array and set to the current month. Each selection asks
 * DriverService for that month's list, with this fragment as the callback. The callbacks check the
 * request code: a non-empty list gets a fresh adapter, and every other outcome shows a message
 * label in place of the list. The progress bar shown when a request starts is hidden again in
 * every callback.
 */
package com.in.inventics.nutrydriver.main;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.adapters.AttendanceAdapter;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.rest.response.AttendanceResponse;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.DateUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AttendanceFragment extends BaseFragment implements RetroAPICallback {

    @BindView(R.id.attendance_list_view)
    ListView listView;

    @BindView(R.id.attendance_months_spinner)
    Spinner monthSpinner;

    @BindView(R.id.empty_list_label)
    TextView emptyListLabel;

    @BindArray(R.array.months_array)
    String[] monthsArray;

    private AttendanceAdapter attendanceAdapter;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Sent with the attendance request and checked in onResponse and onFailure, so only that call
     * changes the list; onNoNetwork does not check it.
     */
    private static final int ATTENDANCE_LIST_REQUEST_CODE = 1;
    @BindString(R.string.no_internet_connection) String noInternetMessage;

    /**
     * The arguments bundle is left empty; the fragment needs no parameters.
     */
    public static AttendanceFragment newInstance() {
        Bundle args = new Bundle();
        AttendanceFragment fragment = new AttendanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_attendance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateMonthlySpinner();
    }

    private void populateMonthlySpinner() {
        // SRC_ATOP tints the spinner's background drawable black while keeping its shape.
        monthSpinner.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getContext(), R.layout.weekly_spinner_custom_row, monthsArray);
        monthSpinner.setAdapter(monthAdapter);

        // Preselects the current month's position before the selection listener is attached.
        monthSpinner.setSelection(getCurrentMonthIndex());

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions start at 0 but the request takes position plus one, so
                // position 0 is sent as 1 and position 11 as 12.
                int monthId = i + 1;
                fetchAttendanceList(monthId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Formats the current time with the "MMMM" pattern, which gives the full month name, and
     * returns the first array position matching it case-insensitively. It returns 0 when the
     * formatted string is empty or no entry matches, for example if the array text differs from
     * the formatted name.
     */
    private int getCurrentMonthIndex() {
        String currentMonth = DateUtils.getDateAndTime(System.currentTimeMillis(), "MMMM");

        if (TextUtils.isEmpty(currentMonth)) return 0;
        else {
            for (int i = 0; i < monthsArray.length; i++)
                if (monthsArray[i].equalsIgnoreCase(currentMonth))
                    return i;
        }

        return 0;
    }


    private void fetchAttendanceList(int monthId) {
        // Hides any message left by an earlier failure while the new month loads; the old list
        // stays as it is until a response arrives.
        emptyListLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        DriverService.fetchAttendanceList(getContext(), monthId, this, ATTENDANCE_LIST_REQUEST_CODE);
    }

    private void populateAdapter(List<AttendanceResponse> attendanceResponseList) {
        // A new adapter is built for every successful response instead of updating the old one.
        attendanceAdapter = new AttendanceAdapter(getContext(), attendanceResponseList);
        listView.setAdapter(attendanceAdapter);
        // The message is ignored when isEmptyList is false, so an empty string is passed.
        showHideView(false, "");
    }

    /**
     * When isEmptyList is true, shows the message and hides the list; otherwise shows the list and
     * hides the label.
     */
    private void showHideView(boolean isEmptyList, String message) {
        if (isEmptyList) {
            emptyListLabel.setText(message);
            emptyListLabel.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyListLabel.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        if (requestCode == ATTENDANCE_LIST_REQUEST_CODE) {
            if (response.isSuccessful()) {
                BaseResponse baseResponse = (BaseResponse) response.body();

                if (baseResponse != null) {
                    // Only a "success" status, in any case, can show data; for any other status,
                    // or a success with an empty or missing list, the server's status message is
                    // shown instead.
                    if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                        if (baseResponse.getAttendanceResponseList() != null &&
                                baseResponse.getAttendanceResponseList().size() > 0)
                            populateAdapter(baseResponse.getAttendanceResponseList());
                        else showHideView(true, baseResponse.getStatusMessage());
                    } else showHideView(true, baseResponse.getStatusMessage());
                } else showHideView(true, "Oops!! Server error occurred. Please try again.");
            } else showHideView(true, "Oops!! Server error occurred. Please try again.");
        }

        // The progress bar is hidden after every response, whatever the request code, and is
        // skipped if the field is null.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        if (requestCode == ATTENDANCE_LIST_REQUEST_CODE)
            showHideView(true, "Oops!! Server error occurred. Please try again.");
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Does not check the request code, so any request made without a network shows the no-internet
     * message.
     */
    @Override
    public void onNoNetwork(int requestCode) {
        showHideView(true, noInternetMessage);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
