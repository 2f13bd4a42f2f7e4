package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so the account switch can go through PluginWrapper.runOnMainThread.
 */
final class SwitchAccountTask implements Runnable {

	public void run() {
		SelriFen.getInstance().switchAccount();
	}
}
