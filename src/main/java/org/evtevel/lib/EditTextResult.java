/*
 * Keeps the caller's byte array rather than a copy and passes it as is to
 * nativeSetEditTextDialogResult.
 */
package org.evtevel.lib;

/**
 * Hands the text typed in TextInputDialog to native code (UTF-8 bytes); runs on the GL thread.
 */
class EditTextResult implements Runnable {
    final byte[] bytes;

    EditTextResult(byte[] bytes) {
        this.bytes = bytes;
    }

    public void run() {
        Cocos2dxHelper.nativeSetEditTextDialogResult(this.bytes);
    }
}
