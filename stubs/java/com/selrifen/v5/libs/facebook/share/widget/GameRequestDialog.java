// Stand-in for Facebook's game request (invite friends) dialog: shows the request for the user to send or cancel.
package com.selrifen.v5.libs.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.selrifen.v5.libs.facebook.share.model.GameRequestContent;

public final class GameRequestDialog {

    public static void show(Activity activity, GameRequestContent content) {
        new AlertDialog.Builder(activity)
                .setTitle("Facebook")
                .setMessage(content.getMessage())
                .setPositiveButton("Send", null)
                .setNegativeButton("Cancel", null)
                .show();
    }
}
