package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so closing the payment view can go through PluginWrapper.runOnMainThread.
 */
final class ClosePaymentTask implements Runnable {

	public void run() {
		SelriFen.getInstance().closePaymentView();
	}
}
