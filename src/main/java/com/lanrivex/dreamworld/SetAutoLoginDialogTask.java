/*
 * Captures the auto-show flag and applies it to the SDK when PluginWrapper runs this task on the
 * main thread.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

final class SetAutoLoginDialogTask implements Runnable {

	public void run() {
		SelriFen.getInstance().setAutoShowLoginDialog(autoShow);
	}
	
	SetAutoLoginDialogTask(final boolean autoShow) {
		this.autoShow = autoShow;
	}
	
	private final boolean autoShow;
}
