/*
 * Holds the four role values from construction until run, then passes them to the SelriFen
 * singleton in the order name, id, server name, server id. Whoever runs the task decides the
 * thread.
 */
package com.lanrivex.dreamworld;

import com.selrifen.v5.SelriFen;

/**
 * Captures the role when constructed, and the SDK receives it on run.
 */
final class SetRoleNameTask implements Runnable {

	public void run() {
		SelriFen.getInstance().setRoleWithRoleName(characterName, characterId, serverName, serverId);
	}

	SetRoleNameTask(final String characterName, final String characterId, final String serverName, final String serverId) {
		this.characterName = characterName;
		this.characterId = characterId;
		this.serverName = serverName;
		this.serverId = serverId;
	}

	private final String characterName;
	private final String characterId;
	private final String serverName;
	private final String serverId;
}
