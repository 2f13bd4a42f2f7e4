package org.evtevel.lib;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final TextInputDialog dialog;

    EditorActionListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean done = false;
        // Any IME action other than IME_NULL submits. For IME_NULL, which the Enter key sends,
        // only the ACTION_DOWN event submits, so a key-up does not send a second result.
        if(actionId != EditorInfo.IME_NULL || actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            Cocos2dxHelper.setEditTextDialogResult(this.dialog.editText.getText().toString());
            this.dialog.hideKeyboard();
            this.dialog.dismiss();
            done = true;
        }

        // Returning true marks the action as consumed.
        return done;
    }
}
