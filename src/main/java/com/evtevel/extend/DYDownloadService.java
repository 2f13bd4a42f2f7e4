/*
 * Runs file downloads as a started Android service. onStart reads the request from intent extras,
 * optionally swaps the host in every URL for a given IP, and startDownload hands the list to a
 * FileDownloadTask on a new thread. Only start_type 200 is acted on. The static isDownloading flag
 * gates new requests. One notification id is cancelled at each start and on destroy, so a stale
 * notification does not linger. onCreate creates the notification manager and builder that later
 * calls use.
 */
package com.evtevel.extend;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.net.InetAddress;

import org.evtevel.lib.Cocos2dxHelper;

@SuppressLint("HandlerLeak")
public class DYDownloadService extends Service {

	/**
	 * Shared across instances; while it is true, startDownload drops every new request without
	 * reporting anything.
	 */
	public static boolean isDownloading =false;
	
	Handler handler = new DownloadHandler(this);
	
	Notification.Builder notificationBuilder;
	NotificationManager notificationManager;
	
	


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("System.out", "DYDownloadService onStart");
		if (notificationManager != null) {
			notificationManager.cancel(DownloadHandler.NOTIFICATION_ID);
		}
		if(intent!=null)
		{
			int startType=intent.getIntExtra("start_type", 0);
			switch(startType)
			{
			case 200:
			{
				String [] fileList=intent.getStringArrayExtra("download_list");
				String dstFileName=intent.getStringExtra("download_dst");
				boolean canResume=intent.getBooleanExtra("can_resume",false);
				String notificationTip=intent.getStringExtra("progress_text");
				String completeTip=intent.getStringExtra("success_title");
				String completeSummary=intent.getStringExtra("success_msg");
				String errorTip=intent.getStringExtra("failed_title");
				String errorSummary=intent.getStringExtra("failed_msg");
				int iconId=intent.getIntExtra("icon_num", 0);
				String [] dstFileNameList=intent.getStringArrayExtra("fileName_list");
				// The URL list, the destination and the name list are all required. If any is
				// missing, both engine callbacks are fired, so the caller still gets a finish
				// event.
				if(fileList==null||dstFileName==null||dstFileNameList==null)
				{
					
					Cocos2dxHelper.downloadFailOneCallback("", "error:fileList == null || dstFileName == null||fileNameList==null",-1);
					Cocos2dxHelper.downloadAllFinishCallback();
					return;
				}
				String ip=intent.getStringExtra("ip");
				String host="";
				if(ip!=null&&ip.length()!=0&&dstFileNameList.length>0)
				{
					host=DyUtility.getHostFromUrl(fileList[0]);
					if(host.length()>0)
					{
						try
						{
							// The lookup result is discarded. A resolution failure is only logged,
							// and the IP substitution below still happens.
							InetAddress.getByName(host);
						}catch(Exception e)
						{
							Cocos2dxHelper.nativeLogToEngine("DYDownloadService-->Exception:"+e.getMessage());
						}
						
					}
				}
				
				
				String[]downloadUrls=new String[fileList.length];
				for(int i=0;i<fileList.length;i++)
				{
					// Every occurrence of the host text, not only the authority part, is replaced
					// by the ip string. With an empty host each URL is kept as it is.
					downloadUrls[i]=host.length()>0?fileList[i].replace(host, ip):fileList[i];
				}
				
				startDownload(downloadUrls, dstFileName, canResume, notificationTip, completeTip, completeSummary, errorTip, errorSummary, iconId,dstFileNameList);
				break;
			}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder=new Notification.Builder(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (notificationManager != null) {
			notificationManager.cancel(DownloadHandler.NOTIFICATION_ID);
		}
		notificationManager=null;
		notificationBuilder=null;
	}
	

	private void startDownload(String[] fileList,String dstFileName,boolean canResume,String notificationTip,String completeTip,String completeSummary,String errorTip,String errorSummary,int iconId,String[]fileNameList){
		if(isDownloading)
			return;
		// Guarantees a trailing slash so file names can be appended directly; for example,
		// /sdcard/dl becomes /sdcard/dl/.
		if(dstFileName.charAt(dstFileName.length()-1)!='/')
			dstFileName+="/";
		File dstFile=new File(dstFileName);
		if(!dstFile.exists())
			dstFile.mkdirs();
		// The download runs on its own thread, and this method returns at once without waiting for
		// it.
		new Thread(new FileDownloadTask(this,fileList,notificationTip,iconId,fileNameList,dstFileName,canResume,completeTip,completeSummary,errorTip,errorSummary)).start();
	}
	

	
}
