/*
 * Captures the keep-session flag for setKeepLoginSession, which is applied when the task runs on
 * the main thread.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

final class SetKeepSessionTask implements Runnable {

	public void run() {
		SelriFen.getInstance().setKeepLoginSession(keep);
	}
	
	SetKeepSessionTask(final boolean keep) {
		this.keep = keep;
	}
	
	private final boolean keep;
}
