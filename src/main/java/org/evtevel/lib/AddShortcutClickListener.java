/*
 * Dialog button listener that captures an activity, a shortcut name and an icon resource id at
 * construction and, on click, asks the activity to install that shortcut; the dialog argument is
 * ignored.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

class AddShortcutClickListener implements DialogInterface.OnClickListener {
    final Cocos2dxActivity activity;
    final String shortcutName;
    final int iconResId;

    AddShortcutClickListener(Cocos2dxActivity activity, String shortcutName, int iconResId) {
        this.activity = activity;
        this.shortcutName = shortcutName;
        this.iconResId = iconResId;
    }

    /**
     * Uses the stored icon id, not the clicked button's which argument.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.activity.installShortcut(this.shortcutName, this.iconResId);
    }
}
