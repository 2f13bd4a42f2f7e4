/*
 * Keeps a list of scheduled local notifications, persists it in shared preferences and posts each
 * one when its time comes. GameActivity drives it by starting the service with an int start type
 * plus a message or tag in extras, and onStart dispatches on that type. A daemon Timer calls
 * showDueNotifications every 180 seconds, or every 60 while the activity is backgrounded or
 * destroyed. Each message is stored under four keys suffixed by its tag, and "notify_all_tags"
 * holds the tags joined by underscores so the list can be rebuilt when the service is created
 * again.
 */
package com.lanrivex.dreamworld;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.evtevel.extend.DYNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

/**
 * The class in charge of notifications service for common notifications.
 *
 */

public class DYNotificationService extends Service {

	
	/**
	 * Static, so every instance of the service in the process shares one list. addMessage keeps at
	 * most one entry per tag. onStart and showDueNotifications change it while holding the
	 * service's monitor.
	 */
	private static List<DYNotificationMessage> notificationMessages = new ArrayList<DYNotificationMessage>(); 
	
	/**
	 * Only one timer runs at a time: scheduleTimer cancels the previous one before replacing it.
	 */
	private Timer timer = null;
	
	public DYNotificationService()
	{
		super();
	}
	
	public DYNotificationService(Context c)
	{
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		synchronized(this){
			// The static list is empty in a fresh process, so it is rebuilt from preferences
			// before the first poll.
			loadMessagesFromPrefs();
		}
		Log.d("System.out", "DYServive onCreate()" + notificationMessages.size());
		this.scheduleTimer(3*60);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		Log.d("System.out", "DYServive onStart()" + notificationMessages.size());
		if(intent != null)
		{
			synchronized(this){
				// A missing start type is treated as SERVICE_START_FROM_INIT.
				int startType = intent.getIntExtra(GameActivity.SERVICE_START_TYPE,GameActivity.SERVICE_START_FROM_INIT);
				boolean bNeedSaveFlag = false;
				DYNotificationMessage msg = null;
				
				switch(startType)
				{
					case GameActivity.SERVICE_START_FROM_INIT:
					case GameActivity.SERVICE_START_FROM_GAME:
						// With messages in memory, the newest one is re-saved below together with
						// the tag index. With none, the list is reloaded from preferences instead.
						if(notificationMessages.size() > 0)
						{
							msg = notificationMessages.get(notificationMessages.size() -1);
							bNeedSaveFlag = true;
						}
						else
						{
							loadMessagesFromPrefs();
						}
						break;
					case GameActivity.SERVICE_ADD_MSG_FROM_GAME:
						// The message arrives as a Serializable extra keyed by
						// GameActivity.MAIN_ACTIVITY_NAME, as addLocalNotification puts it.
						msg = (DYNotificationMessage)intent.getSerializableExtra(GameActivity.MAIN_ACTIVITY_NAME);
						if(msg != null)
						{
							addMessage(msg);
							bNeedSaveFlag = true;
						}
						break;
					case GameActivity.SERVICE_DESTORY_ACTIVITY:
						if(notificationMessages.size() > 0)
						{
							msg = notificationMessages.get(notificationMessages.size() -1);
							bNeedSaveFlag = true;
						}
						else
						{
							loadMessagesFromPrefs();
						}
						this.scheduleTimer(1*60);
						break;
					case GameActivity.SERVICE_REMOVE_NOTIF_MSG:
						// A missing tag reads as 0. The tag index is not rewritten here;
						// loadMessagesFromPrefs skips any tag whose message key is gone.
						int tag= intent.getIntExtra(GameActivity.SERVICE_REMOVE_TAG, 0);
						removeMessageByTag(tag);
						String strTag = null;
						boolean bFlag = true;
						try{
							strTag = String.valueOf(tag);
						}catch(Exception e)
						{
							Log.d("System.out","notifMsg toString err");
						    bFlag = false;
						}
						if (bFlag && !strTag.isEmpty()) {
							removeMessagePrefs(strTag);
						}
						NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
						notificationManager.cancel(tag);//remove notification bar of this notification. 
						break;
					case GameActivity.SERVICE_REMOVE_ALL_NOTIFS_MSG:
						// Clears memory, deletes the four keys of each tag in the stored index,
						// then empties the index. When the index is already empty nothing is
						// saved, because msg stays null.
						notificationMessages.clear();
						String strTags = loadPreference("notify_all_tags","");
						if(strTags != null)
						{
							if(strTags.equals(""))
							{
								bNeedSaveFlag = true;
							}
							else
							{
								String[] strTagArray = strTags.split("_");
								for(String strTag1 : strTagArray) {
		                            if (strTag1 != null && !strTag1.equals("")) {
		                            	removeMessagePrefs(strTag1);
		                            }
		                        }
								savePreference("notify_all_tags", "");
							}
						}
						break;
					// While backgrounded, the service polls every 60 seconds. showDueNotifications
					// posts only when Cocos2dxActivity.sIsForeground is false.
					case GameActivity.SERVICE_ACTIVITY_BACKGROUND:
						bNeedSaveFlag = true;
						this.scheduleTimer(1*60);
						break;
					case GameActivity.SERVICE_ACTIVITY_FOREGROUND:
						// Returns to 180-second polling and falls through to the default case. msg
						// stays null, so nothing is saved.
						this.scheduleTimer(3*60);
					default:
						bNeedSaveFlag = true;
						break;
				}
				// Only cases that picked a message persist anything: its four keys plus the index
				// rebuilt from the whole list.
				if(bNeedSaveFlag && msg != null)
				{
					this.saveMessagePrefs(msg);
					this.saveAllTags();
				}
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.timer != null)
		{
			timer.cancel();
		}
	}
	
	
	/**
	 * Every value goes into the private "DY_pref_name" file as a string, including times and
	 * repeat types.
	 */
	public void savePreference(String key, String value) {
		// commit() writes synchronously.
		SharedPreferences settings = this.getSharedPreferences("DY_pref_name", Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
   }
	
	public String loadPreference(String key, String defValue) {
        SharedPreferences settings = this.getSharedPreferences("DY_pref_name", Context.MODE_PRIVATE);
        String value = settings.getString(key, defValue);
        return value;
   }
   
    public void removePreference(String key) {
    	
        SharedPreferences settings = this.getSharedPreferences("DY_pref_name", Context.MODE_PRIVATE);		

        SharedPreferences.Editor editor = settings.edit();

        editor.remove(key);

        editor.commit();

    }
    
    /**
     * The interval is in seconds and is converted to milliseconds, e.g. 60 becomes 60000. The
     * first run has no delay, so due messages are checked at once. Timer(true) makes the thread a
     * daemon.
     */
    private void scheduleTimer(float timerInterval)
    {
    	if(this.timer != null)
		{
			timer.cancel();
			timer.purge();
		}
		timer = new Timer(true );
		timer.schedule(new NotificationTimerTask(this), 0, (long)(timerInterval * 1000));
    }
    // timer
    static class NotificationTimerTask extends TimerTask {
		DYNotificationService parentSrv;
		
		public NotificationTimerTask(DYNotificationService srv)
		{
			super();
			parentSrv = srv;
		}
		
		@Override
		public void run() {
			// Whole seconds since the epoch, the same unit that addLocalNotification uses for
			// _notifTime.
			int curTime = (int)(System.currentTimeMillis()/1000);
			this.parentSrv.showDueNotifications(curTime);
		}
 	}
    
    /**
     * Writes the title, message, fire time and repeat type under keys suffixed by the tag, e.g.
     * tag 7 gives "notify_title_7". An exception midway is swallowed, leaving the earlier keys
     * written. The tag index is not touched, so callers run saveAllTags when membership changes.
     */
    private void saveMessagePrefs(DYNotificationMessage msg)
    {
    	
		String strTag = null;
		try{
			strTag = String.valueOf(msg._tag);
		}catch(Exception e)
		{
			Log.d("System.out","notifMsg");
			return;
		}
		try{
    	this.savePreference("notify_title_" + strTag, msg._title);
    	this.savePreference("notify_msg_" + strTag, msg._message);
	    //save message time
	    String time = String.valueOf(msg._notifTime);
	    this.savePreference("notify_time_" + strTag, time);
		//save repeat type
	    String strRepeatType = String.valueOf(msg._repeatType);
	    this.savePreference("notify_repeat_" + strTag, strRepeatType);
		}catch(Exception e)
		{
			
		}

    }
    
    /**
     * Replaces the in-memory list with messages rebuilt from the tag index. Tags that are not
     * integers, or have no stored message, are skipped. A missing or unparsable time becomes the
     * current second, so the message is due on a following poll. A missing or unparsable repeat
     * type becomes 0, which the timer treats as one-shot.
     */
    private void loadMessagesFromPrefs(){
    	notificationMessages.clear();
    	int tag = 0;
    	String tags = loadPreference("notify_all_tags","");
    	if(tags != null && !(tags.equals(""))) {
            String[] strTagArray = tags.split("_");
            for(String strTag : strTagArray) {
                if (strTag != null && !strTag.equals("")) {
                	try{
            			tag = Integer.parseInt(strTag);
                    }catch(NumberFormatException e) {
                    	Log.d("System.out","strTag:"+strTag+"parse to int error");
                        continue;
                    }
                	
                	String strTitle = loadPreference("notify_title_" + strTag,"");
                	String strMsg = loadPreference("notify_msg_" + strTag, "");
                	
                	if(strMsg == null || strMsg.equals(""))
                	{
                		continue;
                	}
                	
                	long notifyTime = -1;
                	String strTime = loadPreference("notify_time_" + strTag, "");
                	
            		if(strTime == null || strTime.equals(""))
            		{
            			notifyTime = System.currentTimeMillis()/1000;
            		}else
            		{
            			try{
            				notifyTime = Long.parseLong(strTime);
            			}catch(NumberFormatException e)
            			{
            				// default value if parse error happened.
            				notifyTime = System.currentTimeMillis()/1000;
            			}
            		}
                	
                	int type = 0;
                	String strType = loadPreference("notify_repeat_" + strTag, "");
                    
                	if(strType == null || strType.equals(""))
                	{
                	}else
                	{
                		try{
                			type = Integer.parseInt(strType);
                		}catch(NumberFormatException e)
                		{
                			// default value if parse error happened.
                			type =0;
                		}
                	}
                    DYNotificationMessage notifMsg = new DYNotificationMessage(strTitle,strMsg,notifyTime,type, true,"",tag);
                    
                    this.addMessage(notifMsg);
                }
            }
        }
    }
    
    
    private void removeMessagePrefs(String strTag)
    {
    	this.removePreference("notify_title_" + strTag);
    	this.removePreference("notify_msg_" + strTag);
    	this.removePreference("notify_time_" + strTag);
    	this.removePreference("notify_repeat_" + strTag);
    }
    
    /**
     * Removes only the first match. That is enough because addMessage keeps tags unique in the
     * list.
     */
    private void removeMessageByTag(int tag)
    {
    	if(notificationMessages.size() > 0)
		{
			int count = notificationMessages.size();
			int i = 0;
			for(;i< count;i++)
			{
				DYNotificationMessage tmpMsg = notificationMessages.get(i);
				if(tmpMsg != null && tag == tmpMsg._tag)
				{
					notificationMessages.remove(i);
					break;
				}
			}
		}
    }
    
    /**
     * Rebuilds "notify_all_tags" from the list in list order, e.g. tags 3, 12 and 5 give "3_12_5".
     * An empty list stores the empty string.
     */
    private void saveAllTags()
    {
    	int count = notificationMessages.size();
		if(count == 0)
		{
			this.savePreference("notify_all_tags", "");
		}else{
			String strTags = "";
			for(int i=0; i < count; i++)
			{
				DYNotificationMessage tmpMsg = notificationMessages.get(i);
				if(tmpMsg != null)
				{
					String strTag = null;
					try{
						strTag = String.valueOf(tmpMsg._tag);
					}catch(Exception e)
					{
						Log.d("System.out","notifMsg toString err");
                        continue;
					}
					if (!strTags.isEmpty()) {
                        strTags += "_";
                    }
					
					strTags += strTag;
					
				}
			}
			this.savePreference("notify_all_tags",strTags);
		}
    }
    
    /**
     * Adding a tag that is already listed replaces the old entry and moves the new one to the end.
     */
    private void addMessage(DYNotificationMessage msg){
    	this.removeMessageByTag(msg._tag);
    	notificationMessages.add(msg);
    }
    
    
	/**
	 * Runs on the timer thread. A message is due once its time is strictly earlier than curTime.
	 * Due messages at most 360 seconds late are posted while the game is not in the foreground.
	 * Every due message is then rescheduled or removed.
	 */
	void showDueNotifications(int curTime)
	{
		if(notificationMessages.size() > 0)
		{
			synchronized(this){
			int count = notificationMessages.size();
			List<DYNotificationMessage> removedMsgList = new ArrayList<DYNotificationMessage> ();
			for(int i=0; i < count; i++)
			{
				DYNotificationMessage tmpMsg = notificationMessages.get(i);
				if(tmpMsg != null && tmpMsg._notifTime < curTime)
				{
					// More than 360 seconds late is not shown, but is rescheduled or removed
					// like a shown one.
					if(curTime - tmpMsg._notifTime > 360 )
					{
						Log.d("System.out","a push msg is outdated,discard it!");
					}
					else if(!Cocos2dxActivity.sIsForeground)
					{
						showNotification(tmpMsg);
					}
					{
						Log.d("System.out","showNotification!");
						//add repeat message
						long newTime = -1;
						// Types 1 to 8 move the fire time forward from now, not from the old time:
						// 1 by 31536000 seconds (365 days), 2 by 2592000 (30 days), 3 by 86400, 4
						// by 3600, 5 by 60, 6 by 1, 7 by 604800 and 8 by 7776000. For example, a
						// type 3 message due at 1000 and polled at 1100 next fires at 87500.
						switch(tmpMsg._repeatType)
						{
							case 1:
								newTime = curTime + 31536000L;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							case 2:
								newTime = curTime + 2592000L;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							case 3:
								newTime = curTime + 86400L;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							case 4:
								newTime = curTime + 3600L;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							case 5:
								newTime = curTime + 60L;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							case 6:
								newTime = curTime + 1;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							case 7:
								newTime = curTime + 604800L;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							case 8:
								newTime = curTime + 7776000L;
								tmpMsg._notifTime = newTime;
								this.saveMessagePrefs(tmpMsg);
								break;
							// Any other type is one-shot. Its stored keys are deleted when the
							// index string contains the tag text, and the message is queued for
							// removal.
							default:
								{
									boolean bFlag = true;
									String strTags = loadPreference("notify_all_tags","");
									if(!strTags.equals(""))
									{
										String strTag = "";
										try{
											strTag = String.valueOf(tmpMsg._tag);
										}catch(Exception e)
										{
											Log.d("System.out","notifMsg toString err");
					                        bFlag = false;
										}
										if(bFlag && strTags.contains(strTag))
										{
											removeMessagePrefs(strTag);
										}
									}
									
									removedMsgList.add(tmpMsg);
								}
							break;
						}
					}
				}
				else
				{
					Log.d("System.out","notif not reach time!");
				}
			}
			
			// Removal waits until after the scan so the indexed loop above never sees the list
			// shrink.
			count = removedMsgList.size();
			
			for(int i=0;i < count; i++)
			{
				DYNotificationMessage tmpMsg = removedMsgList.get(i);
				notificationMessages.remove(tmpMsg);
			}
			
			// The index is rewritten only when something was removed; rescheduled messages keep
			// their tags.
			if(count > 0)
			{
				saveAllTags();
			}
		  }
		}else
		{
			Log.d("System.out","no push message!");
		}
	}
	
	/**
	 * Posts only on API level 11 or later. The notification id is the message tag, so posting the
	 * same tag again replaces it, and cancel(tag) in onStart removes it.
	 */
	public void showNotification(DYNotificationMessage notifMsg) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Notification.Builder builder = new Notification.Builder(this);
			int appIconResId;
			// Prefers an icon id registered under "icon" in Cocos2dxHelper.sOldResIdMap and falls
			// back to this package's icon.
			if (Cocos2dxHelper.sOldResIdMap != null && Cocos2dxHelper.sOldResIdMap.get("icon") != null) {
				appIconResId = Cocos2dxHelper.sOldResIdMap.get("icon").intValue();
			} else {
				appIconResId = R.drawable.icon;
			}
			builder.setSmallIcon(appIconResId);
			builder.setWhen(System.currentTimeMillis());
			builder.setTicker(notifMsg._message);
			
			Intent intent = new Intent();
			
			intent.setClassName(this, GameActivity.MAIN_ACTIVITY_NAME); 
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			builder.setAutoCancel(true);		
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,0);
			builder.setContentTitle(notifMsg._title);
			builder.setContentText(notifMsg._message);
			builder.setContentIntent(pendingIntent);	
			
			// With sound on, a non-empty sound path is parsed as a URI; otherwise the default
			// sound plays. With sound off, only the default vibration is requested.
			if(notifMsg._bUseSound){
				if(!TextUtils.isEmpty(notifMsg._soundPath)) {
					Uri soundUri = Uri.parse(notifMsg._soundPath);
					builder.setSound(soundUri);
				}
				else {
					builder.setDefaults(Notification.DEFAULT_SOUND); //default msg sound;
				}
			}
			else {
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
			}

			NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Android 8.0 and later need a channel, so "dy_notify" is created with the same id
				// before each post.
				manager.createNotificationChannel(new NotificationChannel("dy_notify", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId("dy_notify");
			}

			Notification notification;
			notification = builder.getNotification();

			manager.notify(notifMsg._tag, notification); 
		}
		
    }
}
