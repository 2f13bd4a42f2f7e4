/*
 * Hosts the game activity and exposes static helpers for resource-copy checks, project strings,
 * restarts, shortcut creation, local notifications and background downloads. CrashApplication
 * fills the copy settings through setCopyArgs. onCreate stores the running activity in instance,
 * which the static helpers that read resources or start the service dereference. Each lifecycle
 * step sends DYNotificationService a start type so it can persist messages and change its polling
 * period.
 */
package com.lanrivex.dreamworld;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.plugin.PluginWrapper;
import com.zallarix.speech.SpeechHelper;
import com.evtevel.extend.DYNotificationMessage;
import com.selrifen.v5.SelriFen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxGLSurfaceView;
import org.evtevel.lib.Cocos2dxHelper;

public class GameActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate. Static helpers that dereference it throw NullPointerException if called
	 * before then.
	 */
	static GameActivity instance = null;
	
	// 复制资源到游戏目录相关参数
	public static boolean sNeedCopyAssets = false;
	/**
	 * Filled by checkNeedCopyAssets with each copyList entry missing on disk. Once sNeedCopyAssets
	 * is true, nothing resets it.
	 */
	public static List<String> sNeedCopyList = null;
	
	// The resource path that need copy to external directory, path is related to assets 
	public static String[] copyList = null;
	// The total size of all rsource files that need to copy to external directory.
	public static long copySize = 0;
    // The root paths of app resources that receive updates.
	public static String[] APP_RES_UPDATE_PATH = null;
	// Used to check whether a mini apk has been installed over the official apk.
    public static String miniFile = null;
    public static String officialFile = null;
	
	/**
	 * Also used as the extra key for a notification message and as the class the notification's
	 * tap intent opens.
	 */
	public static final String MAIN_ACTIVITY_NAME = GameActivity.class.getName();
	/**
	 * Called from CrashApplication.onCreate, so these values are in place before the checks below
	 * read them.
	 */
	public static void setCopyArgs(String[] copyList, long copySize,
			String[] APP_RES_UPDATE_PATH, String miniFile, String officialFile) {
		GameActivity.copyList = copyList;
		GameActivity.copySize = copySize;
		GameActivity.APP_RES_UPDATE_PATH = APP_RES_UPDATE_PATH;
		GameActivity.miniFile = miniFile;
		GameActivity.officialFile = officialFile;
	}
	
	/**
	 * Start types read by DYNotificationService.onStart from the SERVICE_START_TYPE extra.
	 */
	public static final int SERVICE_START_FROM_INIT = 0;
	public static final int SERVICE_START_FROM_GAME = 1;
	public static final int SERVICE_ADD_MSG_FROM_GAME = 2;
	public static final int SERVICE_DESTORY_ACTIVITY = 3;
	public static final int SERVICE_REMOVE_NOTIF_MSG = 4;
	public static final int SERVICE_REMOVE_ALL_NOTIFS_MSG = 5;
	public static final int SERVICE_ACTIVITY_BACKGROUND = 6;
	public static final int SERVICE_ACTIVITY_FOREGROUND = 7;
	public static final String SERVICE_START_TYPE  = "startType";
	public static final String SERVICE_REMOVE_TAG = "removeTag";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// JNI-style name, e.g. "com.lanrivex.dreamworld.GameActivity" becomes
		// "com/lanrivex/dreamworld/GameActivity".
		Cocos2dxHelper.setGameActivityFullName(MAIN_ACTIVITY_NAME.replace(".", "/"));
		fmodEnabled = false;
		batteryMonitorEnabled = true;
		temperatureSensorEnabled = false;
		Cocos2dxActivity._bCopyAssetsToSdcard = false;
		
		super.onCreate(savedInstanceState);
		instance = this;
		Cocos2dxHelper.retrieveAppWorkPath(getPackageName());
		SpeechHelper.init(this);
		this.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The service re-saves its newest message, or reloads from preferences when its list is
		// empty.
		this.notifyServiceStartFromGame();
		
		SelriFen.getInstance().setAutoShowLoginDialog(false);
    	SelriFen.getInstance().setHideWelcomeView(true);
    	SelriFen.getInstance().setSDKButtonVisibility(false);
    	SelriFen.getInstance().setKeepLoginSession(false);
    	GamotaNativeHelper.configure(this);
	}
	
    @Override
    protected void onResume() {
    	// Switches the service to 180-second polling.
    	notifyServiceActivityForeground();
    	
        super.onResume();
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		// Switches the service to 60-second polling while the game is hidden.
		notifyServiceActivityBackground();
	}
	
	@Override
	protected void onDestroy() {
		this.notifyServiceActivityDestroyed();
		GamotaNativeHelper.destroySDK();
		super.onDestroy();
	}

	@Override
	public Cocos2dxGLSurfaceView createGLSurfaceView() {
		Cocos2dxGLSurfaceView glSurfaceView= new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 RGB colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		return glSurfaceView;
	}

	/**
	 * Index 0 gives the app name, 1 the copy message and 2 the recover message. Any other index,
	 * or a null lookup, gives an empty string.
	 */
	public static String getProjectString(int index)
	{
		String pStr = "";
		switch (index) {
		case 0:
			pStr = instance.getResources().getString(R.string.app_name);
			break;
		case 1:
			pStr = instance.getResources().getString(R.string.copy_msg);
			break;
		case 2:
			pStr = instance.getResources().getString(R.string.recover_msg);
			break;
		default:
			break;
		}
		
		if (pStr == null) {
			pStr = "";
		}
		
		return pStr;
	}

	/**
	 * True only when both names are non-empty and contain a dot, the official file exists under
	 * sResourcePath, the mini file does not, and the mini file opens as an asset (from
	 * sOldAssetManager when set). Both names must be non-null. With the empty names
	 * CrashApplication passes, it returns false at the first test.
	 */
	public static boolean checkIsMiniApkCoverOfficalApk() {
        boolean bMiniFlag = false;
		if (miniFile.length() != 0
				&& officialFile.length() != 0
				&& miniFile.contains(".")
				&& officialFile.contains(".")) {
				String strDataFolderPath = Cocos2dxHelper.sResourcePath;
				String strOfficialPath = strDataFolderPath + officialFile;
				File officialApkFile = new File(strOfficialPath);
				String strMiniFilePath = strDataFolderPath + miniFile;
				File miniApkFile = new File(strMiniFilePath);
				if(officialApkFile.exists() && !miniApkFile.exists()) {
					AssetManager assetManager = instance.getResources().getAssets();
			        if (Cocos2dxHelper.sOldAssetManager != null) {
			        	assetManager = Cocos2dxHelper.sOldAssetManager;
			        }
					try{
						InputStream input = assetManager.open(miniFile);
						input.close();
						bMiniFlag = true;
					}catch(IOException e){
						e.printStackTrace();
					}
				}
		}
		return bMiniFlag;
	}
	/**
	 * Each copyList entry with no file under sResourcePath is logged and added to sNeedCopyList.
	 * Returns sNeedCopyAssets, which stays true if an earlier call found gaps.
	 */
	public static boolean checkNeedCopyAssets() {
		boolean bNeedUpateExternal = false;
		if(copyList == null) {
			Log.e("GameActivity", "Error:checkNeedCopyAssets-->copyList is null");
		}else {
			for(int i = 0; i < copyList.length; ++i) {
				String filePath = Cocos2dxHelper.sResourcePath + copyList[i];
				File resourceFile = new File(filePath);
				if (!resourceFile.exists()) {
					sNeedCopyAssets = true;
					if(sNeedCopyList == null)
						sNeedCopyList = new ArrayList<String>();
					sNeedCopyList.add(copyList[i]);
					Cocos2dxHelper.LogToEngine("External miss resources->file:" + copyList[i]);
				}
			}
			bNeedUpateExternal = sNeedCopyAssets;
		}

		return bNeedUpateExternal;
	}
	/**
	 * When entries are missing, only those are copied, with the last flag false. Otherwise
	 * sAssetsTotalSize is set to copySize and the whole copyList is copied with the flag true.
	 * Returns what copyAssetsToDirInternal returns.
	 */
	public static long copyAssetsToDir(String outDir) {
		long totalCount = 0;
		
		if (sNeedCopyAssets) {
			int len = sNeedCopyList.size();
			String[] missingList = new String[len];
			for (int i = 0; i < len; ++i) {
				missingList[i] = sNeedCopyList.get(i);
			}
			
	    	totalCount = Cocos2dxHelper.copyAssetsToDirInternal(outDir, APP_RES_UPDATE_PATH, missingList, "copy_res", false);
		}else {
			Cocos2dxHelper.sAssetsTotalSize = copySize;
			totalCount = Cocos2dxHelper.copyAssetsToDirInternal(outDir, APP_RES_UPDATE_PATH, copyList, "copy_res", true);
		}

		return totalCount;
	}
	
	/**
	 * The delay goes unchanged to RestartGameTask, which is run on the main thread.
	 */
	public static void restartGameWithKillProcess(float delayTime) {
		Log.d("GameActivity", "restartGameWithKillProcess->delayTime:" + delayTime);
		PluginWrapper.runOnMainThread(new RestartGameTask(delayTime));
	}
	
	static public void createShortCut()
	{
		String packageName = instance.getPackageName();
		// Key from the last package segment, e.g. "com.lanrivex.dreamworld" gives
		// "short_cut_dreamworld". The flag is stored before posting, so this runs once.
		String appName = packageName.substring(packageName.lastIndexOf(".")+1, packageName.length());
		String strKey = "short_cut_" + appName;
		String flag = Cocos2dxHelper.getStringForKey(strKey,"");
		if(!flag.equals("true"))
		{
			Cocos2dxHelper.setStringForKey(strKey, "true");
			instance.runOnUiThread(new ShowAddShortcutDialogTask());
		}
    }

	/**
	 * Each notifyService helper sends one start type; startService creates the service first if
	 * needed and then delivers the type to onStart.
	 */
	private void notifyServiceStartFromGame()
	{
		Intent i = new Intent();
		i.setClass(instance, DYNotificationService.class);
		i.putExtra(SERVICE_START_TYPE, SERVICE_START_FROM_GAME);
		instance.startService(i);
	}
	
	private void notifyServiceActivityDestroyed()
	{
		Intent i = new Intent();
		i.setClass(instance, DYNotificationService.class);
		i.putExtra(SERVICE_START_TYPE, SERVICE_DESTORY_ACTIVITY);
		instance.startService(i);
	}
	
	private void notifyServiceActivityBackground()
	{
		Intent i = new Intent();
		i.setClass(instance, DYNotificationService.class);
		i.putExtra(SERVICE_START_TYPE, SERVICE_ACTIVITY_BACKGROUND);
		instance.startService(i);
	}
	
	private void notifyServiceActivityForeground()
	{
		Intent i = new Intent();
		i.setClass(instance, DYNotificationService.class);
		i.putExtra(SERVICE_START_TYPE, SERVICE_ACTIVITY_FOREGROUND);
		instance.startService(i);
	}

	/**
	 * The fire time is the current second plus delay, e.g. delay 600 at second 5000 gives 5600.
	 * type is the repeat type: 1 to 8 repeat and any other fires once. Reusing a notifyID replaces
	 * the pending message with that tag.
	 */
	public static void addLocalNotification(int delay,
    		int type,
    		String title,
    		String message,
    		boolean bUseSound,
    		String soundPath,
    		int notifyID) {
		String strActivityName = GameActivity.MAIN_ACTIVITY_NAME;
		DYNotificationMessage notifMsg =  new DYNotificationMessage();
		notifMsg._tag = notifyID;
		notifMsg._title = title;
		notifMsg._message = message;
		notifMsg._notifTime = System.currentTimeMillis()/1000+delay;
		notifMsg._repeatType = type;
		notifMsg._bUseSound = bUseSound;
		notifMsg._soundPath = soundPath;
		Intent i = new Intent();
		i.setClass(instance, DYNotificationService.class);
		i.putExtra(strActivityName, notifMsg);	
		i.putExtra(SERVICE_START_TYPE, SERVICE_ADD_MSG_FROM_GAME);
		instance.startService(i);
    }
    
	/**
	 * Drops the pending message and its stored keys, and cancels any shown notification with this
	 * id.
	 */
	public static void removeLocalNotification(int notifyID) {	
		Intent i = new Intent();
		i.setClass(instance, DYNotificationService.class);
		i.putExtra(SERVICE_START_TYPE, SERVICE_REMOVE_NOTIF_MSG);
		i.putExtra(SERVICE_REMOVE_TAG, notifyID);
		instance.startService(i);
    }
	
	/**
	 * Drops every pending message and the stored keys of each indexed tag. Notifications already
	 * shown stay visible.
	 */
	public static void removeAllLocalNotifications() {
		Intent i = new Intent();
		i.setClass(instance, DYNotificationService.class);
		i.putExtra(SERVICE_START_TYPE, SERVICE_REMOVE_ALL_NOTIFS_MSG);
		instance.startService(i);
	}
	

    public static void downloadByQueueBackground(
    		String[] downloadUrl,
    		String outputPath,
    		boolean recoverable,
    		String progressText,
    		String successTitle,
    		String successMsg,
    		String failedTitle,
    		String failedMsg,
    		String[] fileNameList,
    		String ip) {
    	// Forwards every argument unchanged, adding this app's icon resource between failedMsg and
    	// fileNameList.
    	Cocos2dxHelper.downloadByQueueBackgroundInternal(downloadUrl, outputPath, recoverable, 
                progressText, successTitle, successMsg, failedTitle, failedMsg, R.drawable.icon, fileNameList, ip);
    }
}
