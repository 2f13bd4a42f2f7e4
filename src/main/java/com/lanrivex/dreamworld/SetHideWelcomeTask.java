/*
 * Captures the hide flag for setHideWelcomeView, which is applied when the task runs on the main
 * thread.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

final class SetHideWelcomeTask implements Runnable {

	public void run() {
		SelriFen.getInstance().setHideWelcomeView(hide);
	}
	
	SetHideWelcomeTask(final boolean hide) {
		this.hide = hide;
	}
	
	private final boolean hide;
}
