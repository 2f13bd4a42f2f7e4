package com.zallarix.plugin;

final class ShareResultTask implements Runnable {
    final InterfaceShare share;
    final int resultCode;
    final String message;

    ShareResultTask(InterfaceShare share, int resultCode, String message) {
        this.share = share;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        // Native code gets the plugin's class name in slash form, e.g. com.zallarix.plugin.X becomes
        // com/zallarix/plugin/X.
        ShareWrapper.nativeOnShareResult(share.getClass().getName().replace('.', '/'), this.resultCode, this.message);
    }
}
