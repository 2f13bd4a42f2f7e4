/*
 * Reads Cocos2dxHelper.getIPS() and hands the value straight to nativeGetIPSCallback.
 */
package org.evtevel.lib;

class GetIPSRunnable implements Runnable {
    public void run() {
        Cocos2dxHelper.nativeGetIPSCallback(Cocos2dxHelper.getIPS());
    }
}
