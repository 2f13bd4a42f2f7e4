/*
 * Captures the device token string and passes it to the SDK's setPushGroup when run on the main
 * thread.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

final class SetPushGroupTask implements Runnable {

	public void run() {
		SelriFen.getInstance().setPushGroup(deviceTokens);
	}

	SetPushGroupTask(final String deviceTokens) {
		this.deviceTokens = deviceTokens;
	}

	private final String deviceTokens;
}
