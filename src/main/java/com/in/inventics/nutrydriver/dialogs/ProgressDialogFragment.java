package com.in.inventics.nutrydriver.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown over the screen while a request runs. At most one is shown per fragment
 * manager: it is found again by its tag, so showing twice or dismissing twice does nothing.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = ProgressDialogFragment.class.getSimpleName();

    /**
     * Set by dismissProgress. The dialog's removal is committed asynchronously, so until then a
     * dismissed dialog is still found by its tag and must not stop a new one from showing.
     */
    private boolean dismissed;

    /**
     * Shows the progress dialog unless one is already in this fragment manager.
     */
    public static void showProgress(FragmentManager fragmentManager) {
        // getFragmentManager() is null once a fragment is detached.
        if (fragmentManager == null) {
            return;
        }
        Fragment shown = fragmentManager.findFragmentByTag(TAG);
        if (shown instanceof ProgressDialogFragment && !((ProgressDialogFragment) shown).dismissed) {
            return;
        }
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        // The user can't close it. It stays until dismissProgress.
        progressDialogFragment.setCancelable(false);
        // Same as show(), but also allowed after the activity saved its state.
        fragmentManager.beginTransaction().add(progressDialogFragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Dismisses the progress dialog of this fragment manager, if one is shown.
     */
    public static void dismissProgress(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof ProgressDialogFragment && !((ProgressDialogFragment) fragment).dismissed) {
            ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) fragment;
            progressDialogFragment.dismissed = true;
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        // Only the spinner shows, without the dialog's frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
