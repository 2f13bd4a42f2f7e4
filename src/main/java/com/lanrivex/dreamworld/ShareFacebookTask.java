/*
 * Captures the file path and asks the SDK to share it to Facebook when the task runs.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

final class ShareFacebookTask implements Runnable {

	public void run() {
		SelriFen.getInstance().shareScreenFacebook(filePath);
	}

	ShareFacebookTask(final String filePath) {
		this.filePath = filePath;
	}

	private final String filePath;
}
