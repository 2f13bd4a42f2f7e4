package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so the update call can go through PluginWrapper.runOnMainThread.
 */
final class UpdatePhonenumberTask implements Runnable {

	public void run() {
		SelriFen.getInstance().updatePhonenumber();
	}
}
