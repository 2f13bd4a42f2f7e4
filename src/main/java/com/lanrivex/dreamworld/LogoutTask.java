package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so logout can go through PluginWrapper.runOnMainThread.
 */
final class LogoutTask implements Runnable {

	public void run() {
		SelriFen.getInstance().logout();
	}
}
