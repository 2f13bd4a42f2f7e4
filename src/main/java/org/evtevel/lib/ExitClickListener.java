/*
 * Ignores both the dialog and the button index, so every click it receives terminates the process.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

/**
 * Ends the game when the dialog is confirmed (Cocos2dxHelper.showDialogAndExit).
 */
class ExitClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        Cocos2dxHelper.terminateProcess();
    }
}
