package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Runnable wrapper so the friend invite can go through PluginWrapper.runOnMainThread.
 */
final class InviteFriendsTask implements Runnable {

	public void run() {
		SelriFen.getInstance().inviteFacebookFriends();
	}
}
