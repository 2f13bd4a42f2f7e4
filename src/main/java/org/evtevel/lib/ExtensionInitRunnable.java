package org.evtevel.lib;

class ExtensionInitRunnable implements Runnable {
    public void run() {
        Cocos2dxHelper.nativeGetIPSCallback(Cocos2dxHelper.getIPS());
    }
}
