package org.evtevel.lib;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final Cocos2dxActivity activity;
    final String message;
    final int which;

    DialogClickListener(Cocos2dxActivity activity, String message, int which) {
        this.activity = activity;
        this.message = message;
        this.which = which;
    }

    /**
     * Uses the stored which, not the clicked button's which argument.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.activity.installShortcut(this.message, this.which);
    }
}
