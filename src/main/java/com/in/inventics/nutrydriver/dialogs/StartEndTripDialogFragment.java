/*
 * Carries the photo path, the online flag and the location through newInstance's argument Bundle,
 * which onCreate reads back into fields. onViewCreated binds the views and picks the start-day or
 * end-day texts from the flag. On submit the reading is checked, the photo file is read and
 * Base64-encoded, and DriverService is called with this fragment as its callback. Every reply,
 * failure or missing network ends in onTripSuccess or onTripCancelled, which tell the listener and
 * then dismiss.
 */
package com.in.inventics.nutrydriver.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_interfaces.RetroAPICallback;
import com.in.inventics.nutrydriver.rest.RestUtils;
import com.in.inventics.nutrydriver.rest.response.BaseResponse;
import com.in.inventics.nutrydriver.rest.service.DriverService;
import com.in.inventics.nutrydriver.utils.Logger;
import com.in.inventics.nutrydriver.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Start or end of the driver's day: shows the meter photo just taken, takes the meter reading and
 * sends both, with the location, as going online or offline. The host learns the outcome through
 * OnTripListener: success accepts the mode change, a cancel or a failure is reported as cancelled
 * so the host can turn its switch back. An empty reading keeps the dialog open with its error.
 */
public class StartEndTripDialogFragment extends DialogFragment implements RetroAPICallback {

    /**
     * Log tag. It is the same string as the fragment tag used in showStartEndTripDialogFragment,
     * since both come from getSimpleName.
     */
    private static final String TAG = StartEndTripDialogFragment.class.getSimpleName();

    @BindView(R.id.trip_dialog_label)
    TextView dialogTitle;
    @BindView(R.id.trip_meter_reading_input)
    EditText enterMeterReading;
    @BindView(R.id.trip_meter_reading_image_view)
    ImageView meterReadingImageView;
    @BindView(R.id.trip_dialog_start_trip_meter_reading_label)
    TextView startMeterReadingLabel;
    @BindView(R.id.instructions)
    TextView instructions;

    /**
     * Bundle keys written by newInstance and read back in onCreate. The arguments survive the
     * fragment being recreated, and the fields below are filled again from them.
     */
    private static final String ARG_IMAGE_PATH = "image_path";
    private static final String ARG_IS_ONLINE = "is_online";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    /**
     * Passed to DriverService and handed back to the callbacks. The callbacks here treat both
     * codes the same way.
     */
    private static final int GO_ONLINE_REQUEST_CODE = 1;
    private static final int GO_OFFLINE_REQUEST_CODE = 2;

    /**
     * Set in onAttach. It builds the dialog, is passed to DriverService and is cast to
     * AppCompatActivity in onResponse, so the host must be an AppCompatActivity.
     */
    private Context context;
    private Unbinder unbinder;
    private OnTripListener onTripListener;

    private String imagePath;
    private boolean isOnline;
    private double lat;
    private double lng;

    public interface OnTripListener {
        void onTripSuccess();

        void onTripCancelled();
    }

    // Empty constructor required for DialogFragment
    public StartEndTripDialogFragment() {
    }

