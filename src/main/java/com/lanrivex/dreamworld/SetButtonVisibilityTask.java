/*
 * Captures the visibility flag and passes it to the SDK's setSDKButtonVisibility when run on the
 * main thread.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

final class SetButtonVisibilityTask implements Runnable {

	public void run() {
		SelriFen.getInstance().setSDKButtonVisibility(visible);
	}
	
	SetButtonVisibilityTask(final boolean visible) {
		this.visible = visible;
	}
	
	private final boolean visible;
}
