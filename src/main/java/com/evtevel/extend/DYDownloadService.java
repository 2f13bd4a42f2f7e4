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

	public static boolean isDownloading =false;
	
	Handler handler = new DownloadHandler(this);
	
	Notification.Builder notificationBuilder;
	NotificationManager notificationManager;
	
	


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public void onStart(Intent arg0, int arg1) {
		Log.d("System.out", "DYDownloadService onStart");
		if (notificationManager != null) {
			notificationManager.cancel(10624);
		}
		if(arg0!=null)
		{
			int startType=arg0.getIntExtra("start_type", 0);
			switch(startType)
			{
			case 200:
			{
				String [] fileList=arg0.getStringArrayExtra("download_list");
				String dstFileName=arg0.getStringExtra("download_dst");
				boolean canResume=arg0.getBooleanExtra("can_resume",false);
				String notificationTip=arg0.getStringExtra("progress_text");
				String completeTip=arg0.getStringExtra("success_title");
				String compelteSummary=arg0.getStringExtra("success_msg");
				String errorTip=arg0.getStringExtra("failed_title");
				String errorSummary=arg0.getStringExtra("failed_msg");
				int iconId=arg0.getIntExtra("icon_num", 0);
				String [] dstFileNameList=arg0.getStringArrayExtra("fileName_list");
				if(fileList==null||dstFileName==null||dstFileNameList==null)
				{
					
					Cocos2dxHelper.downloadFailOneCallback("", "error:fileList == null || dstFileName == null||fileNameList==null",-1);
					Cocos2dxHelper.downloadAllFinishCallback();
					return;
				}
				String ip=arg0.getStringExtra("ip");
				String host="";
				if(ip!=null&&ip.length()!=0&&dstFileNameList.length>0)
				{
					host=DyUtility.getHostFromUrl(fileList[0]);
					if(host.length()>0)
					{
						try
						{
							InetAddress address=InetAddress.getByName(host);
						}catch(Exception e)
						{
							Cocos2dxHelper.nativeLogToEngine("DYDownloadService-->Exception:"+e.getMessage());
						}
						
					}
				}
				
				
				String[]fileList2=new String[fileList.length];
				for(int i=0;i<fileList.length;i++)
				{
					fileList2[i]=host.length()>0?fileList[i].replace(host, ip):fileList[i];
				}
				
				startDownload(fileList2, dstFileName, canResume, notificationTip, completeTip, compelteSummary, errorTip, errorSummary, iconId,dstFileNameList);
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
			notificationManager.cancel(10624);
		}
		notificationManager=null;
		notificationBuilder=null;
	}
	

	private void startDownload(String[] fileList,String dstFileName,boolean canResume,String notificationTip,String completeTip,String compelteSummary,String errorTip,String errorSummary,int iconId,String[]fileNameList){
		if(isDownloading)
			return;
		if(dstFileName.charAt(dstFileName.length()-1)!='/')
			dstFileName+="/";
		File dstFile=new File(dstFileName);
		if(!dstFile.exists())
			dstFile.mkdirs();
		new Thread(new FileDownloadTask(this,fileList,notificationTip,iconId,fileNameList,dstFileName,canResume,completeTip,compelteSummary,errorTip,errorSummary)).start();
	}
	

	
}