    /**
     * @param imagePath path of the meter photo
     * @param isOnline  true to go online (start of day), false to go offline (end of day)
     */
    public static StartEndTripDialogFragment newInstance(String imagePath, boolean isOnline, double lat, double lng) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imagePath);
        args.putBoolean(ARG_IS_ONLINE, isOnline);
        args.putDouble(LAT, lat);
        args.putDouble(LNG, lng);
        StartEndTripDialogFragment fragment = new StartEndTripDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host that does not implement OnTripListener leaves the listener null, and outcomes
            // then only dismiss the dialog without telling anyone.
            onTripListener = (OnTripListener) context;
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null path, offline, and 0,0 as the
        // location.
        if (getArguments() != null) {
            imagePath = getArguments().getString(ARG_IMAGE_PATH);
            isOnline = getArguments().getBoolean(ARG_IS_ONLINE);
            lat = getArguments().getDouble(LAT);
            lng = getArguments().getDouble(LNG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_end_trip_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        if (isOnline) {
            dialogTitle.setText(R.string.trip_dialog_start_day_title);
            startMeterReadingLabel.setText(R.string.trip_dialog_start_meter_reading_label);
        } else {
            dialogTitle.setText(R.string.trip_dialog_end_day_title);
            startMeterReadingLabel.setText(R.string.trip_dialog_end_meter_reading_label);
        }
        instructions.setText(R.string.trip_dialog_instructions);

        // With no path nothing is loaded and the image view stays empty.
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(this).load(new File(imagePath)).into(meterReadingImageView);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the context saved in onAttach, which runs before onCreateDialog.
        Dialog dialog = new Dialog(context);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only the submit or cancel buttons close the dialog, so the host always learns the
            // outcome.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    @OnClick({R.id.trip_dialog_submit_button, R.id.trip_dialog_cancel_button})
    void implementClickEvent(View view) {
        switch (view.getId()) {
            case R.id.trip_dialog_submit_button:
                doValidation();
                break;
            case R.id.trip_dialog_cancel_button:
                onTripCancelled();
                break;
        }
    }

    private void doValidation() {
        // Trimmed, so a reading of only spaces counts as empty and keeps the dialog open with the
        // field's error.
        String meterReading = enterMeterReading.getText().toString().trim();

        if (TextUtils.isEmpty(meterReading)) {
            enterMeterReading.setError(getString(R.string.trip_dialog_enter_meter_reading));
            ToastUtils.shortToast(getString(R.string.trip_dialog_enter_meter_reading));
            return;
        }

        String meterImage;
        // A photo that can't be read is reported as cancelled, just like a failed request, so the
        // host's switch goes back.
        try {
            meterImage = getImageString(imagePath);
        } catch (IOException e) {
            Logger.ErrorLog(TAG, "Failed to read meter image : " + e.getLocalizedMessage());
            ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
            onTripCancelled();
            return;
        }

        // With this as the callback, the reply comes back in onResponse, onFailure or onNoNetwork.
        if (isOnline) {
            DriverService.goOnline(context, meterImage, meterReading, lat, lng, this, GO_ONLINE_REQUEST_CODE);
        } else {
            DriverService.goOffline(context, meterImage, meterReading, lat, lng, this, GO_OFFLINE_REQUEST_CODE);
        }
    }

    /**
     * The photo file's bytes as Base64 text, the form the server takes the image in.
     */
    private static String getImageString(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from the file length up front. For example, a 200,000-byte photo
        // gets a 200,000-byte array that the loop fills in chunks.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream inputStream = new FileInputStream(file);
        try {
            int offset = 0;
            // read may return fewer bytes than asked, so the loop goes on from offset until the
            // array is full. A result of -1 means the file ended early, and the rest of the array
            // stays zero.
            while (offset < bytes.length) {
                int read = inputStream.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } finally {
            // Closing in finally closes the file even when a read throws.
            inputStream.close();
        }
        // NO_WRAP puts the text on one line, without a newline every 76 characters, so it can go
        // into a request field as it is.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The listener is told first and the dialog is dismissed after, so the host hears the outcome
     * before the dialog goes.
     */
    private void onTripCancelled() {
        if (onTripListener != null) {
            onTripListener.onTripCancelled();
        }
        dismiss();
    }

    private void onTripSuccess() {
        if (onTripListener != null) {
            onTripListener.onTripSuccess();
        }
        dismiss();
    }

    @Override
    public void onResponse(Call<?> call, Response<?> response, int requestCode, Object request) {
        // The host is cast to AppCompatActivity to reach the fragment manager that holds the
        // progress dialog.
        ProgressDialogFragment.dismissProgress(((AppCompatActivity) context).getSupportFragmentManager());
        if (response.isSuccessful()) {
            BaseResponse baseResponse = (BaseResponse) response.body();
            if (baseResponse != null) {
                ToastUtils.shortToast(baseResponse.getStatusMessage());
                // Success needs both an active session, as RestUtils judges it, and a status of
                // "success" in any letter case. Anything else, such as status "failed", is
                // reported as cancelled after the server's message is shown.
                if (RestUtils.isUserSessionActive(context, baseResponse)
                        && baseResponse.getStatus().equalsIgnoreCase("success")) {
                    onTripSuccess();
                } else {
                    onTripCancelled();
                }
            } else {
                // A successful HTTP reply with no body counts as a failure.
                ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
                onTripCancelled();
            }
        } else {
            ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
            onTripCancelled();
        }
    }

    @Override
    public void onFailure(Call<?> call, Throwable t, int requestCode, Object request) {
        // RestUtils has already dismissed the progress dialog.
        Logger.ErrorLog(TAG, "Failed to change online mode : " + t.getLocalizedMessage());
        ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
        onTripCancelled();
    }

    @Override
    public void onNoNetwork(int requestCode) {
        // No request was sent. The host gets the same cancel as for a failed request, so its
        // switch goes back.
        ToastUtils.longToast(getString(R.string.no_internet_connection));
        onTripCancelled();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is set in onViewCreated, which runs before the view can be destroyed.
        unbinder.unbind();
    }

    /**
     * Shows at most one copy: a dialog already registered under the class-name tag blocks another.
     */
    public static void showStartEndTripDialogFragment(FragmentManager fragmentManager, String imagePath, boolean isOnline, double lat, double lng) {

        // With a null manager the user sees an error toast and no dialog, and the host gets no
        // callback.
        if (fragmentManager == null) {
            ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
            return;
        }
        Fragment tripFragment = fragmentManager.findFragmentByTag(StartEndTripDialogFragment.class.getSimpleName());

        // A new dialog is only made when no fragment has the tag, so a second tap while one is
        // showing does nothing.
        if (tripFragment == null) {
            StartEndTripDialogFragment startEndTripDialogFragment = StartEndTripDialogFragment.newInstance(imagePath, isOnline, lat, lng);
            // Theme 0 keeps the default dialog theme and only removes the title.
            startEndTripDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            startEndTripDialogFragment.setCancelable(false);
            startEndTripDialogFragment.show(fragmentManager, StartEndTripDialogFragment.class.getSimpleName());
        }
    }
}
