/*
 * Shows an error either as a dialog with the SDK's error title and one OK button that just closes
 * it, or as a short toast.
 */
package com.selrifen.v5.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.selrifen.v5.R;

public class ErrorNotifier {

    public static void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.com_gamota_error)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
