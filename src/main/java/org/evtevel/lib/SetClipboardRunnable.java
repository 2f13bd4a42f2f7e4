/*
 * When run, puts a string on the system clipboard as plain text labelled "text". A null string
 * becomes empty, and nothing happens if there is no clipboard service.
 */
package org.evtevel.lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class SetClipboardRunnable implements Runnable {
    final String text;

    SetClipboardRunnable(String text) {
        this.text = text;
    }

    public void run() {
        ClipboardManager clipboard = (ClipboardManager) Cocos2dxHelper.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", this.text == null ? "" : this.text));
        }
    }
}
