package com.zallarix.plugin;

final class ShareResultTask implements Runnable {
    final InterfaceShare share;
    final int resultCode;
    final String message;

    ShareResultTask(InterfaceShare interfaceShare, int i, String str) {
        this.share = interfaceShare;
        this.resultCode = i;
        this.message = str;
    }

    @Override
    public void run() {
        // Native code gets the plugin's class name in slash form, e.g. com.zallarix.plugin.X becomes
        // com/zallarix/plugin/X.
        ShareWrapper.nativeOnShareResult(share.getClass().getName().replace('.', '/'), this.resultCode, this.message);
    }
}
