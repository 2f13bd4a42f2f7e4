/*
 * Runnable that calls Cocos2dxActivity.hideNavigation when run; the listener it holds is stored
 * but never read.
 */
package org.evtevel.lib;

class HideNavigationTask implements Runnable {
    final Cocos2dxActivity.MyOnSystemUiVisibilityChangeListener listener;

    HideNavigationTask(Cocos2dxActivity.MyOnSystemUiVisibilityChangeListener listener) {
        this.listener = listener;
    }

    public void run() {
        Cocos2dxActivity.hideNavigation();
    }
}
