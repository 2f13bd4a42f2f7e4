/*
 * Runnable that passes a URL and its source app to nativeAppOpenUrlBySourceApp. If that call
 * returns false, it clears the foreground flag and finishes the activity.
 */
package org.evtevel.lib;

class OpenUrlTask implements Runnable {
    final Cocos2dxActivity activity;
    final String url;
    final String sourceApp;

    OpenUrlTask(Cocos2dxActivity activity, String url, String sourceApp) {
        this.activity = activity;
        this.url = url;
        this.sourceApp = sourceApp;
    }

    public void run() {
        boolean done = Cocos2dxHelper.nativeAppOpenUrlBySourceApp(this.url, this.sourceApp);
        if(!done) {
            Cocos2dxActivity.sIsForeground = false;
            this.activity.finish();
        }
    }
}
