package com.zallarix.plugin;

import java.util.Hashtable;

final class LoginResultTask implements Runnable {
    final InterfaceShare share;
    final int resultCode;
    final Hashtable result;

    LoginResultTask(InterfaceShare share, int resultCode, Hashtable result) {
        this.share = share;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Native code gets the plugin's class name in slash form, e.g. com.zallarix.plugin.X becomes
        // com/zallarix/plugin/X.
        ShareWrapper.nativeOnLoginResult(share.getClass().getName().replace('.', '/'), this.resultCode, this.result);
    }
}
