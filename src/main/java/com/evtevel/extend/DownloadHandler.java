/*
 * Turns messages from DYDownloadService into updates of one notification, using the service's
 * shared manager and builder. The message Bundle supplies the icon, progress and texts, and
 * msg.what chooses one of three outcomes: a RemoteViews progress bar, a finished title and text
 * that launch the app when tapped, or cancellation.
 */
package com.evtevel.extend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import org.evtevel.lib.LayoutIds;
import org.evtevel.lib.ViewIds;

/**
 * Shows the background download in notification 10624: 0 progress (on remote_view_layout),
 * 1 success, 2 failure, 3 finished while the game is in front (the notification is removed).
 */
class DownloadHandler extends Handler {
	static final int NOTIFICATION_ID = 10624;
	static final String CHANNEL_ID = "dy_download";
	final DYDownloadService service;

	DownloadHandler(DYDownloadService service) {
		// The handler runs on the main thread, whichever thread sends the message.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		NotificationManager manager = service.notificationManager;
		Notification.Builder builder = service.notificationBuilder;
		// Messages that arrive before the service has set up its manager and builder are dropped.
		if (manager == null || builder == null)
			return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 every notification needs a channel; calling this with an existing id on
			// each message keeps that same channel.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(CHANNEL_ID);
		}
		Bundle data = msg.getData();
		int icon = data.getInt("icon_num", 0);
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download);
		switch (msg.what) {
		case 0: {
			// progress_num is a fraction: 0.456f becomes (int) 45.6 = 45, so both the bar and the
			// text show 45%.
			int percent = (int) (data.getFloat("progress_num") * 100);
			RemoteViews views = new RemoteViews(service.getPackageName(), LayoutIds.remote_view_layout);
			views.setImageViewResource(ViewIds.ivIcon, icon != 0 ? icon : android.R.drawable.stat_sys_download);
			views.setTextViewText(ViewIds.tvName, data.getString("progress_text"));
			views.setProgressBar(ViewIds.pbProgress, 100, percent, false);
			views.setTextViewText(ViewIds.tvProgress, percent + "%");
			builder.setContent(views).setOngoing(true).setAutoCancel(false);
			manager.notify(NOTIFICATION_ID, builder.build());
			break;
		}
		case 1:
		case 2: {
			String title = data.getString(msg.what == 1 ? "success_title" : "failed_title");
			String text = data.getString(msg.what == 1 ? "success_msg" : "failed_msg");
			// setContent(null) removes the progress layout so the title and text show, and
			// auto-cancel lets a tap dismiss the notification.
			builder.setContent(null).setOngoing(false).setAutoCancel(true).setContentTitle(title).setContentText(text);
			android.content.Intent launch = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
			if (launch != null)
				builder.setContentIntent(PendingIntent.getActivity(service, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			manager.notify(NOTIFICATION_ID, builder.build());
			break;
		}
		default:
			manager.cancel(NOTIFICATION_ID);
			break;
		}
	}
}
