/*
 * When run, shows the floating button with the SDK's current menuList, reached through the
 * MenuCallback passed in.
 */
package com.selrifen.v5;

class MenuRunnable implements Runnable {
    final MenuCallback callback;

    MenuRunnable(MenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.sdk.addFloatingButton(callback.sdk.menuList);
    }
}
