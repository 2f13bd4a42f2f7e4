package org.evtevel.lib;

class HideNavigationTask implements Runnable {
    final Cocos2dxActivity$MyOnSystemUiVisibilityChangeListner listener;

    HideNavigationTask(Cocos2dxActivity$MyOnSystemUiVisibilityChangeListner listener) {
        this.listener = listener;
    }

    public void run() {
        // Ignores the stored listener.
        Cocos2dxActivity.hideNavigation();
    }
}
