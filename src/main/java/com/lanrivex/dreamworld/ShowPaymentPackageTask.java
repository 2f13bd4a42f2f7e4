/*
 * Captures the package id and opens the SDK payment view for that package when run on the main
 * thread.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

final class ShowPaymentPackageTask implements Runnable {

	public void run() {
		SelriFen.getInstance().showPaymentViewWithPackageID(packageId);
	}

	ShowPaymentPackageTask(final String packageId) {
		this.packageId = packageId;
	}

	private final String packageId;
}
