/*
 * Static bridge between the native game engine and the Android platform, so every member works on
 * shared static state instead of instances. init must run first with an Activity that also
 * implements EngineBridge; it fills activity, gameBridge, the audio players, the accelerometer and
 * assetManager, and almost every other method dereferences these without a null check. Calls from
 * native code go out to Android services, files, the network, or to gameBridge for UI work.
 * Results go back through the declared native callbacks, and download callbacks are posted to the
 * GL thread first. Asset copying, resource-path selection and storage queries share the flag
 * Cocos2dxActivity._bCopyAssetsToSdcard and the counters sCopiedBytes and sAssetsTotalSize.
 */
package org.evtevel.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.zallarix.device.DeviceIdentifier;
import com.zallarix.plugin.PluginWrapper;
import com.evtevel.extend.DYDownloadService;
import com.evtevel.extend.DyUtility;
import com.evtevel.extend.JsBridgeHelper;
import com.evtevel.extend.LocationHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sina.weibo.sdk.openapi.MyWeiboOpenApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.evtevel.lib.apidepend.DYAPIDependFunc;
import org.json.JSONObject;

/**
 * Only static members, so there is one process-wide state; a recreated Activity replaces activity
 * and gameBridge through init, while the players and assetManager built on the first call are
 * kept.
 */
public class Cocos2dxHelper {

	public static final int COPY_ASSETS_API_LEVEL = 17;
	/**
	 * Receives all UI-facing requests (dialogs, web views, edit text, settings); it is the same
	 * object as activity, cast to EngineBridge in init.
	 */
	private static EngineBridge gameBridge = null;
	private static String packageName;
	private static String writablePath;
	private static Cocos2dxAccelerometer accelerometer;
	private static boolean accelerometerEnabled;
	private static boolean activityVisible;
	private static BackgroundMusicPlayer backgroundMusic;
	private static EffectsPlayer effectsPlayer;
	private static AssetManager assetManager;
	/**
	 * Package-private so classes in this package can read it directly; it is the Activity most
	 * recently passed to init.
	 */
	static Activity activity = null;
	/**
	 * A LinkedHashSet keeps listeners in the order they were added and ignores a listener that is
	 * added twice.
	 */
	private static Set<PreferenceManager.OnActivityResultListener> activityResultListeners = new LinkedHashSet<PreferenceManager.OnActivityResultListener>();
	
	public static String sResourcePath = "";
	public static String sGameActivityFullName = "com/zallarix/demo/GameActivity";//默认是DEMO
	/**
	 * Grows by the byte count of every chunk CopyFile writes and is never reset here, so it
	 * accumulates across all copies in the process.
	 */
	public static long sCopiedBytes = 0;
	/**
	 * Filled by measureAssetSize; because copyAssetsToDirInternal measures only while it is zero
	 * or less, the assets are measured at most once per process.
	 */
	public static long sAssetsTotalSize = 0;
	
	/**
	 * Holds the pending pick or capture request from getImageFromPhotoLibrary until
	 * processGetImageFromLibrary or saveClippedImage consumes it and sets it back to null.
	 */
	public static ImagePickRequest sGetImgInfo = null;
	
	public static String remotePushToken = "";
	public static MyWeiboOpenApi mMyWeiboOpenApi = null;
	public static ScreenRecorder mScreenRecorder = null;
	/**
	 * Volatile because getClipboardString polls it from the calling thread while
	 * GetClipboardRunnable writes it on the UI thread.
	 */
	public static volatile String mClipboardString = null;
	
	public static int g_checkIMTryCnt = 0;
	/**
	 * Starts true, which makes checkIMLogin return at once until something sets it to false.
	 */
	public static boolean g_checkIMConfirm = true;
	
	/**
	 * Set by copyAssetsToDirInternal when update resources already exist on disk;
	 * getResMissListByException reports it.
	 */
	public static String[] g_resMissListByException = null;
	private static Vibrator vibrator = null;
	
	
	/**
	 * -1 means no hot-update patch is set; getAppVersionCode then falls back to the installed
	 * package's versionCode.
	 */
	public static int patchVersionCode = -1;
	public static String patchVersionName = null;
	public static String externalResourcePath = null;
	public static Hashtable<String, Integer> sOldResIdMap = null;
	/**
	 * When non-null, copyAssetsToDirInternal and getStringFromOldAssetFile read assets through
	 * this manager instead of the Activity's current one.
	 */
	public static AssetManager sOldAssetManager = null;
	private static boolean initialized = false;
	//相机、裁剪界面与安装包的文件经由此FileProvider(见AndroidManifest.xml)
	static final String FILE_PROVIDER_AUTHORITY = "com.lanrivex.dreamworld.fileprovider";
	
	/**
	 * Must be called before any other method. The cast to EngineBridge throws ClassCastException
	 * if the Activity does not implement it.
	 */
	public static void init(final Activity activity) {

		// First call: builds the players and accelerometer, hands the APK path and asset manager
		// to native code, and latches initialized so later calls take the lighter branch.
		if(!initialized) {
			final ApplicationInfo applicationInfo = activity.getApplicationInfo();
			
			gameBridge = (EngineBridge) activity;

			Cocos2dxHelper.packageName = applicationInfo.packageName;
			Cocos2dxHelper.writablePath = activity.getFilesDir().getAbsolutePath();
			
			Cocos2dxHelper.nativeSetApkPath(applicationInfo.sourceDir);
			Cocos2dxHelper.accelerometer = new Cocos2dxAccelerometer(activity);
			Cocos2dxHelper.backgroundMusic = new BackgroundMusicPlayer(activity);
			Cocos2dxHelper.effectsPlayer = new EffectsPlayer(activity);
			
			Cocos2dxHelper.assetManager = activity.getAssets();
			Cocos2dxHelper.nativeSetContext(activity, Cocos2dxHelper.assetManager);			
			Cocos2dxBitmap.setContext(activity);
			vibrator =(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			Cocos2dxHelper.activity = activity;
			
			Cocos2dxHelper.initialized = true;
		}else{
			gameBridge = (EngineBridge) activity;
			Cocos2dxHelper.accelerometer = new Cocos2dxAccelerometer(activity);
			
			Cocos2dxHelper.backgroundMusic.setContext(activity);
			Cocos2dxHelper.effectsPlayer.setContext(activity);
			
			Cocos2dxHelper.nativeSetContext(activity, Cocos2dxHelper.assetManager);
			Cocos2dxBitmap.setContext(activity);
			if(vibrator == null)vibrator =(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			Cocos2dxHelper.activity = activity;
		}
	}
	
	/**
	 * Throws ClassCastException unless the current Activity is a Cocos2dxActivity; the runnable
	 * then executes on the engine's render thread.
	 */
	public static void runOnGLThread(Runnable r)
	{
		((Cocos2dxActivity) Cocos2dxHelper.activity).runOnGLThread(r);
	}
	
	//震动
	public static void vibrate(float duration)
	{
		// Duration is in seconds and is converted to milliseconds; for example 0.25 becomes a 250
		// ms vibration.
		if(vibrator == null)vibrator =(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate((long)(1000 * duration));
	}
	
	public static Activity getActivity() {
		return Cocos2dxHelper.activity;
	}
	public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
		activityResultListeners.add(listener);
	}
    public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
		return activityResultListeners;
	}

	public static boolean isActivityVisible(){
    	return Cocos2dxHelper.activityVisible;
    }

	public static String getCocos2dxPackageName() {
        return Cocos2dxHelper.packageName;
    }

    public static String getCocos2dxWritablePath() {
        return Cocos2dxHelper.writablePath;
    }

    /**
     * Returns the default locale's language code, but Chinese is split by country: zh with country
     * CN gives zh-Hans, and zh with any other country, such as TW, gives zh-Hant. For example
     * en_US gives en. Both checks use contains, not equals.
     */
    public static String getCurrentLanguage() {
        
        String strContry = java.util.Locale.getDefault().getCountry(); 
        String strLanguage = java.util.Locale.getDefault().getLanguage(); 
        Log.d("System.out", "strContry:"+strContry+";"+" strLanguage:"+strLanguage); 
        
        //请注意，由于当前对应的语言为简繁分开，而java里检测只有简繁不分，因些需要讲java里的zh英文改成zh-Hans
        if(strLanguage.contains("zh"))
        	if(strContry.contains("CN"))
        		strLanguage = "zh-Hans";
        	else 
        		strLanguage = "zh-Hant";
        return strLanguage;
    }
    
    @SuppressWarnings("deprecation")
	public static String getDeviceModel(){
    	return android.os.Build.MODEL;
    	
    }

    public static AssetManager getAssetManager() {
        return Cocos2dxHelper.assetManager;
    }

    /**
     * accelerometerEnabled records the wish separately from the sensor state, so onPause can
     * switch the sensor off and onResume can switch it back on without forgetting that the game
     * wanted it.
     */
    public static void enableAccelerometer() {
        Cocos2dxHelper.accelerometerEnabled = true;
        Cocos2dxHelper.accelerometer.enable();
    }

    public static void setAccelerometerInterval(float interval) {
        Cocos2dxHelper.accelerometer.setInterval(interval);
    }

	public static void disableAccelerometer() {
        Cocos2dxHelper.accelerometerEnabled = false;
        Cocos2dxHelper.accelerometer.disable();
    }

	public static void setKeepScreenOn(boolean value) {
        ((Cocos2dxActivity)Cocos2dxHelper.activity).setKeepScreenOn(value);
    }

	/**
	 * Always returns true; whether the URL could actually be opened is not reported back.
	 */
	public static boolean openURL(String url) {
		gameBridge.openURL(url);
		
		return true;
	}
	
	public static void preloadBackgroundMusic(final String path) {
		Cocos2dxHelper.backgroundMusic.preloadBackgroundMusic(path);
    }
    
	public static void playBackgroundMusic(final String path, final boolean isLoop) {
		Cocos2dxHelper.backgroundMusic.playBackgroundMusic(path, isLoop);		
    }

	public static void resumeBackgroundMusic() {
		Cocos2dxHelper.backgroundMusic.resumeBackgroundMusic();
    }

	public static void pauseBackgroundMusic() {
		Cocos2dxHelper.backgroundMusic.pauseBackgroundMusic();
    }

	public static void stopBackgroundMusic() {		
		Cocos2dxHelper.backgroundMusic.stopBackgroundMusic();
    }

	public static void rewindBackgroundMusic() {
		Cocos2dxHelper.backgroundMusic.rewindBackgroundMusic();
    }

	public static boolean isBackgroundMusicPlaying() {
		return Cocos2dxHelper.backgroundMusic.isBackgroundMusicPlaying();
    }

    public static float getBackgroundMusicVolume() {
        return Cocos2dxHelper.backgroundMusic.getBackgroundVolume();
    }

    public static void setBackgroundMusicVolume(float volume) {
        Cocos2dxHelper.backgroundMusic.setBackgroundVolume(volume);
    }

    public static void preloadEffect(final String path) {
		Cocos2dxHelper.effectsPlayer.preloadEffect(path);
    }

	public static int playEffect(final String path, final boolean isLoop,
			final float pitch, final float pan, final float gain) {
		return Cocos2dxHelper.effectsPlayer.playEffect(path, isLoop, pitch, pan, gain);
    }

	public static void resumeEffect(final int soundId) {
		Cocos2dxHelper.effectsPlayer.resumeEffect(soundId);
    }

	public static void pauseEffect(final int soundId) {
		Cocos2dxHelper.effectsPlayer.pauseEffect(soundId);
    }

	public static void stopEffect(final int soundId) {
		Cocos2dxHelper.effectsPlayer.stopEffect(soundId);
    }

    public static float getEffectsVolume() {
        return Cocos2dxHelper.effectsPlayer.getEffectsVolume();
    }
	
	public static void setEffectsVolume(final float volume) {
		Cocos2dxHelper.effectsPlayer.setEffectsVolume(volume);
    }
	public static void setSingleEffectsVolume(final int soundId, float volume){
		Cocos2dxHelper.effectsPlayer.setEffectVolume(soundId, volume);
	}
    public static void unloadEffect(final String path) {
		Cocos2dxHelper.effectsPlayer.unloadEffect(path);
    }

	public static void pauseAllEffects() {
		Cocos2dxHelper.effectsPlayer.pauseAllEffects();
    }

	public static void resumeAllEffects() {
		Cocos2dxHelper.effectsPlayer.resumeAllEffects();
    }
    
	public static void stopAllEffects() {
    	Cocos2dxHelper.effectsPlayer.stopAllEffects();
    }

    /**
     * Stops both players; the calls after this that use them assume init created them.
     */
    public static void end() {
        Cocos2dxHelper.backgroundMusic.end();
		Cocos2dxHelper.effectsPlayer.end();
    }

	/**
	 * Re-enables the sensor only if the game had enabled it before the pause.
	 */
	public static void onResume() {
    	Cocos2dxHelper.activityVisible = true;
        if (Cocos2dxHelper.accelerometerEnabled) {
	        Cocos2dxHelper.accelerometer.enable();
        }
    }
    
	/**
	 * Marks the Activity hidden for isActivityVisible and releases the sensor while paused without
	 * clearing accelerometerEnabled.
	 */
	public static void onPause() {
    	Cocos2dxHelper.activityVisible = false;
        if (Cocos2dxHelper.accelerometerEnabled) {
	        Cocos2dxHelper.accelerometer.disable();
        }
    }

	public static void onEnterBackground() {
		Cocos2dxHelper.effectsPlayer.onEnterBackground();
        Cocos2dxHelper.backgroundMusic.onEnterBackground();
    }
    
	public static void onEnterForeground() {
    	Cocos2dxHelper.effectsPlayer.onEnterForeground();
        Cocos2dxHelper.backgroundMusic.onEnterForeground();
    }

	/**
	 * The native side is told first because killProcess ends the process immediately and nothing
	 * after it runs.
	 */
	public static void terminateProcess() {
		Cocos2dxHelper.nativeAppWillTerminate();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	public static void showDialogAndExit(String title,String message)//给游戏层显示弹出框使用的
	{
		gameBridge.showDialog(title, message, true);
	}

	static native void nativeSetEditTextDialogResult(final byte[] bytes);

	private static native void nativeSetContext(final Context pContext, final AssetManager pAssetManager);
	private static native void nativeSetApkPath(final String pApkPath);
	private static native void nativeSetResourcePaths(final String pResources);
	
	//用于脚本层纪录调试信息
	public static native void nativeLogToEngine(String msg);
	
	public static native boolean nativeAppOpenUrlBySourceApp(String url,String sourceApp);
	
	public static native boolean nativeAppMemoryWarning();//出现内存警告时调用
	
	public static native void nativeCopyAssetsComplete();


	public static native void nativeOnSpecificStateChanged(int state);
	// ===========================================================
	// Methods
	// ===========================================================

	public static void showEditTextDialog(final String title, final String content, final int type, final int caps,
			final int action, final int maxLength) {
		gameBridge.showEditTextDialog(title, content, type, caps, action, maxLength);
	}

	/**
	 * Converts the text to UTF-8 bytes before posting it to the bridge. The encoding exception
	 * cannot occur for UTF8 in practice, so the empty catch only satisfies the checked exception.
	 */
	public static void setEditTextDialogResult(final String pResult) {
		try {
			final byte[] bytesUTF8 = pResult.getBytes("UTF8");
			
			gameBridge.postEditTextResult(new EditTextResult(bytesUTF8));

		} catch (UnsupportedEncodingException pUnsupportedEncodingException) {
			/* Nothing. */
		}
	}
	
	/**
	 * Returns -1 when there is no Activity, WindowManager or Display.
	 */
	public static int getDPI()
	{
		if (activity != null)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = activity.getWindowManager();
			if (wm != null)
			{
				Display d = wm.getDefaultDisplay();
				if (d != null)
				{
					d.getMetrics(metrics);
					// density is a scale relative to 160 dpi, so density 2.0 gives 2.0 × 160 =
					// 320.
					return (int)(metrics.density*DisplayMetrics.DENSITY_DEFAULT);
				}
			}
		}
		return -1;
	}
	
	/**
	 * All get/set preference helpers share the private file "EnginePrefsFile", so keys from
	 * different types live in one namespace; reading a key with the wrong type throws
	 * ClassCastException from SharedPreferences.
	 */
	public static boolean getBoolForKey(String key, boolean defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}
	
	public static int getIntegerForKey(String key, int defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}
	
	public static float getFloatForKey(String key, float defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		return settings.getFloat(key, defaultValue);
	}
	
	/**
	 * Because the value passes through float, precision is cut to about 7 significant digits; 0.1
	 * reads back as roughly 0.10000000149.
	 */
	public static double getDoubleForKey(String key, double defaultValue) {
		// SharedPreferences 不支持double，按float存取
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		return settings.getFloat(key, (float)defaultValue);
	}
	
	public static String getStringForKey(String key, String defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}
	
	/**
	 * The setters use commit, which writes synchronously and blocks the calling thread until the
	 * preference file is written.
	 */
	public static void setBoolForKey(String key, boolean value) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void setIntegerForKey(String key, int value) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void setFloatForKey(String key, float value) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	public static void setDoubleForKey(String key, double value) {
		// SharedPreferences 不支持double，按float存取
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, (float)value);
		editor.commit();
	}
	
