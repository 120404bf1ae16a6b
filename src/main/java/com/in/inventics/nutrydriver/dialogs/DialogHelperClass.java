package com.in.inventics.nutrydriver.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Common alert dialogs.
 */
public class DialogHelperClass {

    /**
     * Shows a message with a positive and a negative button. Each button calls its listener and
     * then closes the dialog.
     */
    public static void showMessageOKCancel(Context context, String message, String okText, String cancelText,
                                           DialogInterface.OnClickListener okListener,
                                           DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .create()
                .show();
    }
}
