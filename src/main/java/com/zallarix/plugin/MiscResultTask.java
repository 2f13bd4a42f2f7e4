package com.zallarix.plugin;

import java.util.Hashtable;

final class MiscResultTask implements Runnable {
    final InterfaceShare share;
    final int resultCode;
    final Hashtable result;

    MiscResultTask(InterfaceShare share, int resultCode, Hashtable result) {
        this.share = share;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Native code gets the plugin's class name in slash form, e.g. com.zallarix.plugin.X becomes
        // com/zallarix/plugin/X.
        ShareWrapper.nativeOnMiscResult(share.getClass().getName().replace('.', '/'), this.resultCode, this.result);
    }
}
