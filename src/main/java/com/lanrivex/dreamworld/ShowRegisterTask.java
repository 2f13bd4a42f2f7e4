package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so the register view can go through PluginWrapper.runOnMainThread.
 */
final class ShowRegisterTask implements Runnable {

	public void run() {
		SelriFen.getInstance().showRegisterView();
	}
}
