/*
 * Runnable that TextInputDialog posts 200 ms after creation; it focuses the field, moves the
 * cursor to the end and shows the keyboard.
 */
package org.evtevel.lib;

class ShowKeyboardTask implements Runnable {
    final TextInputDialog dialog;

    ShowKeyboardTask(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.editText.requestFocus();
        dialog.editText.setSelection(dialog.editText.length());
        dialog.showKeyboard();
    }
}
