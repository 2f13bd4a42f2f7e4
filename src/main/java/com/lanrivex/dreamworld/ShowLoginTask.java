package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so the login view can go through PluginWrapper.runOnMainThread.
 */
final class ShowLoginTask implements Runnable {

	public void run() {
		SelriFen.getInstance().showLoginView();
	}
}