	public static void setStringForKey(String key, String value) {
		SharedPreferences settings = activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void LogToEngine(String msg)
	{
		nativeLogToEngine(msg);
	}
	
	public static void setGameActivityFullName(String fullName)
	{
		if(fullName.length() > 0)
			Cocos2dxHelper.sGameActivityFullName = fullName;
	}
	
	public static String getGameActivityFullName()
	{
		return sGameActivityFullName;
	}
	
	public static native void nativeAppWillTerminate();
	
	/**
	 * Copies one asset to desName through a ".tc" temporary file, so an interrupted copy never
	 * leaves a partial file under the final name. Any existing target and temp file are deleted
	 * first.
	 */
	public static void CopyFile(AssetManager am,String srcName,String desName,boolean ifeach)//拷贝单个文件
	{
		int byteread=0;//读取的字节数
		InputStream is = null;
		OutputStream os = null;
		
		// Because the temp file is renamed only after a full copy, an interruption leaves only the
		// .tc file, and the next run deletes it and starts over.
		String tmpFile = desName + ".tc";//防止复制一半暂停再启动
		boolean bCopied = false;
		
		try {
			//先判断文件是否存在，有则删除
			File fulFile = new File(desName);
			if(fulFile.exists())
			{
				fulFile.delete();
			}
			
			fulFile = new File(tmpFile);
			if(fulFile.exists())
			{
				fulFile.delete();
			}
			
			is = am.open(srcName);//读取assets文件中的内容
			
			os = new FileOutputStream(fulFile);
			
			byte[] buffer = new byte[4096]; //buffer
			
			// Each chunk is added to the global sCopiedBytes as it is written, so a progress
			// reader sees bytes counted even if a later read fails.
			while((byteread = is.read(buffer)) > 0)
			{
				os.write(buffer,0,byteread);
				sCopiedBytes += byteread;
			}
			bCopied = true;
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(is != null)
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		if(os != null)
		{
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
		// On failure bCopied stays false and the partial .tc file is left on disk; desName was
		// deleted above, so the target is then absent.
		File fulFile = new File(tmpFile);
		if(bCopied && fulFile.exists())
		{
			fulFile.renameTo(new File(desName));
		}
	}

	// ===========================================================
	public static void CopyAssets(AssetManager am,String src,String des) {

		// Recursively copies the asset directory src into the directory des. Entries without a dot
		// are treated as subdirectories, so asset files need an extension to be copied as files.
		String strListError="--getResources().getAssets().list-failed cannot get assets.";
		String strMkDirError="ERROR:Can not create directory!";
		String[] list;
		
		try {
			list = am.list(src);
		} catch (IOException e) {
			Log.e("System.out",strListError); 
			return;
		}

		File f = new File(des);
		
		
		// mkdirs returns false when the directory already exists, so failure is reported only if
		// the path is also not a directory. The loop below still runs after the dialog is shown.
		if ((!f.mkdirs()) && (!f.isDirectory()))
			{
				strMkDirError = strMkDirError+":"+des;
				
				LogToEngine("ERROR:copy makedirs failed!:"+des);
				
				String title = Cocos2dxHelper.activity.getResources().getString(StringIds.error_msg_title);
				if(title == null)title = "";
				
				showDialogAndExit(title,strMkDirError);
			}
		
		for(int i=0;i<list.length;i++)
		{
			String file = list[i];
			// At the asset root src is empty, so child paths are built without a leading "/",
			// because AssetManager paths are relative; for example "data" is used rather than
			// "/data".
			if(file.contains(".") == false)//如果文件名没有'.'，当成是目录处理
			{
				//递归调用
				if(src.length() == 0)//根目录
					{
					CopyAssets(am,file,des+"/"+file+"/");
					}
				else //非根目录
					CopyAssets(am,src+"/"+file,des+"/"+file+"/");
			}
			else//如判定为文件
			{
				if(src.length() != 0)//非根目录
					CopyFile(am,src+"/"+file,des+"/"+file,true);
				else //根目录
					CopyFile(am,file,des+"/"+file,true);
			}
		}
	}//function end
	
	
	
	//计算assets的文件的字节数
	private static void measureAssetSize(AssetManager am, String strFile)
	{
		InputStream is = null;  
		
		try {
			is = am.open(strFile);
	    	// available() on an asset stream is taken as the file's full size; non-positive
	    	// results are ignored so the total never shrinks.
	    	int size = is.available();
	    	if(size > 0)
	    		sAssetsTotalSize += size;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(is != null)
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}	
	
	//递归删除文件夹
	public static void deleteRecursive(File fileOrDirectory) {
	    // Depth-first: children are deleted before their parent because File.delete fails on a
	    // non-empty directory. A path that is neither a file nor a directory, such as a missing
	    // one, is ignored.
	    if (fileOrDirectory.isFile())
	    {
	    	fileOrDirectory.delete();
	    }
	    else if (fileOrDirectory.isDirectory())
		{
	    	File[] lisfile = fileOrDirectory.listFiles(); //读取所有文件列表
	    	if(lisfile != null && lisfile.length != 0)
	    	{
		        for (int i=0;i<lisfile.length;i++) 
		        {
			    	deleteRecursive(lisfile[i]);
		        }	        
		        fileOrDirectory.delete();
			}
	        else //目录为空
	        {
	        	fileOrDirectory.delete();
	        }
	        
		}
	}
	
	

	/**
	 * Adds the sizes of all assets under src to sAssetsTotalSize, using the same dot rule as
	 * CopyAssets to tell files from directories. src is expected to be non-empty, since files are
	 * always addressed as src + "/" + name.
	 */
	private static void measureAssetsDir(AssetManager am, String src) {
	    
		String[] list;
		
		try {
			list = am.list(src);
		} catch (IOException e) {
			Log.e("System.out","--getResources().getAssets().list-failed cannot get assets."); 
			return;
		}
		
		for(int i=0;i<list.length;i++)
		{
			String file = list[i];
			if(file.contains(".") == false)//如果文件名没有'.'，当成是目录处理
			{
				//递归调用
				if(src.length() == 0)//根目录
					{
					measureAssetsDir(am,file);
					}
				else //非根目录
					measureAssetsDir(am,src+"/"+file);
			}
			else//如判定为文件
			{
				measureAssetSize(am,src+"/"+file);
			}
		}
	}//function end
	 
	/**
	 * Blocks the caller until DyUtility.unZipFile returns; isOverlay is passed through unchanged.
	 */
	public static boolean upZipFile(String srcZip, String dstDir, boolean isOverlay) //解包同步接口
	{
    	return DyUtility.unZipFile(srcZip,dstDir,isOverlay,true,false);
	}	
	/**
	 * Runs the unzip on a new UnzipThread and returns at once.
	 */
	public static void upZipFileAsync(String srcZip, String dstDir, boolean isOverlay) {//解包异步接口
	    UnzipThread thread = new UnzipThread(srcZip,dstDir,isOverlay);
	    thread.start();
	}

	/**
	 * Prepares copying of update assets from the APK into localRoot. Returns the total byte size
	 * to copy, or 0 when nothing was found or space is short. Only in the success case is the work
	 * handed to gameBridge.initAssetManager.
	 */
	public static long copyAssetsToDirInternal(
			final String localRoot,//: 本地更新资源包的根路径
			final String[] assetsAddonList,
			final String[] addonAssetsExceptionList,
			final String assetsRoot,//: apk中更新资源包的根路径
			final boolean removeFirst) {
				
		long resultSize = 0;
		AssetManager am = null;
		
		// A hot-update asset manager set through setOldAssetManager takes priority, so sizes are
		// measured against the same assets that will be copied.
		if(Cocos2dxHelper.sOldAssetManager != null)
			am = Cocos2dxHelper.sOldAssetManager;
		else
			am = Cocos2dxHelper.activity.getResources().getAssets();
		
		// Without removeFirst, finding any addon path already on disk means earlier resources
		// exist but are incomplete; the exception list is recorded for getResMissListByException
		// and the loop stops at the first match.
		if(removeFirst == false)
		{
			for(int i = 0;i < assetsAddonList.length;++i)
			{
				File fulFile = new File(localRoot + assetsAddonList[i]);
				if(fulFile.exists())
				{
					LogToEngine("Exception: Resources folder exist, but some file missing!");
					Cocos2dxHelper.g_resMissListByException = addonAssetsExceptionList;
					break;
				}
			}
		}
		else//强制解压，一定要先删除原目录
		{
			for(int i = 0;i < assetsAddonList.length;++i)
			{
				File fulFile = new File(localRoot + assetsAddonList[i]);
				if(fulFile.exists())
				{
					
					Log.d("System.out","Update Resources exist, now delete them!"); 		
					deleteRecursive(fulFile);					
				}
			}
		}
		//递归检测需要拷贝的文件大小
		if(sAssetsTotalSize <= 0)
		{
			// Names are resolved under assetsRoot. Entries with a dot are sized as single files
			// and the rest are walked as directories.
			for(int i = 0;i < addonAssetsExceptionList.length;++i)
			{
				if(addonAssetsExceptionList[i].contains(".") == false)//如果文件名没有'.'，当成是目录处理
				{
					//递归调用
					measureAssetsDir(am,assetsRoot+"/"+addonAssetsExceptionList[i]);
				}
				else
				{
					measureAssetSize(am,assetsRoot+"/"+addonAssetsExceptionList[i]);
				}
			}//loop end
			
		}
		
		Log.d("System.out","AssetsDirSize: "+sAssetsTotalSize); 
		
		// Zero bytes means the APK holds none of the listed assets, so an I/O error dialog is
		// shown and 0 is returned before the space check.
		if(sAssetsTotalSize <= 0)
		{
			//显示游戏资源缺失的提示
			String title = Cocos2dxHelper.activity.getResources().getString(StringIds.error_msg_title);
			String message = Cocos2dxHelper.activity.getResources().getString(StringIds.msg_io_error);
			gameBridge.showDialog(title == null ? "" : title, message == null ? "" : message, true);
			resultSize = 0;
	    	return resultSize;
		}

		//-----------确定AssetsTotalSize是否比剩余空间的更小
		
		if(!DyUtility.hasEnoughSpace(activity,(int)sAssetsTotalSize))//如果剩余空间不足
		{
			// With too little free space no copy is started and 0 tells the caller to stop. The
			// total is cast to int for hasEnoughSpace.
			resultSize = 0;//将不再继续资源复制
		}
		else
		{
			gameBridge.initAssetManager(am, localRoot, addonAssetsExceptionList, assetsRoot);
			resultSize = sAssetsTotalSize;
		}
		
		return resultSize;
	}

	/**
	 * Returns the raw byte count copied so far, not a percentage; comparing it with the total from
	 * copyAssetsToDirInternal gives the fraction.
	 */
	public static long getCopyPercentage()
	{
		return sCopiedBytes;
	}

	/**
	 * Returns an empty array rather than null, so native callers can always iterate the result.
	 */
	public static String[] getResMissListByException()
	{
		String[] emptyStrArray = new String[0];
		return (g_resMissListByException != null) ? g_resMissListByException : emptyStrArray;
	}
	
	public static String getSpecificSDKVersion(String name)
	{
		String shortName = "";
		return shortName;
	}
	
	/**
	 * Decides where extracted resources live, stores the choice in sResourcePath with a trailing
	 * "/", and tells native code. Other helpers, such as processGetImageFromLibrary and
	 * saveImageToGallery, append file names directly to this path.
	 */
	public static void retrieveAppWorkPath(String dirName)
	{
		if(Cocos2dxActivity._bCopyAssetsToSdcard == false)
		{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				// External storage is forced only on API levels below 17, and only when the data
				// partition totals at most 3758096384 bytes, which is 3.5 × 2^30. A 4 GiB
				// partition therefore stays internal.
				if(Build.VERSION.SDK_INT < COPY_ASSETS_API_LEVEL && getTotalInternalMemorySize() <= 3758096384L)// 3.5G = 2^32 * 0.875
				{
					Cocos2dxActivity._bCopyAssetsToSdcard = true;
				}
			}
		}
	
		// If external storage was chosen but getExternalFilesDir returns null, the code falls
		// through to the internal path below.
		if(Cocos2dxActivity._bCopyAssetsToSdcard)
		{
			File f = Cocos2dxHelper.activity.getExternalFilesDir(null);//没有目录会自动创建 
			if(f != null)
			{
				sResourcePath = f.getAbsolutePath()+"/";
				Log.d("System.out","getFileDir-->"+sResourcePath);
				
				DyUtility.chmod("777",sResourcePath);
				
				Cocos2dxHelper.nativeSetResourcePaths(sResourcePath); //设置资源目录
				return;
			}
		}

		Log.d("System.out","SD card is not existed!.can't extract the resource to SD");
		
		// Internal fallback: the app's files directory plus dirName, for example files/res/ when
		// dirName is "res".
		sResourcePath = Cocos2dxHelper.writablePath + "/" + dirName + "/";
		Log.d("System.out","Internal resource path: "+sResourcePath);
		
		Cocos2dxHelper.nativeSetResourcePaths(sResourcePath); //设置资源目录
	}
	
	/**
	 * 获取手机的一些信息
	 */
	public static String getAndroidInfo(int type) {
		
		// Maps a numeric code to one device fact; unmapped codes, including 3, return "". Case 8
		// and case 9 can return null when the address cannot be formed.
		String mResult = "";
		switch (type) {
		case 0:
			mResult =  getCurrentDateTime();
			break;
		case 1:
			mResult =  getUserName();
			break;
		case 2:
			mResult = getSystemVer();
			break;
		case 4:
			mResult = getAndroidId();
			break;
		case 5:
			mResult = getDeviceId();
			break;
		case 6:
			mResult = getDeviceModel();
			break;
		case 7:
			mResult = getOSVersion();
			break;
		case 8:
			mResult = getWifiIPAddress();
			break;
		case 9:
			mResult = getBroadcastAddress();
			break;
		case 10:
			mResult = getProcessNames();
			break;
		case 11:
			mResult = getIPS();
			break;
		case 12:
			mResult = java.util.Locale.getDefault().getCountry();
			break;
		case 13:
			mResult = getServiceNames();
			break;
		default:
			break;
		}
		return mResult;
	}

	//用来获取Android设备信息的
	public static String[] getAndroidInfoExtend(int type) {
		
		// Same code-based lookup as getAndroidInfo, but for multi-line results. Unknown codes
		// leave mResult null, which becomes an empty array.
		List<String> mResult =  null;//用于返回多项说明的字符串数组

		switch (type) {
		case 0:
			mResult = getSensorsString(Cocos2dxHelper.activity);
			break;
		case 1:
			mResult = getCPUInfoString();
			break;
		case 2:
			mResult = getProp();
			break;
		case 3:
			mResult = getLibs();
			break;
		case 4:
			mResult = getBins();
			break;
		case 5:
			mResult = getDevs();
			break;
		case 6:
			mResult = getEtcs();
			break;
		}
		
		String[] resultStrArray = null;
		
		if(mResult == null)
			resultStrArray = new String[0];
		else
		{		
			resultStrArray = new String[mResult.size()];		
			for(int i = 0;i< mResult.size();++i)
				resultStrArray[i] = mResult.get(i);
		}
		
		return resultStrArray;
	}	

	/**
	 * One string per sensor, in the order SensorManager returns them, using Sensor.toString.
	 */
	public static List<String> getSensorsString(final Context context)
	{
	    List<String> output = new ArrayList<String>();
	    SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
	    
	    for(Sensor sensor : sensorList)//----遍历
	        output.add(sensor.toString());
	    return output;
	}
	
	/**
	 * Keeps only the "vendor_id" and "model name" lines of /proc/cpuinfo; on many ARM devices
	 * neither key exists and the list is empty.
	 */
	public static List<String> getCPUInfoString()
	{
	    List<String> output = new ArrayList<String>();
	    try
	    {			
        	FileReader fr = new FileReader("/proc/cpuinfo");
        	BufferedReader br = new BufferedReader(fr);

			String cpuLine;
		   
			while ((cpuLine = br.readLine()) != null) {
				if ( cpuLine.contains("vendor_id") || 
					cpuLine.contains("model name")) 					
					output.add(cpuLine);
		   }
		   
		   br.close();
		   fr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    return output;
	}
	// 执行Linux命令，并且返回实时结果字符串
	public static List<String> getCPUInfoStringSystemCall()
	{
		// Same filter as getCPUInfoString but reads the output of a cat process, and also prints
		// every line to stdout.
		List<String> output = new ArrayList<String>();
		try 
		{
				Process pr = Runtime.getRuntime().exec("cat /proc/cpuinfo");					
				InputStreamReader in=new InputStreamReader(pr.getInputStream());
				BufferedReader br=new BufferedReader(in);

				String cpuLine;
			   
				while ((cpuLine = br.readLine()) != null) 
				{
					System.out.println(cpuLine);
					if ( cpuLine.contains("vendor_id") || 
							cpuLine.contains("model name")) 					
							output.add(cpuLine);
				}
				   
				in.close();
				br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return output;
	}
	/**
	 * Returns every line printed by the getprop command; the process is destroyed after its output
	 * is read to the end.
	 */
	public static List<String> getProp()
	{
	    List<String> output = new ArrayList<String>();
	    try 
	    {
			Process pr = Runtime.getRuntime().exec("getprop");					
			InputStreamReader in=new InputStreamReader(pr.getInputStream());
			BufferedReader br=new BufferedReader(in);

			String line;
		   
			while ((line = br.readLine()) != null) 
			{
				output.add(line);						
			}
			br.close();
			pr.destroy();
			
		} catch(IOException ie)
		  {
			ie.printStackTrace();
		  }
	    
	    return output;
	}

	//国家 - SIM卡服务商...
	
	public static String getTelephonyInfo(int infoType)
	{
		// Only infoType 0 (SIM country ISO, upper-cased, for example "us" becomes "US") is
		// handled; every other type returns "".
		String strInfo = "";
		
		TelephonyManager tm = (TelephonyManager)Cocos2dxHelper.activity.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm == null)
			return strInfo;		
		
		switch(infoType)
		{
			case 0:
				//sim卡所属国家
				strInfo = tm.getSimCountryIso();
				if(strInfo != null)return strInfo.toUpperCase();
				strInfo = "";
				break;
		}
	
		return strInfo;
	}
	
	
	/**
	 * Keys are added only for non-null values, so callers must expect any key, including the phone
	 * fields, to be absent.
	 */
	public static Hashtable<String, String> getAndroidBuildInfo()
	{
		Hashtable<String, String> mResult = new Hashtable<String, String>();

		TelephonyManager tm =(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		
		
		String strTemp = tm.getLine1Number();

		if(strTemp != null)mResult.put("phoneNumber", strTemp);
		
		
		strTemp = tm.getDeviceId();
		if(strTemp != null)mResult.put("deviceId", strTemp);
		
		
		strTemp = tm.getSubscriberId();
		if(strTemp != null)mResult.put("subscriberId", strTemp);
		
		
		strTemp = tm.getSimSerialNumber();
		if(strTemp != null)mResult.put("simSerialNumber", strTemp);		
		
		// 主板 
		strTemp = android.os.Build.BOARD ;
		if(strTemp != null)mResult.put("Build.BOARD", strTemp);		
		// Android系统定制商
		strTemp = android.os.Build.BRAND ;
		if(strTemp != null)mResult.put("Build.BRAND", strTemp);		
		// 设备参数
		strTemp = android.os.Build.DEVICE ;
		if(strTemp != null)mResult.put("Build.DEVICE", strTemp);		
		// 硬件名称
		strTemp = android.os.Build.HARDWARE ;
		if(strTemp != null)mResult.put("Build.HARDWARE", strTemp);		
		// 型号
		strTemp = android.os.Build.MODEL ;
		if(strTemp != null)mResult.put("Build.MODEL", strTemp);		
		// 产品名称
		strTemp = android.os.Build.PRODUCT ;
		if(strTemp != null)mResult.put("Build.PRODUCT", strTemp);		
		
		return mResult;
	}	
	
	/**
	 * getLibs, getBins, getDevs and getEtcs each run ls on a fixed directory and return one entry
	 * per output line; a failed exec returns an empty list.
	 */
	public static List<String> getLibs()
	{
	    List<String> output = new ArrayList<String>();
	    try
	    {			
	        String command = "ls /system/lib";

	        //getRuntime()方法返回当前Java应用程序的Runtime对象。 
	        //其中的exec()方法执行一个命令并且返回一个Process对象，就是执行字符串变量command所表示的命令。
	        //Process类的getInputStream()方法返回从子进程得到的输出信息。
	        Process process = Runtime.getRuntime().exec(command);
	        
	        //read command's output
	        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
	        BufferedReader reader = new BufferedReader(inputStreamReader);
	        
	        String line;
	        while ((line = reader.readLine()) != null) 
	        {
	            output.add(line);
	        }

	        // close all the reader and stream
	        inputStreamReader.close();
	        reader.close();
	    }
	    catch(IOException e)
	    {     
	        e.printStackTrace();
	    }

	    return output;
	}
	public static List<String> getBins()
	{
	    List<String> output = new ArrayList<String>();
	    try
	    {			
	        String command = "ls /system/bin";

	        Process process = Runtime.getRuntime().exec(command);
	        
	        //read command's output
	        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
	        BufferedReader reader = new BufferedReader(inputStreamReader);
	        
	        String line;
	        while ((line = reader.readLine()) != null) 
	        {
	            output.add(line);
	        }

	        // close all the reader and stream
	        inputStreamReader.close();
	        reader.close();
	    }
	    catch(IOException e)
	    {     
	        e.printStackTrace();
	    }

	    return output;
	}
	public static List<String> getDevs()
	{
	    List<String> output = new ArrayList<String>();
	    try
	    {			
	        String command = "ls /dev";

	        Process process = Runtime.getRuntime().exec(command);
	        
	        //read command's output
	        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
	        BufferedReader reader = new BufferedReader(inputStreamReader);
	        
	        String line;
	        while ((line = reader.readLine()) != null) 
	        {
	            output.add(line);
	        }

	        // close all the reader and stream
	        inputStreamReader.close();
	        reader.close();
	    }
	    catch(IOException e)
	    {     
	        e.printStackTrace();
	    }

	    return output;
	}	
	public static List<String> getEtcs()
	{
	    List<String> output = new ArrayList<String>();
	    try
	    {			
	        String command = "ls /system/etc";

	        Process process = Runtime.getRuntime().exec(command);
	        
	        //read command's output
	        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
	        BufferedReader reader = new BufferedReader(inputStreamReader);
	        
	        String line;
	        while ((line = reader.readLine()) != null) 
	        {
	            output.add(line);
	        }

	        // close all the reader and stream
	        inputStreamReader.close();
	        reader.close();
	    }
	    catch(IOException e)
	    {     
	        e.printStackTrace();
	    }

	    return output;
	}	




	/**
	 * 获取当前操作系统用户名
	 */
	public static String getUserName() {
		return android.os.Build.USER;
	}
	
	/**
	 * Returns "" instead of null when the secure setting is missing.
	 */
	public static String getAndroidId() {
		String androidId = Settings.Secure
				.getString(Cocos2dxHelper.activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		
		return androidId == null ? ""
				: androidId;
	}
	
	/**
	 * Returns "" when TelephonyManager gives no ID; a missing telephony service makes
	 * telephonyManager null and throws here.
	 */
	public static String getDeviceId() {

		TelephonyManager telephonyManager =(TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		String DeviceID = telephonyManager.getDeviceId();
		
		return DeviceID == null ? ""
				: DeviceID;
	}
	
	/**
	 * True for LARGE and XLARGE screen layouts, because the masked size values are ordered and
	 * LARGE is compared with >=.
	 */
	public static boolean isTablet() {
		return (activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static String getCurrentDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date nowtime = new Date();
		String ret = dateFormat.format(nowtime);
		return ret;
	}
	
	/**
	 * Epoch milliseconds divided by 1000.0, keeping the fraction; for example 1234 ms gives 1.234.
	 */
	public static double GetTimeSecSince1970()
	{
		//返回整个的double时间
		double seconds = 0.0;
		
		long millis = System.currentTimeMillis();
		
		seconds = millis/1000.0;
		
		return seconds;
	}
	
	// 判断 android API level ,API level从1开始
	public static int getSystemAPILevel() {
		// 8 is the fallback only if the legacy SDK string is not a number.
		int APILevel = 8;
		try {
			APILevel = Integer.parseInt(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			// ignore
		}
		return APILevel;
	}

	public static String getSystemVer() {
		return "Android:" + android.os.Build.VERSION.RELEASE;
	}

	/**
	 * A non-empty hot-update patch name wins unless bOriginal asks for the installed package's
	 * versionName; if the package lookup fails the result is "".
	 */
	public static String getAppVersion(boolean bOriginal) {
		
		String strVersion = "";
		if(bOriginal || Cocos2dxHelper.patchVersionName == null || Cocos2dxHelper.patchVersionName.length() == 0)
		{
			PackageManager manager = Cocos2dxHelper.activity.getPackageManager();
			try 
			{
				strVersion = manager.getPackageInfo(Cocos2dxHelper.activity.
						getApplicationInfo().packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				
			}
		}
		else
		{
			strVersion = Cocos2dxHelper.patchVersionName;	
		}
		
		return strVersion;
	}
	
	/**
	 * Same rule as getAppVersion, keyed on patchVersionCode != -1; a failed lookup returns -1.
	 */
	public static int getAppVersionCode(boolean bOriginal) {
		int versionCode = -1;
		
		if(bOriginal || Cocos2dxHelper.patchVersionCode == -1)
		{
			PackageManager manager = Cocos2dxHelper.activity.getPackageManager();
			try 
			{
				versionCode = manager.getPackageInfo(Cocos2dxHelper.activity.getApplicationInfo().packageName, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				
			}
		}
		else
		{
			versionCode = Cocos2dxHelper.patchVersionCode;	
		}
		
		return versionCode;
	}	
	
	//获取手机是否ROOT了 - 返回是或否
	public static boolean getIsDeviceRooted() 
	{
		boolean bRet = true;
		
		String buildTags = android.os.Build.TAGS;
		
		// A build signed with test-keys counts as rooted at once. Otherwise the result is true
		// only if an su binary or Superuser.apk exists at one of the fixed locations below.
		if (buildTags == null || buildTags.contains("test-keys") == false) {
			bRet = false;
		}
		else
		{
			return bRet;
		}
		
		String su = "su";
		String[] locations = { "/system/app/Superuser.apk", 
				"/sbin/" + su, 
				"/system/bin/" + su, 
				"/system/xbin/" + su, 
				"/system/sbin/" + su, 
				"/data/local/xbin/" + su, 
				"/data/local/bin/" + su, 
				"/system/sd/xbin/" + su, 
				"/system/bin/failsafe/" + su, 
				"/data/local/" + su };
		
		for (String path : locations) 
		{	
			if (new File(path).exists())
			{
				bRet = true;
				break;
			}//end if
		}//end for
		
		return bRet;
	}	
	
	//获取手机系统运行时间
	public static long getSysElapsedRealTime() 
	{
		return SystemClock.elapsedRealtime();
	}	
	
	//读取存储目录
	public static String getExternalStorageDirectory()
	{
		String pathDY = "";
		File sdcardDir = Environment.getExternalStorageDirectory();
		
		if(sdcardDir != null)
			pathDY = sdcardDir.toString();
		
		return pathDY;
	}
	
	public static String getExternalFilesDir()
	{
		String pathDY = "";
		File f = Cocos2dxHelper.activity.getExternalFilesDir(null);//没有目录会自动创建 
		if(f != null)		
		{
			pathDY = f.getAbsolutePath();
			
			DyUtility.chmod("777",pathDY+"/");
		}
			
	
		return pathDY;
	}	
	
	//判断设备可用内外存

	public static long getAvailMemory() 
	{// 获取android当前可用内存
		// Returns available RAM in KB minus a 20 MB reserve (20 × 1024 KB), and 0 without an
		// ActivityManager. For example 512 MB available gives 524288 − 20480 = 503808 KB; the
		// result can be negative.
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		
		if(am == null)
		{
			Log.e("System.out","Error:getAvailMemory can not get ActivityManager");
			return 0;
		}
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		long availKb = mi.availMem;
		availKb /= 1024;
		
		return availKb - 20*1024;
	}
	
	/**
	 * Total RAM in KB from MemoryInfo.totalMem, or 0 without an ActivityManager.
	 */
	public static long getTotalMemory() 
	{// 内存总数
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		
		if(am == null)
		{
			Log.e("System.out","Error:getAvailMemory can not get ActivityManager");
			return 0;
		}
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long totalKb = mi.totalMem;
		totalKb /= 1024;
		return totalKb;
	}

	//获取游戏使用的总内存
	public static long getUsedMemory() 
	{
		// Finds this app's process by a case-insensitive match of the process name against the
		// package name. Returns 0 when there is no match.
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		if(am != null)
		{
			String myPackage = activity.getApplicationInfo().packageName;
			
			for (ActivityManager.RunningAppProcessInfo rapi : am.getRunningAppProcesses())
			{
				if (rapi.processName.equalsIgnoreCase(myPackage))
				{
					int[] myPid = { rapi.pid };
					Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myPid);
					if (0 < memoryInfoArray.length)
					{
						Debug.MemoryInfo dmi = memoryInfoArray[0];
	
						// Sums PSS, private dirty and shared dirty, all reported in KB by
						// Debug.MemoryInfo, into one figure.
						return (dmi.getTotalPss() + dmi.getTotalPrivateDirty() + dmi.getTotalSharedDirty());
					}
					break;
				}
			}
		}

		return 0;
	}	
	
	
	/**
	 * The four size helpers return bytes as block count × block size computed in long. The
	 * external ones assume getExternalStorageDirectory is non-null.
	 */
	public static long getAvailableInternalMemorySize() {   
		   File path = Environment.getDataDirectory();   
		    StatFs stat = new StatFs(path.getPath()); 
		    long blockSize = stat.getBlockSize();

		    return stat.getAvailableBlocks()* blockSize;   
	    }   
		    
	public static long getTotalInternalMemorySize(){   
		    File path = Environment.getDataDirectory();   
		    StatFs stat = new StatFs(path.getPath());   
		    long blockSize = stat.getBlockSize();
		    
		    return stat.getBlockCount()* blockSize;   
	 }   

	public static long getAvailableExternalMemorySize() {   
		    File path = Environment.getExternalStorageDirectory();   
		    StatFs stat = new StatFs(path.getPath());   
		    long blockSize = stat.getBlockSize();   
		    
		    return stat.getAvailableBlocks()* blockSize;   
		    
		 }   
		     
	public static long getTotalExternalMemorySize(){   
		    File path = Environment.getExternalStorageDirectory();   
		    StatFs stat = new StatFs(path.getPath());   
		    long blockSize = stat.getBlockSize();
		    
		    return stat.getBlockCount()* blockSize;   
	}  
	
	/**
	 * Uses the same _bCopyAssetsToSdcard flag as retrieveAppWorkPath, so the KB figures describe
	 * the volume that holds the resources.
	 */
	public static long getFreeSpaceInKB()
	{
		if(Cocos2dxActivity._bCopyAssetsToSdcard)
			return getAvailableExternalMemorySize() / 1024;
		else
			return getAvailableInternalMemorySize() / 1024;
	}	
	
	public static long getTotalSpaceInKB()
	{
		if(Cocos2dxActivity._bCopyAssetsToSdcard)
			return getTotalExternalMemorySize() / 1024;
		else
			return getTotalInternalMemorySize() / 1024;
	}
	
	/**
	 * Any exception from the service lookup is treated as offline.
	 */
	public static boolean isEnableInternet() {// 判断网络是否连接
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * The enabling state also counts, so this is true while Wi-Fi is still switching on, before
	 * any connection exists.
	 */
	public static boolean isEnableWIFI() {//判断WiFi是否开启
		try {
			WifiManager wm = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED
					|| wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
				return true;
		} catch (Exception e) {}
		return false;
	}
	
	public static int getNetworkType() 
	{	
		return DYAPIDependFunc.getNetworkType(activity);	
	}	
	
	/**
	 * WifiInfo stores the IPv4 address with the first octet in the lowest byte. Shifting by 0, 8,
	 * 16 and 24 therefore yields the octets in order; for example 0x0101A8C0 becomes 192.168.1.1.
	 */
	public static String getWifiIPAddress(){
		 WifiManager wifiMgr = (WifiManager)Cocos2dxHelper.activity.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo wifiInfo  = wifiMgr.getConnectionInfo();

		 int ipAddress; // Current IP adress 
		 byte[] ipByte; // IP adress as byte[]
		 String myIP = null;

		 if ( wifiInfo  != null)
		 {     
		     ipAddress = wifiInfo.getIpAddress();

		     // 按小端序取出四个字节
		     ipByte = new byte[4];
		     for (int k = 0; k < 4; k++)
		    	 ipByte[k] = (byte) ((ipAddress >> k * 8) & 0xFF);

		     try{
		    	 myIP = InetAddress.getByAddress(ipByte).getHostAddress();
		     }catch(IOException ex)
		     {
		    	
		    	 Log.e("System.out","error is:"+ex);
		     }
		 }
		 else {
		     Log.e("System.out", "Could not get wifiInfo");
		 }
		 return myIP;
	}

	//获取广播地址
	public static String getBroadcastAddress(){
		 // Returns null when DHCP info or the address conversion is unavailable.
		 WifiManager wifiManager = (WifiManager)Cocos2dxHelper.activity.getSystemService(Context.WIFI_SERVICE);
		 DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		 
		 if(dhcpInfo == null)
		 {
		     Log.e("System.out", "Could not get broadcast address");
		     return null;
		 }
		 
		 int broadcastIp = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
		 byte[] quads = new byte[4];
		 
		 for (int k = 0; k < 4; k++)
			 quads[k] = (byte) ((broadcastIp >> k * 8) & 0xFF);
		 
		 String strBroadcastIP = null;
		 
		 try {
			strBroadcastIP = InetAddress.getByAddress(quads).getHostAddress();
		} catch (IOException ex) {
			Log.e("System.out","error:"+ex);
		}
		 
		 return strBroadcastIP;
	}	
	
	public static void openSetting(int type)
	{
		gameBridge.openSetting(type);
	}
	
	public static boolean isDirExist(String path)
	{
		return new File(path).exists();
	}
	
	public static boolean createDir(String path)
	{
		return new File(path).mkdirs();
	}
	
	/**
	 * Sets the modification time to now; returns false for a missing file or if the timestamp
	 * could not be set.
	 */
	public static boolean setFileModTime(String dir, String fileName)
	{
		File file = new File(dir, fileName);
		return file.exists() && file.setLastModified(System.currentTimeMillis());
	}
	
	/**
	 * The URL is normalised by strURLEncode before it reaches the bridge, so non-ASCII or space
	 * characters arrive percent-encoded.
	 */
	public static void openUrlInApp(String url, float width, float height, boolean navBarOn, boolean toolBarOn, int origFPS,
			boolean simpleMode, boolean hideCloseBtn, boolean useCache)
	{
		String encodedUrl = strURLEncode(url);
		gameBridge.openUrlInApp(encodedUrl, width, height, navBarOn, toolBarOn, origFPS, simpleMode, hideCloseBtn, useCache);
	}
	
	/**
	 * Color.argb packs alpha into the top byte, so each component must be 0..255 for the packed
	 * colour to come out as given.
	 */
	public static void openWebView(String url, float x, float y, float width, float height, int red, int green, int blue,
			int alpha, boolean useCache)
	{
		int color = Color.argb(alpha, red, green, blue);
		String encodedUrl = strURLEncode(url);
		gameBridge.openWebView(encodedUrl, x, y, width, height, color, useCache);
	}
	
	public static void changeWebViewRect(float x, float y, float width, float height)
	{
		gameBridge.changeWebViewRect(x, y, width, height);
	}
	
	public static void closeWebView()
	{
		gameBridge.closeWebView();
	}
	
	public static void openDYGameBoard(String url, boolean bFlag)
	{
	}
	
	public static void sendParamsToJS(String key, String params)
	{
		JsBridgeHelper.sendParamsToJS(key, params);
	}
	
	public static void callbackToJS(int callbackId, String data)
	{
		JsBridgeHelper.callbackToJS(callbackId, data);
	}
	
	public static void openQRScanView()
	{
		PluginWrapper.runOnMainThread(new QRScanRunnable());
	}
	
	/**
	 * Returns the QR bitmap as raw pixel bytes, or null if encoding failed; a missing logo is only
	 * logged and the code is still generated.
	 */
	public static byte[] generateQRImage(String content, float width, float height, String logoPath)
	{
		Bitmap logoBmp = DyUtility.loadBitmap(logoPath);
		if(logoBmp == null)
			LogToEngine("generateQRImage->logoBmp is null!");
		
		Bitmap bitmap = QRCodeEncoder.createQRCode(content, logoBmp, (int)width, (int)height);
		if(bitmap == null)
		{
			LogToEngine("generateQRImage->bitmap is null!");
			return null;
		}
		
		//按RGBA四字节拷贝像素
		byte[] pixels = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
		// The array is sized at 4 bytes per pixel; copyPixelsToBuffer writes the bitmap's own
		// pixel layout, and the bitmap is recycled once copied, so only the array remains.
		ByteBuffer buffer = ByteBuffer.wrap(pixels);
		buffer.order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buffer);
		bitmap.recycle();
		return pixels;
	}
	
	/**
	 * The token is fetched once and cached in remotePushToken; later calls report the cached value
	 * without asking Firebase again.
	 */
	public static void registerPushNotification()
	{
		if(remotePushToken.length() == 0 && FirebaseInstanceId.getInstance().getToken() != null)
			remotePushToken = FirebaseInstanceId.getInstance().getToken();
		if(remotePushToken.length() > 0)
			nativeRemoteNotifCallback(true, remotePushToken);
		else
			nativeRemoteNotifCallback(false, "error:remote pushservice not connected!");
	}
	
	/**
	 * Null or empty names return false without querying; a NameNotFoundException also means not
	 * installed.
	 */
	public static boolean checkIsAppInstalled(String packageName)
	{
		boolean bInstalled = false;
		if(packageName != null && !"".equals(packageName))
		{
			PackageManager manager = activity.getPackageManager();
			try {
				if(manager.getPackageInfo(packageName, 0) != null)
					bInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return bInstalled;
	}
	
	/**
	 * Silently does nothing when the package has no launch intent, so a missing app gives no error
	 * to the caller.
	 */
	public static void jumpToApp(String packageName, String appData)
	{
		if(packageName == null || "".equals(packageName))
			return;
		
		PackageManager manager = activity.getPackageManager();
		if(manager == null)
			return;
		
		Intent intent = manager.getLaunchIntentForPackage(packageName);
		if(intent == null)
			return;
		
		// The target app receives appData and this app's package name as sourceApp in the intent
		// extras.
		Bundle bundle = new Bundle();
		bundle.putString("appData", appData);
		bundle.putString("sourceApp", activity.getPackageName());
		intent.putExtras(bundle);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		activity.startActivity(intent);
	}
	
	public static void showAlertView(String title, String message, String[] buttons, boolean cancelable)
	{
		gameBridge.showAlertView(title, message, buttons, cancelable);
	}
	
	public static void googlePlayQuery(String[] productIds)
	{
	}
	
	public static void googlePlayConsume(String[] productIds, String[] tokens)
	{
	}
	
	public static void GPGetSkuDetails(String[] productIds)
	{
	}
	
	public static void getAdvertisingId()
	{
		new Thread(new AdvertisingIdRunnable()).start();
	}
	
	public static void requestUrlsFromGooglePlay(String type, String data)
	{
	}
	
	public static void setZallarixUniqueIdentifierURL(String url)
	{
		DeviceIdentifier.setUrlOverride(url);
	}
	
	public static void getZallarixUniqueIdentifier()
	{
		gameBridge.getZallarixUniqueIdentifier();
	}
	
	public static void clearZallarixUniqueIdentifier()
	{
		DeviceIdentifier.saveId(activity, "", true);
	}
	
	public static void setZallarixUserDataKeyConfig(String key, String config)
	{
		DeviceIdentifier.setCipherKeys(key, config);
	}
	
	public static boolean saveZallarixUserData(String key, String value, boolean usePrefs)
	{
		return DeviceIdentifier.saveSetting(activity, key, value, true, usePrefs);
	}
	
	public static String getZallarixUserData(String key)
	{
		String strValue = DeviceIdentifier.getSetting(activity, key);
		Log.d("System.out", "strValue:" + strValue);
		return strValue == null ? "" : strValue;
	}
	
	/**
	 * Returns an ASCII-only form of the URL. If parsing fails and the fallback also throws, the
	 * original string is returned unchanged.
	 */
	public static String strURLEncode(String url)
	{
		try {
			// toASCIIString percent-encodes non-ASCII characters but throws on characters illegal
			// in a URI, such as a space.
			url = new URI(url).toASCIIString();
		} catch (URISyntaxException e) {
			e.printStackTrace();
			//分离出#后的部分再编码
			try {
				String ref = new URL(url).getRef();
				String body = ref != null ? url.substring(0, url.lastIndexOf("#" + ref)) : url;
				url = new URI(null, body, ref).toASCIIString();
			} catch (Exception e1) {
			}
		}
		return url;
	}
	
	public static void setClipboardString(String text)
	{
		activity.runOnUiThread(new SetClipboardRunnable(text));
	}
	
	/**
	 * The clipboard must be read on the UI thread, so the read is posted there and this thread
	 * busy-waits for the result.
	 */
	public static String getClipboardString()
	{
		Cocos2dxHelper.mClipboardString = null;
		activity.runOnUiThread(new GetClipboardRunnable());
		
		//最多等待100毫秒UI线程取回剪贴板内容
		long startTime = System.currentTimeMillis();
		// Spins for at most 100 ms; if the UI thread has not written mClipboardString by then, ""
		// is returned and a late write is left for the next call to clear.
		while(Cocos2dxHelper.mClipboardString == null && System.currentTimeMillis() - startTime < 100)
		{
		}
		
		String strValue = Cocos2dxHelper.mClipboardString;
		Cocos2dxHelper.mClipboardString = null;
		return strValue == null ? "" : strValue;
	}
	
	public static void setScreenBrightness(float brightness)
	{
		activity.runOnUiThread(new ScreenBrightnessRunnable(brightness));
	}
	
	public static float getScreenBrightness()
	{
		return activity.getWindow().getAttributes().screenBrightness;
	}
	
	/**
	 * Returns the music stream volume as a fraction; for example 7 of a maximum 15 gives about
	 * 0.467.
	 */
	public static float getDeviceVolume()
	{
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
	}
	
	/**
	 * volume × max is truncated to an integer step, so 0.5 with max 15 sets step 7.
	 */
	public static void setDeviceVolume(float volume)
	{
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume), 0);
	}
	
	/**
	 * Downloads the URLs one after another on the calling thread, stopping at the first failure.
	 * Each file's success or failure is reported, and the all-finished callback fires in every
	 * case. fileNameList must be at least as long as urlList.
	 */
	public static boolean downloadByQueueInternal(String[] urlList, String dstDir, String[] fileNameList)
	{
		// Ensures a trailing "/" so dstDir + fileName forms a path; an empty dstDir throws here.
		if(dstDir.charAt(dstDir.length() - 1) != '/')
			dstDir = dstDir + "/";
		
		File dir = new File(dstDir);
		if(!dir.exists())
			dir.mkdirs();
		
		int count = urlList.length;
		String errorMsg = "";
		// Sets a StrictMode policy that only logs disk and network use on this thread, so the
		// blocking I/O below is not fatal.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		
		int index = 0;
		boolean bAllSuccess;
		while(true)
		{
			if(index >= count)
			{
				bAllSuccess = true;
				break;
			}
			
			String url = urlList[index];
			String fileName = fileNameList[index];
			// An empty name falls back to the last URL segment; for example ".../pack/a.zip" gives
			// "a.zip".
			if(fileName.equals(""))
				fileName = url.substring(url.lastIndexOf("/") + 1);
			
			String filePath = dstDir + fileName;
			long downloadedSize = 0;
			File file = new File(filePath);
			// Rejects names that resolve outside dstDir, such as "../x", before any file is
			// touched.
			if(!isFileInsideDir(dir, file))
			{
				LogToEngine("DY:download error:invalid file name:" + fileName);
				downloadFailOneCallback(fileName, "DY:download error:invalid file name:" + fileName, -1);
				bAllSuccess = false;
				break;
			}
			// downloadedSize is 0 here, so an existing file is always deleted and the download
			// starts from zero.
			if(downloadedSize <= 0 && file.exists())
				file.delete();
			
			RandomAccessFile raf = null;
			InputStream is = null;
			boolean bSuccess;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept-Encoding", "identity");
				if(downloadedSize > 0)
					connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
				
				// getContentLength is -1 when the server sends no length. In that case the file is
				// not pre-sized and the loop reads until end of stream.
				long contentLen = connection.getContentLength();
				raf = new RandomAccessFile(file, "rwd");
				if(contentLen > 0)
					raf.setLength(contentLen);
				if(downloadedSize > 0)
					raf.seek(downloadedSize);
				
				is = connection.getInputStream();
				byte[] buffer = new byte[65536];
				// One percent of the length. Progress is reported each time at least that much has
				// arrived since the last report, provided the file has passed 10240 bytes in
				// total.
				long progressStep = contentLen / 100;
				int sinceLastReport = 0;
				int totalRead = 0;
				// With a known length the loop stops at exactly contentLen bytes; with an unknown
				// length only end of stream ends it.
				while(contentLen < 0 || downloadedSize < contentLen)
				{
					int read = is.read(buffer);
					if(read == -1)
						break;
					
					raf.write(buffer, 0, read);
					downloadedSize = read + downloadedSize;
					sinceLastReport += read;
					totalRead += read;
					
					// Within the last 512 bytes every chunk reports, so the final progress near
					// 1.0 is always sent. && binds tighter than ||, so bNearEnd alone is enough.
					boolean bNearEnd = downloadedSize >= contentLen - 512;
					if(contentLen > 0 && (bNearEnd || sinceLastReport >= progressStep && totalRead > 10240))
					{
						// Overall progress spreads each file evenly over the queue: with 3 files,
						// index 1 and half of it done, (0.5 + 1) / 3 = 0.5. It is reported only
						// while the app is in the foreground.
						float progress = ((float) downloadedSize / contentLen + index) / count;
						if(Cocos2dxActivity.sIsForeground)
							downloadOnProgress(progress);
						sinceLastReport = 0;
					}
				}
				
				// A short body with a known length counts as failure; with an unknown length (-1)
				// any completed read counts as success.
				if(contentLen >= 0 && downloadedSize != contentLen)
				{
					LogToEngine("DY:download failed! downloadedSize:" + downloadedSize + " contentLen:" + contentLen);
					errorMsg = "DY:download failed! downloadedSize:" + downloadedSize + " contentLen:" + contentLen;
					bSuccess = false;
				}
				else
				{
					bSuccess = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogToEngine("DY:download error:" + e.toString());
				errorMsg = "DY:download error:" + e.getMessage();
				bSuccess = false;
			}
			
			if(is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(raf != null)
			{
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(!bSuccess)
			{
				downloadFailOneCallback(fileName, errorMsg, -1);
				bAllSuccess = false;
				break;
			}
			
			downloadSuccessOneCallback(fileName);
			Log.d("System.out", "download result=" + fileName + "," + url + "," + bSuccess);
			index++;
		}
		
		downloadAllFinishCallback();
		return bAllSuccess;
	}
	
	/**
	 * Both paths are canonicalised so ".." and symlinks are resolved first. The separator appended
	 * to the prefix makes a sibling such as "/a/dlx/f" not count as inside "/a/dl".
	 */
	private static boolean isFileInsideDir(File dir, File file)
	{
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * These four wrappers post to the GL thread, so native download callbacks always run on the
	 * render thread, never on the download thread.
	 */
	public static void downloadOnProgress(float progress)
	{
		runOnGLThread(new DownloadProgressRunnable(progress));
	}
	
	public static void downloadSuccessOneCallback(String fileName)
	{
		runOnGLThread(new DownloadSuccessRunnable(fileName));
	}
	
	public static void downloadFailOneCallback(String fileName, String errorMsg, int errorCode)
	{
		runOnGLThread(new DownloadFailRunnable(fileName, errorMsg, errorCode));
	}
	
	public static void downloadAllFinishCallback()
	{
		runOnGLThread(new DownloadFinishRunnable());
	}
	
	/**
	 * Same trailing-slash rule as downloadByQueueInternal, but the queue runs on a new
	 * DownloadQueueThread so the caller is not blocked.
	 */
	public static void downLoadByQueue(String[] urlList, String dstDir, String[] fileNameList)
	{
		String dir = !dstDir.endsWith("/") ? dstDir + "/" : dstDir;
		new DownloadQueueThread(urlList, dir, fileNameList).start();
	}
	
	/**
	 * Hands the whole queue to DYDownloadService through intent extras; start_type 200 is passed
	 * as given and the service decides how to run it.
	 */
	public static void downloadByQueueBackgroundInternal(String[] downloadList, String dst, boolean canResume,
			String progressText, String successTitle, String successMsg, String failedTitle, String failedMsg,
			int iconNum, String[] fileNameList, String ip)
	{
		Intent intent = new Intent();
		intent.setClass(Cocos2dxHelper.activity, DYDownloadService.class);
		intent.putExtra("start_type", 200);
		intent.putExtra("download_list", downloadList);
		intent.putExtra("download_dst", dst);
		intent.putExtra("can_resume", canResume);
		intent.putExtra("progress_text", progressText);
		intent.putExtra("success_title", successTitle);
		intent.putExtra("success_msg", successMsg);
		intent.putExtra("failed_title", failedTitle);
		intent.putExtra("failed_msg", failedMsg);
		intent.putExtra("icon_num", iconNum);
		intent.putExtra("fileName_list", fileNameList);
		intent.putExtra("ip", ip);
		Cocos2dxHelper.activity.startService(intent);
	}
	
	/**
	 * Case-insensitive match on process name; returns -1 when no process matches or there is no
	 * ActivityManager.
	 */
	public static int findPIDbyPackageName(String strPackageName)
	{
		 int iResult = -1;
		 
		 ActivityManager am = (ActivityManager) Cocos2dxHelper.activity.getSystemService(Context.ACTIVITY_SERVICE);
		 
		 if(am == null)return iResult;
		 
		 List<ActivityManager.RunningAppProcessInfo> lists=am.getRunningAppProcesses();//获得系统进程列表  
		 for(ActivityManager.RunningAppProcessInfo info:lists){                
			                   
			 if (info.processName.equalsIgnoreCase(strPackageName)) 
			 {	
				iResult = info.pid;
				break;
			 }
		 }
		
		 return iResult;
	}
	
	public static boolean isPackageRunning(String strPackageName)
	{
		int iPid = findPIDbyPackageName(strPackageName);
		if(iPid != -1)
			return true;
		else
			return false;
	}
	
	
	
	 /**
	  * Above LOLLIPOP (API 22 and later) the /proc scan is used, presumably because
	  * getRunningAppProcesses lists far fewer processes there; otherwise names are joined with ";"
	  * and no trailing separator.
	  */
	 public static String getProcessNames()
	 {
		 String strProcesses = "";
		 
		 if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		 {
			 strProcesses = getProcessNamesForHighAPI();
		 }
		 else
		 {
			ActivityManager am = (ActivityManager)Cocos2dxHelper.activity.getSystemService(Context.ACTIVITY_SERVICE);
		 
			 if(am != null)
			 {
				 List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();//获得系统进程列表 
				 
				 int allProcCnt = lists.size();
				 int i=0;
				 
				 for(ActivityManager.RunningAppProcessInfo info:lists) 
				 {
				 	strProcesses = strProcesses + info.processName;
				 	if(allProcCnt != ++i)//最后一个不用加分隔符
				 		strProcesses = strProcesses+";";
				 }//end for
				 
		 	}//end if
		 }//os version end if else
		 
		 return strProcesses;
	    }	






	/**
	 * Scans /proc for processes that look like installed apps and returns their names joined by
	 * ";". A failure for one pid only logs and skips that pid.
	 */
	public static String getProcessNamesForHighAPI() {
		// Accepts package-style names of dot- or colon-separated segments that start with a
		// letter, such as com.a.b or com.a.b:remote; anything with spaces, slashes or
		// NUL-separated arguments fails.
		String regProc = "^([\\p{L}]{1}[\\p{L}\\p{N}_]*[\\.:])*[\\p{L}][\\p{L}\\p{N}_]*$";
		String strProc = "";
		 
		File[] files = new File("/proc").listFiles();
		for(File file : files){
			if(!file.isDirectory())
				continue;
			
			int pid;
			try{
				// Only numeric directory names are process IDs; entries such as "self" or "net"
				// are skipped.
				pid = Integer.parseInt(file.getName());
			}
			catch(NumberFormatException e){
				continue;
			}
			
			try{
				// trim strips the trailing NUL bytes of cmdline as well as whitespace, because
				// trim removes every character up to U+0020.
				String processName = DyUtility.readFile(String.format("/proc/%d/cmdline", pid)).trim();
				if(processName.length() == 0 || processName.contains("com.android.systemui"))continue;
					 
				if(!processName.matches(regProc)){
					continue;
				}
				//each proc has only one data dir, but may have more than one process: com.xx ,com.xx:remote2
				if(!new File("/data/data", processName.split(":")[0]).exists()){
					continue;
				}

				// Only where the cpuctl cgroup exists: the cpuacct line must end with this pid,
				// and its uid must be an app uid. A line such as "3:cpuacct:/uid_10057/pid_1234"
				// gives uid 10057 and is kept; any uid below 10000 is dropped.
				if(new File("/dev/cpuctl/tasks").exists()){
					try{
						String cgroup = DyUtility.readFile(String.format("/proc/%d/cgroup", pid));
						String briefBlock = "";
						for(String line : cgroup.split("\n")){
							if(line.indexOf("cpuacct") != -1){
								briefBlock = line; break;
							}
						}
						
						if(!briefBlock.endsWith(Integer.toString(pid))){
							continue;
						}
			
						int uid = Integer.parseInt(briefBlock.split(":")[2].split("/")[1]
								.replace("uid_", "")); //cpuacct:/uid_0/pid_257
						//只保留普通应用进程
						if((uid >= 1000 && uid <= 1038) || uid < 10000){
							continue;
						}
					}
					catch(Exception e){
						continue;
					}
				}
				
				strProc += processName;
				strProc += ";";
			} // end local try
			catch(Exception e){
				e.printStackTrace();
				Log.e("getProcessNames","exception:"+ e.getMessage());
			}
		}//end for

		// Drops the one trailing separator added by the loop.
		if(strProc.endsWith(";"))
			strProc = strProc.substring(0, strProc.length()-1);		
			
		return strProc;
	}
	
	/**
	 * 获取路径域名
	 */
	public static String getIPS() {
		return DyUtility.getIPS(activity);
	}
	
	/**
	 * Starts ServiceNamesThread and returns "" at once; the real result is delivered later by that
	 * thread, not through this return value.
	 */
	public static String getServiceNames() 
	{
		new ServiceNamesThread().start();
		return ""; //异步
	}	
	
	/**
	 * 获取路径域名
	 */
	public static void getIPSAsyn() {		
		activity.runOnUiThread(new GetIPSRunnable());
	}
	
	public static native String nativeExecuteBackgroundLoop();//update
	public static native void nativeRemoteNotifCallback(boolean bSuc,String strInfo);//remote push

	public static void enableFBAnalysis(boolean bNFB)
	{		
	}

	//打开安装页
	public static void openApk(String fulPath) 
	{
		// The FileProvider content URI with a read grant lets the installer open a file private to
		// this app. NEW_TASK is set so the installer starts in its own task.
		DyUtility.chmod("777",fulPath);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(fulPath)), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}	
	
	//从相册获取图片或拍照
	public static void getImageFromPhotoLibrary(float inWidth,float inHeight,boolean bFixedSize,boolean bCrop,String savePath,int  sourceType)
	{	
		// Starts a gallery pick (sourceType 0) or a camera capture (any other value). The result
		// arrives later through the Activity with REQUEST_CODE_IMAGECHOOSER.
		LogToEngine("getImageFromPhotoLibrary-->width:"+inWidth + ";height;" + inHeight+";savePath:"+savePath+";sourceType:"+sourceType);
		
		// Replaces any earlier pending request, so only the most recent pick is processed.
		sGetImgInfo = new ImagePickRequest(inWidth, inHeight, bFixedSize, bCrop, savePath);
		
		Intent intent = new Intent();  
		
		if(sourceType == 0) //从相册选择
		{
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");			
		}
		else
		{		
			// 调用拍照Intent  
			intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);  
			File outputImage;
			
			// 在DCIM下新增目录browser-photos
			File dirOutputImage = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
			
			outputImage = new File(dirOutputImage.getAbsolutePath() + File.separator + "browser-photos");  
			outputImage.mkdirs();                
			
			// 拍照结果的图片文件路径  
			sGetImgInfo.capturePath = outputImage.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";  
			outputImage = new File(sGetImgInfo.capturePath);  
			// The camera writes to capturePath, a timestamped .jpg under the app's DCIM folder,
			// and is given a write grant on its content URI.
			Uri outputUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, outputImage);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri); 
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		activity.startActivityForResult(Intent.createChooser(intent, Cocos2dxHelper.activity.getString(StringIds.str_image_local)), Cocos2dxActivity.REQUEST_CODE_IMAGECHOOSER);  
	}
	
	public static void getMultiImagesFromPhotoLibrary(
			       int  maxChooseCount,float inWidth,float inHeight,boolean bFixedSize,String savePath,int  sourceType) 
	{
		
	}

	/**
	 * Applies the pending request to the picked file and always ends with one
	 * nativeGetImageCallback. An empty path reports "" and drops the request; with no pending
	 * request the raw path is returned untouched.
	 */
	public static void processGetImageFromLibrary(String imagePath)
	{
        if(imagePath == null || imagePath.length() == 0)
        {
        	nativeGetImageCallback("");
        	sGetImgInfo = null;
        	return ;
        }
        
    	if(sGetImgInfo == null)
    	{
			nativeGetImageCallback(imagePath);
    		return;
    	}
        
        //sGetImgInfo.savePath为图片的存储路径
        if(DyUtility.processImage(imagePath, sGetImgInfo.width, sGetImgInfo.height, sGetImgInfo.fixedSize, sGetImgInfo.savePath))
        {
        	nativeGetImageCallback(sGetImgInfo.savePath);//从相册处理结果返回
        	sGetImgInfo = null;
        	return;
        }
        
        // Fallback when processImage fails: compress to savePath, or to tmp.png / tmp.jpg in
        // sResourcePath chosen by whether the source path contains "png". If compression fails,
        // copy to savePath, or else return the original path.
        boolean bHasSavePath = false;
        String outPath;
        if(sGetImgInfo.savePath != null && sGetImgInfo.savePath.length() != 0)
        {
        	outPath = sGetImgInfo.savePath;
        	bHasSavePath = true;
        }
        else//如不指定为资源目录/tmp.jpg
        {
        	if(imagePath.contains("png"))
        		outPath = Cocos2dxHelper.sResourcePath + "tmp.png";
        	else
        		outPath = Cocos2dxHelper.sResourcePath + "tmp.jpg";
        }
        
        if(DyUtility.compressImage(imagePath, outPath))
        {
        	nativeGetImageCallback(outPath);
        }
        else if(bHasSavePath)
        {
        	if(!DyUtility.copyFile(imagePath, outPath))
        		LogToEngine("processGetImageFromLibrary-->copy file error!");
        	nativeGetImageCallback(outPath);
        }
        else
        {
        	nativeGetImageCallback(imagePath);
        }
        
		sGetImgInfo = null;
	}

	/**
	 * Writes the crop activity's returned "data" bitmap to the pending savePath. A missing intent,
	 * extras, request or savePath reports "". A write error reports "" through the cleared
	 * savePath.
	 */
	public static void saveClippedImage(Intent data)
	{
		if(data == null || data.getExtras() == null || sGetImgInfo == null || sGetImgInfo.savePath == null || sGetImgInfo.savePath.length() == 0)
		{
			nativeGetImageCallback("");
			return;
		}
		
        Bundle extras = data.getExtras();  
        Bitmap photo = extras.getParcelable("data");

	    FileOutputStream out = null;
    	try {
    		String imgPath = sGetImgInfo.savePath;

    		out = new FileOutputStream(imgPath);
    		
			// The format is picked by whether the path contains "png" anywhere, not only in the
			// extension; both formats are written at quality 100.
			if(imgPath.contains("png")){				    
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		    }
		    else{  
		    	photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		    }
    	} catch (Exception e) {
    		e.printStackTrace();
    		sGetImgInfo.savePath = "";
    	}
    	
    	if(out != null)
    	{
    		try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    			    	
    	photo.recycle();
    	photo = null;
    	
    	nativeGetImageCallback(sGetImgInfo.savePath);
    	sGetImgInfo = null;
	}
	
	/**
	 * From KITKAT on the picked URI is converted to a file path and re-wrapped as a FileProvider
	 * URI with a read grant for the crop activity; older versions pass the URI through unchanged.
	 */
	public static void startPhotoZoom(Uri uri) {
	    Intent intent = new Intent("com.android.camera.action.CROP");  
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
	    	String strFile = DyUtility.getPathFromUri(Cocos2dxHelper.activity, uri);
	        Uri newUri = FileProvider.getUriForFile(Cocos2dxHelper.activity, FILE_PROVIDER_AUTHORITY, new File(strFile));
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    	intent.setDataAndType(newUri, "image/*");  
	    }  
	    else{  
	    	intent.setDataAndType(uri, "image/*");      
	    } 
	    
	  	intent.putExtra("crop", "true");
	    
	    int aspectX = 100;
	    int aspectY = 100;
	    
	    // Defaults to a 100×100 square. A request with both width and height positive replaces
	    // both, and the same numbers are used as output size, so a 300×200 request gets exactly
	    // 300×200 pixels.
	    if(sGetImgInfo != null)
	    {
		    if(sGetImgInfo.width > 0 && sGetImgInfo.height > 0)
		    {
		    	aspectX = (int) sGetImgInfo.width;
				aspectY = (int) sGetImgInfo.height;
		    }
	    }
	    
	    // aspectX aspectY 是宽高的比例  
	    intent.putExtra("aspectX", aspectX);  
	    intent.putExtra("aspectY", aspectY);  
	  	  
	    // outputX outputY 是裁剪图片宽高  
	    intent.putExtra("outputX", aspectX);  
	    intent.putExtra("outputY", aspectY);  		

	    // return-data makes the crop result arrive as a bitmap in the intent extras, which is what
	    // saveClippedImage reads.
	    intent.putExtra("return-data", true);  		
		
		Cocos2dxHelper.activity.startActivityForResult(intent, Cocos2dxActivity.REQUEST_CODE_IMAGECHOOSER_CLIP);
	}	

	public static native void nativeGetImageCallback(String fileName);
	public static native void nativeSendToJsCallback(String sDataAsUrlFileName);
	//保存图片的结果回调
	public static native void nativeSaveImageCallback(boolean bSuccess,String sMessage);
	/**
	 * 保存图片到系统相册
	 */
	public static void saveImageToGallery(String pathName) {
		// A relative path is resolved against sResourcePath, so "shot.jpg" becomes sResourcePath +
		// "shot.jpg".
		if(!pathName.startsWith("/")){
			pathName = sResourcePath + pathName;
		}
		
		String filename = System.currentTimeMillis()+".jpg";
		boolean bSuccess = true;
		
		// 首先保存图片 
		String sMessage = "success";
		
		try { 
		    // insertImage copies the image into MediaStore under a timestamped title and returns
		    // its content URI, or null if the gallery refused it. The file path is then looked up
		    // so a media-scan broadcast can be sent for it.
		    String insertedFileName = MediaStore.Images.Media.insertImage(activity.getContentResolver(), pathName, filename, null);
		    			
		    if(insertedFileName != null )
		    {
		        Uri uri = Uri.parse(insertedFileName);
		        
		        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);		  
		    	
		    	if(cursor == null)
		    	{
		    		LogToEngine("WARNING:Query on "+uri+" returns null result.");
		    	}
		    	
		        if (cursor != null) try
		        {	
		           if (cursor.getCount() == 1 && cursor.moveToFirst()) 
		           {
		               String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		               if (path != null) 
		               {
		            	   activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
		               }
		           } 
		        }
		        finally
		        {
		            cursor.close();
		        }  
		    }
		    else
		    {
		        sMessage = "Error:the gallery did not take the image!";
		        bSuccess = false;
		    }
		} 
		catch (Exception e) 
		{ 
		    e.printStackTrace(); 
		    
		    sMessage = e.toString();
		    bSuccess = false;
		} 
		
		nativeSaveImageCallback(bSuccess,sMessage);
	}	

    //获取os.version
    public static String getOSVersion() 
    {
    	// The Linux kernel version from the os.version property, or "" when it is not set.
    	String strOS = System.getProperty("os.version");
    	
    	if(strOS == null)
    		strOS = "";
    	
    	return strOS;
    }    
    
	//检测硬件支持情况
    public static boolean checkHasFeature(String feature)
    {
    	return activity.getPackageManager().hasSystemFeature(feature);
    }
    
    //请求GPS权限
    public static void requestGPSPermission()
    {
    	LocationHelper.checkGpsAuth(activity);
    }    
    
    //检测GPS权限
    public static boolean isGPSEnabled() 
    {    	
        return LocationHelper.isLocationEnabled(activity);	
    }      
    
    //开始定位更新
    public static void startUpdateLocations(int nAccuracy,int minTime,float minDistanceSet,float minTimeIntervalSet) 
    {
        LocationHelper.startLocationUpdates(Cocos2dxHelper.activity,nAccuracy,minTime,minDistanceSet,minTimeIntervalSet);
    }
    
    public static void stopUpdateLocations() 
    {
    	LocationHelper.stopLocationUpdates(activity);
    }       
  
    //设置key值
    public static void setApiKey(String key) 
    {
    	LocationHelper.noopString(key);
    	return;
    }
    
    //环绕检索
    public static void getAroundSearch(float location1Longitude,float location1Latitude,int nRange,int pageSize) 
    {
    	LocationHelper.startAroundSearch(Cocos2dxHelper.activity,location1Longitude,location1Latitude,nRange,pageSize);
    	
		return;
    }
    
    public static void getAroundSearchNextPage() 
    {
		LocationHelper.startAroundSearchNextPage(activity);
    }
    
    public static void releaseAroundSearchInstance() 
    {
		LocationHelper.doNothing();
    }
    
    public static void repostSinaWeibo(String sStatusID, String sContent, String sLocalImagePath, String sMyAppID)
    {
    	// The API object is created once with the first sMyAppID and reused; later app IDs are
    	// ignored. Long.parseLong throws NumberFormatException for a non-numeric status ID.
    	if(mMyWeiboOpenApi == null)
        	mMyWeiboOpenApi = new MyWeiboOpenApi(activity, sMyAppID);
        
    	mMyWeiboOpenApi.repost(sLocalImagePath, Long.parseLong(sStatusID), sContent, 0);
    }
    
    
    //判断照相机是否可用
    public static boolean isCameraCanUse()  
    {  
        // Opening and releasing the camera at once is the test; any failure, including a camera
        // held by another app, gives false.
        boolean canUse = false;  
        Camera mCamera = null;  
        try {  
            mCamera = Camera.open();
            
            if (mCamera != null) { 
        		mCamera.setPreviewCallback(null);
                mCamera.release();  
                mCamera = null;
                canUse = true;
            }
        }  
        catch (RuntimeException e) {  
            canUse = false;  
            Log.e("System.out","RuntimeException:"+e.getMessage()); 
        }    
        catch(Exception ex)
        {
        	ex.printStackTrace();
        	canUse = false;  
            Log.e("System.out","Exception:"+ex.getMessage()); 
        }
        
        return canUse;  
    }	
	
    /**
  	* 获取指定key值对应的当前语言的值。
  	* 如获取不到，会返回缺省值defVal
  	*/
     public static String getLocalizedString(String key, String defVal) 
     {
    	// Looks up a string resource whose name equals key; getIdentifier returns 0 when there is
    	// none, and defVal is then returned after a log line.
    	int nID = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
		String strVal = defVal;
		
		if(nID != 0)
		{
			strVal = Cocos2dxHelper.activity.getString(nID);  
		}
		else
		{
			LogToEngine("Error-->getLocalizedString:Can not find the value of key:"+key);
		}
    	
    	return strVal;
    }    
    
    
    
    //获取并读取原始资源包中的字符串文件    
    public static String getStringFromOldAssetFile(String strFileName)
    {
    	// Reads a text asset through sOldAssetManager when set and returns its lines joined by
    	// "\n" with no final newline. An empty or missing file gives "" after a log line, because
    	// substring(0, -1) throws and is caught.
    	String strValue = "";
    	
        //读取源包中的资源文件
        AssetManager am = null;
        
        InputStream is = null;
        
        if(Cocos2dxHelper.sOldAssetManager != null)
			am = Cocos2dxHelper.sOldAssetManager;
		else
			am = Cocos2dxHelper.activity.getResources().getAssets();
        
        try
        {
        	is = am.open(strFileName);//读取assets文件中的内容

        	
        	if(is != null)
        	{
        		InputStreamReader isr = new InputStreamReader(is);
        		
        		BufferedReader br = new BufferedReader(isr);
        		
        		String nLine;
        		
        		String nAllValues = "";
        		
        		while((nLine = br.readLine()) != null )
        		{
        			nAllValues += nLine + "\n";
        		}
        				
        		if(is != null)
        		{
        			is.close();
        			is = null;
        		}
        		
        		// Removes only the "\n" appended after the last line, so "a\nb" comes back as
        		// "a\nb", not "a\nb\n".
        		strValue = nAllValues.substring(0,nAllValues.length()-1);//去掉最后一个字符
        	}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	LogToEngine("Exception->getStringFromOldAssetFile:"+e.getMessage() + " in file:" + strFileName);
        }
        
    	return strValue;
    }    
   
    //strValue用于匹配相应行，获取对应相应行的值
    public static String findKeyValueAtOldAssetFile(String strFileName,String strValue)
    {
    	// Returns the text after the first "=" on the first line that starts with strValue. For
    	// example key "ver" on the line "ver=1.2" gives "1.2". The match is a prefix match, so
    	// "ver" also matches "version=3", and a line without "=" yields the whole line.
    	String strKeyValue = "";//返回对应值
   	    
    	String strWholeInfo = "";
    	
    	if(strFileName == null || strFileName.length() == 0 || strValue == null || strValue.length() == 0)
    		return strKeyValue;
    	
    	strWholeInfo = getStringFromOldAssetFile(strFileName);
    	
    	if(strWholeInfo == null || strWholeInfo.length() == 0)
    		return strKeyValue;

    	String[] itemWholeInfoArray = strWholeInfo.split("\n");
    	
    	for(String strLine : itemWholeInfoArray)
    	{
        	//找到用于匹配字符串的行
    		if(strLine.startsWith(strValue))
    		{
    			//解析该行的值,offset=等号位置+1个字符
    			strKeyValue = strLine.substring(strLine.indexOf("=") + 1,strLine.length());//到结束位置
    			break;
    		}
    	}//end for

    	
    	return strKeyValue;
    }    
    
    //start video recorder
    public static boolean startRecordVideo(String fileName,int audioEnabled, float durationMax, boolean dataPreview,
    								float bps, float frameRate,boolean beep)
    {
    	// Returns false only below API 21, after the failure callback has already been sent;
    	// otherwise recording starts later on the UI thread and the result comes through
    	// nativeStartRecordCallback.
    	boolean bSuccess = true;
    	
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    	{
    		bSuccess = false;
    		nativeStartRecordCallback(false,"Error->:current sdk("+Build.VERSION.SDK_INT+") is lower than 21,this method can not work!");
        }
    	else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    	{
			activity.runOnUiThread(new ScreenRecordStartRunnable(fileName,audioEnabled,durationMax,dataPreview,bps,frameRate,beep));
    	}
    	
    	return bSuccess;
    }    
    
    //end video recorder
    public static void stopRecordVideo()
    {
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    	{
    		nativeStopRecordCallback(false,"","Error:current sdk("+Build.VERSION.SDK_INT+") is lower than 21,this method can not work!");
    	}
    	else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    	{
    		activity.runOnUiThread(new ScreenRecordStopRunnable());		
    	}	
    }     
    
    public static native void nativeOpenQRScanViewCallback(boolean bSuccess,String strURL);
    public static native void nativeStartRecordCallback(boolean bSuccess,String strPath);
    public static native void nativeStopRecordCallback(boolean bSuccess,String strPath,String strResultInfo);
    
    //创建视频缩略图
    public static Bitmap createVideoThumbnail(String sVideoFileName, int kind, String sImageFullPath) {
		// Returns the thumbnail, or null for a missing or undecodable file. Saving to
		// sImageFullPath is optional, and a save failure does not affect the returned bitmap.
		Bitmap bitmap = null;
		File test = new File(sVideoFileName);
		
		if(test == null || test.exists() == false)
		{
			LogToEngine("Error-->createVideoThumbnail:file not exist!path:"+sVideoFileName);
			return bitmap;
		}
	
		//0对应MICRO_KIND，1对应MINI_KIND
		int thumbKind = MediaStore.Video.Thumbnails.MICRO_KIND;
		// kind 1 selects MINI_KIND. Any value other than 0 or 1 is logged and falls back to
		// MICRO_KIND.
		if(kind == 1)
		{
			thumbKind = MediaStore.Video.Thumbnails.MINI_KIND;
		}
		else if(kind != 0)
		{
			LogToEngine("Error-->createVideoThumbnail:the arg kind("+kind+")is not supported,use MICRO_KIND default!");		
		}
		    
		bitmap = ThumbnailUtils.createVideoThumbnail(sVideoFileName, thumbKind);

		if(bitmap != null)
		{
			//保存图片到指定目录，如保存失败不影响原图片继续使用
			if(sImageFullPath != null && sImageFullPath.length() > 0)
			{
				if(DyUtility.saveBitmap(bitmap, sImageFullPath) == false)
				{
					LogToEngine("Error-->createVideoThumbnail:can not saveBitmap to path:"+sImageFullPath);
				}
			}			
		}
		else
		{
			LogToEngine("Error-->createVideoThumbnail:can not generate bitmap,the video is corrupt or the format is not supported!path:"+sVideoFileName);
		}
	
		return bitmap;
}
    //安装apk
    public static void installApk(String fulPath)
    {
    	activity.runOnUiThread(new InstallApkRunnable(fulPath));
    }
        
    /**
     * Skipped entirely while g_checkIMConfirm is true; otherwise the check runs on the UI thread
     * through IMCheckRunnable.
     */
    public static void checkIMLogin(float expireDay, final Hashtable<String, String> misc)
    {
    	if(g_checkIMConfirm) return;

    	Log.d("System.out", "checkIMlogin expireDay:"+expireDay);
    	
   	 	activity.runOnUiThread(new IMCheckRunnable(misc,expireDay));
	}
    
    public static void VerifyIMAccount(final String Name,final String SOPServer, final String Pass,final String Direct)
    {
    	// The attempt counter is raised before the request is sent, so it counts attempts, not
    	// successes. The response is handled asynchronously by IMVerifyCallback.
    	++g_checkIMTryCnt;
    	
    	String strServerURL = "https://im.service.example:30916/ls/ddLogin.jsp?";
    	
    	strServerURL += "name="+(Name != null ? Name : "none")+"&pass="+"11112222333344445555666677778888";
    	
    	LogToEngine("CheckIM:"+"Start verify IM account...");

    	DyUtility.httpRequest(strServerURL, "", "GET", 6, new IMVerifyCallback(SOPServer, Pass, Direct, Name));
    }
    
    //获取媒体文件信息
    public static String getVideoInfo(String fullPath) throws IOException 
    {    	
    	// Returns a JSON object as text. A missing file gives "{}". If one field fails to parse,
    	// the exception stops the remaining puts and only the fields already added are returned.
    	JSONObject vVideoInfo = new JSONObject();
    	
		String errvalue = "-1";
		
		File f = new File(fullPath);
		if(f == null || f.exists() == false)
		{
			LogToEngine("Error:getVideoInfo-->file not exist:"+fullPath);
		}
		else
		{
	        MediaMetadataRetriever retriever = new MediaMetadataRetriever();  
	        try {
	        retriever.setDataSource(fullPath);  
	          
	        //毫秒  
	        String vdur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  
	          
	        String vwidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);  
	          
	        String vheight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);  
	          
	        String vfrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);  
	          
	        //b/s
	        String vbps = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);  
	          
	        // Missing metadata becomes "-1"; duration then reads as -1 / 1000 = 0 because of
	        // integer division, while width, height, frame rate and bitrate stay -1.
	        if (null == vdur) {  
	            vdur = errvalue;  
	        }  
	          
	        if (null == vwidth) {  
	        	vwidth = errvalue;  
	        }  
	          
	        if (null == vheight) {  
	        	vheight = errvalue;  
	        }    
	        
	        if (null == vfrate) {  
	        	vfrate = errvalue;  
	        }  
	          
	        if (null == vbps) {  
	        	vbps = errvalue;  
	        }
	        

	        	// Duration arrives in milliseconds and is stored in whole seconds; for example
	        	// "125400" becomes 125.
	        	vVideoInfo.put("duration", (Integer.parseInt(vdur)/1000));
	        	vVideoInfo.put("width", Integer.parseInt(vwidth));
	        	vVideoInfo.put("height", Integer.parseInt(vheight));
	        	vVideoInfo.put("frameRate", Float.parseFloat(vfrate));
	        	vVideoInfo.put("bps", Float.parseFloat(vbps));
	        } catch (Exception e) {
	            e.printStackTrace();
	        }finally {
	                retriever.release();
	        }
		}
        
        return vVideoInfo.toString();
    }
    
    
    public static void testJavaEngineCrash()
    {
    	//Java异常
    	PluginWrapper.runOnMainThread(new ForceCrashRunnable());
    }
    
    /**
     * These values change what getAppVersion and getAppVersionCode report unless they are called
     * with bOriginal true.
     */
    public static void setHotUpdateArg(String patchVersionName,int patchVersionCode,String externalResourcePath)
    {    	
    	Cocos2dxHelper.patchVersionCode = patchVersionCode;
    	Cocos2dxHelper.patchVersionName = patchVersionName;
    	Cocos2dxHelper.externalResourcePath = externalResourcePath;
    }
    
    public static void setOldResIdMap(Hashtable<String,Integer> oldResIdMap)
    {
    	Cocos2dxHelper.sOldResIdMap = oldResIdMap;
    }
    
    public static void setOldAssetManager(AssetManager oldAssetManager)
    {
    	// A null manager is only logged and still stored; copyAssetsToDirInternal and
    	// getStringFromOldAssetFile then fall back to the Activity's own assets.
    	if(oldAssetManager == null)
    		Log.e("DYHotFix","setOldAssetManager-->error:asset is null");
    	
    	Cocos2dxHelper.sOldAssetManager = oldAssetManager;
    }
    
    public static int getBatteryState()
    {
    	return Cocos2dxActivity.sBatteryStatus;
    }
    
    public static float getBatteryLevel()
    {
    	return Cocos2dxActivity.sBatteryLevel;
    }
    
    public static float getTemperature()
    {
    	return Cocos2dxActivity.sTemperatureLevel;
    }
    
    /**
     * Native callbacks implemented by the engine. Those for downloads are reached through the
     * GL-thread runnables above, and the rest are called from the helper classes and threads this
     * file starts.
     */
    public static native void nativeAlertViewOnClick(int buttonIndex);
    
    public static native void nativeAllDownloadQueueFinished();
    
    public static native void nativeCloseDYGameBoardCallback();
    
    public static native void nativeDownloadFailedOne(String fileName, String errorMsg, int errorCode);
    
    public static native void nativeDownloadOnProgress(float progress);
    
    public static native void nativeDownloadSuccessOne(String fileName);
    
    public static native void nativeGPGetSkuDetailsCallback(boolean bSuccess, String strInfo, String strDetails);
    
    public static native void nativeGPSAuthCallback(int state);
    
    public static native void nativeGetAdvertisingIdCallback(boolean bSuccess, String strId);
    
    public static native void nativeGetAroundSearchCallback(boolean bSuccess, String strInfo, String strResult);
    
    public static native void nativeGetFacebookAccountIdCallback(boolean bSuccess, String strInfo, String strId, String strToken);
    
    public static native void nativeGetIPSCallback(String strIPS);
    
    public static native void nativeGetMutiImagesCallback(String[] fileNames, String strInfo);
    
    public static native void nativeGetServiceNamesCallback(boolean bSuccess, String strNames);
    
    public static native void nativeGetUniqueIdCallback(boolean bSuccess, String strId);
    
    public static native int nativeGetUtf8StringLength(String str);
    
    public static native void nativeGooglePlayConsumeCallback(boolean bSuccess, String strInfo);
    
    public static native void nativeGooglePlayQueryCallback(boolean bSuccess, String[] productIds, String[] titles,
    		String[] prices, String[] descriptions);
    
    public static native void nativeJsSendDataToPython(int type, int callbackId, String data);
    
    public static native void nativeOnPageFinishedCallback(boolean bSuccess, int webViewId, String url);
    
    public static native String nativePayResultGetInfo(String key, String data);
    
    public static native void nativeRequestUrlsFromGPCallback(boolean bSuccess, String[] names, String[] urls, long[] sizes);
    
    public static native String nativeSZFPayResultGetInfo(String data);
    
    public static native String nativeStrDesEncrypt(String str, String key);
    
    public static native void nativeUnzipFinishCallback(boolean bSuccess, String strInfo);
    
    public static native void nativeUnzipProgressCallback(float progress);
    
    public static native void nativeUpdateLocationCallback(boolean bSuccess, float longitude, float latitude, float accuracy, int state);
    
    public static native void nativeWebBrowserCloseClick(int webViewId);
    
    public static native void nativeWeiboRepostCallback(boolean bSuccess, String strInfo);
}
