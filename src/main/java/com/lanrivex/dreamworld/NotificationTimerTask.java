/*
 * On each timer tick, asks the notification service to show the notifications due at the current
 * time in whole seconds.
 */
package com.lanrivex.dreamworld;

import java.util.TimerTask;

class NotificationTimerTask extends TimerTask {

	public void run() {
		int timestamp = (int)(System.currentTimeMillis() / 1000);
		service.showDueNotifications(timestamp);
	}
	
	NotificationTimerTask(final DYNotificationService service) {
		this.service = service;
	}
	
	private final DYNotificationService service;
}
