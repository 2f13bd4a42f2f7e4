package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so the payment view call can go through PluginWrapper.runOnMainThread.
 */
final class ShowPaymentTask implements Runnable {

	public void run() {
		SelriFen.getInstance().showPaymentView();
	}
}
