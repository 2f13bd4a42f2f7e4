/*
 * Keeps the path given at creation and passes it unchanged to Cocos2dxHelper.openApk when run.
 */
package org.evtevel.lib;

/**
 * Opens an APK file in the package installer (Cocos2dxHelper.installApk).
 */
class InstallApkRunnable implements Runnable {
    final String path;

    InstallApkRunnable(String path) {
        this.path = path;
    }

    public void run() {
        Cocos2dxHelper.openApk(this.path);
    }
}
