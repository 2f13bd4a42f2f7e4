package com.lanrivex.dreamworld;

/**
 * Shows the add-shortcut dialog, not a notification; needs GameActivity.instance set.
 */
final class ShowNotificationTask implements Runnable {

	public void run() {
		GameActivity.instance.showAddShortcutDialog(
				GameActivity.instance.getString(R.string.app_name),
				R.drawable.icon);
	}
}
