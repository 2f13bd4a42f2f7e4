/*
 * Asks the game activity to offer a shortcut using the app name and icon.
 */
package com.lanrivex.dreamworld;

/**
 * Needs GameActivity.instance set.
 */
final class ShowAddShortcutDialogTask implements Runnable {

	public void run() {
		GameActivity.instance.showAddShortcutDialog(
				GameActivity.instance.getString(R.string.app_name),
				R.drawable.icon);
	}
}
