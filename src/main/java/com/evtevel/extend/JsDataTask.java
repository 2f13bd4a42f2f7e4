/*
 * Holds the three values from the page until the GL thread runs the task, then passes them
 * unchanged to the native nativeJsSendDataToPython call.
 */
package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Data that the page sent to the game (JsBridgeHelper.sendToGame), handed on on the GL thread.
 */
class JsDataTask implements Runnable {
    final int type;
    final int callbackId;
    final String data;

    JsDataTask(int type, int callbackId, String data) {
        this.type = type;
        this.callbackId = callbackId;
        this.data = data;
    }

    public void run() {
        Cocos2dxHelper.nativeJsSendDataToPython(this.type, this.callbackId, this.data);
    }
}
