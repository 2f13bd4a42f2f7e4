package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so the user info view can go through PluginWrapper.runOnMainThread.
 */
final class ShowUserInfoTask implements Runnable {

	public void run() {
		SelriFen.getInstance().showUserInfoView();
	}
}
