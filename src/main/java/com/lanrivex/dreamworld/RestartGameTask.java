/*
 * Relaunches the game: schedules an AlarmManager alarm that starts GameActivity after
 * delaySeconds, then finishes the current activity and exits the process so the alarm brings up a
 * fresh one.
 */
package com.lanrivex.dreamworld;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.evtevel.lib.Cocos2dxHelper;

final class RestartGameTask implements Runnable {

	public void run() {
		try {
			Intent intent = new Intent(GameActivity.instance,
					GameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					GameActivity.instance.getApplicationContext(), 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) GameActivity.instance
					.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			// Without an AlarmManager the failure is only logged and the process keeps running,
			// since nothing would start it again.
			if (alarmManager == null) {
				Log.e("GameActivity", "Exception:alarmManager is null!");
				Cocos2dxHelper.nativeLogToEngine(
						"Exception->restartGameWithKillProcess:alarmManager is null!");
			} else {
				// The delay is turned into milliseconds from now, so 2.5 seconds gives
				// currentTimeMillis() + 2500; an RTC alarm does not wake a sleeping device.
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
						+ (long) (1000.0F * delaySeconds), pendingIntent);
				GameActivity.instance.finish();
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Cocos2dxHelper.nativeLogToEngine(
					"Exception->restartGameWithKillProcess:" + e.getMessage());
		}
	}
	
	RestartGameTask(final float delaySeconds) {
		this.delaySeconds = delaySeconds;
	}
	
	private final float delaySeconds;
}
