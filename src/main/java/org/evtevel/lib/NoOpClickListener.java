/*
 * Dialog click listener whose onClick does nothing; the activity it stores is never read.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final Cocos2dxActivity activity;

    NoOpClickListener(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
