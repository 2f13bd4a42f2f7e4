/*
 * Takes only the first item of the clip, coerced to text with the activity as context. It
 * publishes the result through a shared static field that callers read after this has run.
 */
package org.evtevel.lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the primary clip's text into Cocos2dxHelper.mClipboardString ("" when there is none).
 */
class GetClipboardRunnable implements Runnable {

    GetClipboardRunnable() {
    }

    public void run() {
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) Cocos2dxHelper.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence value = clip.getItemAt(0).coerceToText(Cocos2dxHelper.activity);
                if (value != null) {
                    text = value.toString();
                }
            }
        }
        // Written even when no text was found, so text from an earlier read never stays behind.
        Cocos2dxHelper.mClipboardString = text;
    }
}
