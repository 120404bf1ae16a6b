/*
 * Shows the driver's maintenance status entries and lets the driver add a new one. When the view
 * is created, the add button is wired, the list is set up, a progress dialog is shown and the list
 * request is posted after a delay. The add button opens a dialog with a status spinner and a note
 * field; a valid entry is sent with one request code and the list with another. Replies from both
 * come back through the RetroAPICallback methods, which use the code to pick the branch. The
 * spinnerStatus and alertDialog fields are shared between the open dialog and those callbacks, and
 * a successful add triggers a fresh list request.
 */
package com.in.inventics.nutrydriver.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_base.BaseFragment;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.dialogs.ProgressDialogFragment;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.response.MaintenanceResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.ToastUtils;
import com.in.inventics.nutrydriver.view_holders.MaintenanceRecyclerViewAdapter;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainteneneceFragment extends BaseFragment implements RetroAPICallback {

    @BindView(R.id.bt_plus)
    FloatingActionButton bt_plus;

    /**
     * Rebuilt on every non-empty list reply rather than updated in place.
     */
    MaintenanceRecyclerViewAdapter adapter;

    /**
     * Request codes passed to DriverService and handed back to onResponse, onFailure and
     * onNoNetwork to tell the add reply from the list reply.
     */
    private static final int MAINTENANCE_STATUS = 1;
    private static final int MAINTENANCE_LIST = 2;
    @BindView(R.id.maintenance_status_ist_recycler_view)
    RecyclerView recyclerView;
    /**
     * Always points to the most recently built dialog; both callAddMaintenence and the add
     * request's success branch dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Recreated with the same four items each time the dialog opens.
     */
    private List<String> maintenanceStatusList = new ArrayList<>();


    /**
     * "1" means no status picked yet, and the add button refuses to submit while it holds this
     * value. Each new dialog starts from it.
     */
    private String spinnerStatus="1";
    /**
     * Set in onViewCreated and stays null before that; callAddMaintenence passes it to
     * DriverService.
     */
    private Context mContext;
    Unbinder unbinder;


    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_maintenance_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(view);
        mContext = this.getActivity();

        addMaintenance();

        setUpRecyclerView();
        // The progress dialog shown here is dismissed by the list's reply, failure or no network.
        // The list request itself is posted 2000 ms later.
        ProgressDialogFragment.showProgress(getFragmentManager());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                maintenance_list();
            }
        }, 2000);
    }

    /**
     * Only attaches the click listener; each tap builds a new dialog through addFormMaintenance.
     */
    void addMaintenance() {
        bt_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFormMaintenance();
            }
        });
    }


    private void addFormMaintenance() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.add_maintenance_form, null);

        // These views are looked up in the inflated dialog layout, not the fragment's own view.
        MaterialSpinner spinner = view.findViewById(R.id.spinner);
        Button btAdd = view.findViewById(R.id.btAdd);
        EditText edNote = view.findViewById(R.id.edNote);

        // "Status" at index 0 is a placeholder: the dialog starts with nothing picked. Picking
        // "Status" leaves spinnerStatus unchanged, so reselecting it after a real choice in this
        // dialog keeps that choice.
        spinnerStatus = "1";
        maintenanceStatusList = new ArrayList<>();
        maintenanceStatusList.add("Status");
        maintenanceStatusList.add("Good");
        maintenanceStatusList.add("Poor");
        maintenanceStatusList.add("Average");

        spinner.setItems(maintenanceStatusList);

        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, String item) {
                if (!item.equalsIgnoreCase("Status")) {
                    spinnerStatus = item;
                }
            }

        });

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a note made only of spaces counts as empty and shows the field
                // error.
                String note = edNote.getText().toString().trim();
                // The note is checked before the status, and both must pass. For example, note
                // "brake noise" with status still "1" only shows the toast and sends nothing.
                if (note.isEmpty()) {
                    edNote.setError("Empty");
                } else if (spinnerStatus.equals("1")) {
                    ToastUtils.longToast("Select Status First");
                } else {
                    callAddMaintenence(note);
                }


            }
        });

        builder.setView(view);

        alertDialog = builder.create();
        // Cancelling with back leaves spinnerStatus at whatever was picked, until the next dialog
        // resets it to "1".
        alertDialog.setCancelable(true);

        alertDialog.show();
    }


    /**
     * Sends the picked item's text as the status, for example "Poor", together with the trimmed
     * note.
     */
    private void callAddMaintenence(String note) {
        DriverService.addMaintenance_status(mContext,
                spinnerStatus,
                note,
                MainteneneceFragment.this, MAINTENANCE_STATUS);
        // The dialog closes before any reply arrives; the success branch dismisses it again, which
        // does nothing on a dialog that is already dismissed.
        alertDialog.dismiss();

    }

    /**
     * Its reply is handled in the MAINTENANCE_LIST branch, and that branch dismisses the progress
     * dialog.
     */
    private void maintenance_list() {
        DriverService.maintenance_list(getActivity(),
                MainteneneceFragment.this, MAINTENANCE_LIST);
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        switch (requestCode) {
            case MAINTENANCE_STATUS:
                // Dismissing at the top of the branch clears the progress dialog on every outcome;
                // the later dismiss calls repeat it.
                ProgressDialogFragment.dismissProgress(getFragmentManager());
                if(response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getStatus().equalsIgnoreCase("success")) {
                            ToastUtils.longToast(baseResponse.getStatusMessage());
                            alertDialog.dismiss();
                            // Re-fetches the list so the new entry shows; no progress dialog is
                            // shown for this request.
                            maintenance_list();
                        } else {
                            ToastUtils.longToast(baseResponse.getStatusMessage());
                        }
                    } else {
                        ProgressDialogFragment.dismissProgress(getFragmentManager());
                        ToastUtils.longToast("Oops!! Server error occurred. Please try again.");
                    }
                }else {
                    ProgressDialogFragment.dismissProgress(getFragmentManager());
                    ToastUtils.longToast("Oops!! Server error occurred. Please try again.");
                }
                break;


            case MAINTENANCE_LIST:
                ProgressDialogFragment.dismissProgress(getFragmentManager());
                if(response.isSuccessful()) {
                    BaseResponse baseResponse = (BaseResponse) response.body();

                    if (baseResponse != null) {
                        // Only a non-empty list replaces the adapter; an empty or missing list
                        // leaves the rows already shown and adds a toast.
                        if (baseResponse.getMaintenanceResponses() != null && baseResponse.getMaintenanceResponses().size() > 0) {
                            populateMaintenanceRecyclerView(baseResponse.getMaintenanceResponses());

                        } else {
                            ToastUtils.longToast("Empty  list : " + baseResponse.getStatusMessage());
                        }
                    } else {
                        ToastUtils.longToast("Failed to fetch  body is null");
                    }
                }else {
                    ToastUtils.longToast("Failed to fetch  response is not successful");
                }
                break;
        }
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        // Only the list failure clears the progress dialog; the add request's failure just shows a
        // toast.
        if (requestCode == MAINTENANCE_LIST) {
            ProgressDialogFragment.dismissProgress(getFragmentManager());
            ToastUtils.longToast("dbhgf" + t);
        } else if (requestCode == MAINTENANCE_STATUS) {
            // The dialog has closed already, so the driver learns here that nothing was added.
            ToastUtils.longToast("Oops!! Server error occurred. Please try again.");
        }

    }

    @Override
    public void onNoNetwork(int requestCode) {
        // Only the list request handles a missing network here; an add attempted offline gets no
        // message from this method.
        if (requestCode == MAINTENANCE_LIST) {
            ProgressDialogFragment.dismissProgress(getFragmentManager());
            ToastUtils.longToast("2()");
        }
    }

    private void setUpRecyclerView() {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * A new adapter replaces the old one on each call; if construction throws, the trace is
     * printed and the previous adapter stays attached.
     */
    private void populateMaintenanceRecyclerView(List<MaintenanceResponse> maintenanceResponses) {

        try {
            adapter = new MaintenanceRecyclerViewAdapter(getActivity(), maintenanceResponses);
            recyclerView.setAdapter(adapter);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Returns a new fragment with no arguments set.
     */
    public static MainteneneceFragment getInstance() {
        return new MainteneneceFragment();
    }
}
