/*
 * Dialog that collects a service type from a spinner, a quantity and optional remarks, then hands
 * them as a ServiceTypeModel to the hosting context through OnServiceTypeAddedListener. The
 * listener is picked up in onAttach only if the attaching context implements it. ButterKnife binds
 * the views in onViewCreated, after which the spinner is filled from the bound string array and
 * its selection is kept in serviceType. Submit validates the inputs, delivers the model and
 * dismisses; cancel only dismisses. Callers should open it through
 * showAddServiceTypeDialogFragment, which skips showing a second copy while one is already
 * registered under the class-name tag.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.pojo.ServiceTypeModel;
import com.in.inventics.nutrydriver.utils.KeyboardUtils;
import com.in.inventics.nutrydriver.utils.ToastUtils;

public class AddServiceTypeDialogFragment extends DialogFragment {

    @BindView(R.id.select_service_type_spinner)
    Spinner serviceTypeSpinner;
    @BindView(R.id.enter_remark_input)
    EditText enterRemarks;
    @BindView(R.id.enter_qty_input)
    EditText enterQty;
    @BindArray(R.array.service_type_array)
    String[] serviceTypeArray;
    private Context context;
    private Unbinder unbinder;
    private OnServiceTypeAddedListener onServiceTypeAddedListener;
    /**
     * Set only by the spinner's selection listener and stays null until that listener fires, which
     * validation treats as "no type selected".
     */
    private String serviceType;

    public interface OnServiceTypeAddedListener {
        void onServiceAdded(ServiceTypeModel serviceTypeModel);
    }

    // Empty constructor required for DialogFragment
    public AddServiceTypeDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A context that does not implement the interface throws ClassCastException, which is
        // swallowed, so the listener stays null and submit still dismisses without delivering
        // anything.
        try {
            onServiceTypeAddedListener = (OnServiceTypeAddedListener) context;
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * The arguments bundle is empty, so nothing is restored from arguments after recreation.
     */
    public static AddServiceTypeDialogFragment newInstance() {
        Bundle args = new Bundle();
        AddServiceTypeDialogFragment fragment = new AddServiceTypeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_service_type_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setUpServiceTypeSpinner because the spinner and array fields
        // are only filled here; the unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setUpServiceTypeSpinner();
    }

    private void setUpServiceTypeSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_custom_layout, serviceTypeArray);
        serviceTypeSpinner.setAdapter(arrayAdapter);
        serviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps straight into serviceTypeArray because the adapter was built from
                // that same array.
                serviceType = serviceTypeArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on the context stored in onAttach, so onAttach must have run first.
        Dialog dialog = new Dialog(context);

        // The transparent background and the two cancel flags are applied only when the dialog has
        // a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    @OnClick({R.id.service_type_submit_button, R.id.service_type_cancel_button})
    void implementClickEvent(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.service_type_submit_button:
                doValidation(view);
                break;
            case R.id.service_type_cancel_button:
                dismiss();
                break;
        }
    }

    private void doValidation(View view) {
        KeyboardUtils.hideSoftKeyboard(view, context);

        // The quantity check compares the whole trimmed text to "0", so " 0 " is rejected while
        // "00" passes.
        String getQty = enterQty.getText().toString().trim();

        if (TextUtils.isEmpty(serviceType)) {
            ToastUtils.shortToast("Please select service type.");

        } else if (TextUtils.isEmpty(getQty) || getQty.equalsIgnoreCase("0")) {
            ToastUtils.shortToast("Please enter quantity.");

        } else {

            // With no listener the model is never built, yet the dialog still dismisses and shows
            // the success toast.
            if (onServiceTypeAddedListener != null) {

                String getRemarks = enterRemarks.getText().toString().trim();

                ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
                serviceTypeModel.setServiceType(serviceType);
                serviceTypeModel.setQty(getQty);
                // Blank remarks are left unset on the model rather than stored as an empty string.
                if (!TextUtils.isEmpty(getRemarks)) {
                    serviceTypeModel.setRemarks(getRemarks);
                }
                onServiceTypeAddedListener.onServiceAdded(serviceTypeModel);
            }

            dismiss();

            ToastUtils.shortToast("Service type added successfully.");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; calling unbind a second time throws, so this runs once per
        // bind.
        unbinder.unbind();
    }

    /**
     * A null manager only shows an error toast. Otherwise the simple class name serves as the tag,
     * so a second call while the dialog is showing does nothing.
     */
    public static void showAddServiceTypeDialogFragment(FragmentManager fragmentManager) {

        if (fragmentManager == null) {
            ToastUtils.shortToast("Oops!! Some error occurred. Please try again.");
            return;
        }
        Fragment existingFragment = fragmentManager.findFragmentByTag(AddServiceTypeDialogFragment.class.getSimpleName());

        if (existingFragment == null) {
            AddServiceTypeDialogFragment addServiceTypeDialogFragment = AddServiceTypeDialogFragment.newInstance();
            // Theme 0 keeps the default dialog theme, with the title area removed.
            addServiceTypeDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Blocks back-press dismissal at the fragment level, so only the cancel or submit
            // buttons close it.
            addServiceTypeDialogFragment.setCancelable(false);
            addServiceTypeDialogFragment.show(fragmentManager, AddServiceTypeDialogFragment.class.getSimpleName());
        }
    }
}
