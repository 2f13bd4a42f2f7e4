/*
 * Wraps a native voice-call engine loaded from a shared library: most public methods forward to
 * private native methods, and native code calls back into the private fromJni methods. Those
 * callbacks store the auth and voice-pack results, pass permission results, heartbeat codes and
 * recorded audio to the registered listeners. The constructor saves the device manager's current
 * audio mode, applies a device-chosen mode, joins a headset monitor to a speaker route listener,
 * and gives native code a crash directory. startCallForGame starts the monitor and the native
 * call, and stopCall stops both and restores the saved mode.
 */
package com.zallarix.mobile.audioclient;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zallarix.core.VoiceEngineConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AudioClient {
	/**
	 * 纠错验证结果，由jni回调设置
	 */
	private int authRes = 0;
	
	/**
	 * 语音包验证结果，由jni回调设置
	 */
	private int audioPackState = 1;
	/**
	 * Public and set at most once through setAudioListener; it receives heartbeat codes as onError
	 * and copies of recorded audio.
	 */
	public AudioDataListener audioListener = null;
	
	/**
	 * When null, the channel and permission lists sent from native code are dropped.
	 */
	private PermissionResultListener speedResult;
	

	/**
	 * Shared log tag; switchSpeaker writes the same text literally instead of using this field.
	 */
	static String TAG = "ALLTAG";
	/**
	 * These processing defaults are loadConfig's starting values; parse overwrites a field only
	 * when its key appears in the file, and write saves all of them back.
	 */
	private int agcMode = 0;
	private int agcCapturelevel = 20;

	private int aecRoutingMode = 1;
	private boolean aecEnableComfortNoise = true;
	private boolean aecUseFixdelay = true;
	private int aecDelay = 230;

	private int nsLevel = 2;
	private boolean highpassEnable = true;

	private int vadLikelihood = 2;
	
	private int mCodecId = 40;

	/**
	 * Set to true only when setAudioManagerMode applies an explicit mode index, and no method here
	 * resets it; while true, startCallForGame does not reapply the device default mode.
	 */
	private boolean mIsUsedExMode=false;
	
	/**
	 * File name resolved under the external storage root by loadConfig.
	 */
	private static final String MediaConfigPath = "mediaSDK.cfg";
	private static final String KEY_AGC_MODE = "agc_mode";
	private static final String KEY_AGC_CAPTURELEVEL = "agc_capture_level";
	private static final String KEY_AECM_ROUTING_MODE = "aecm_routing_mode";
	private static final String KEY_AECM_ENABLE_COMFORTNOISE = "aecm_enable_comfort_noise";
	private static final String KEY_AECM_USE_FIXDELAY = "aecm_use_fixdelay";
	private static final String KEY_AECM_DELAY = "aecm_delay";
	private static final String KEY_HIGHPASS_FILTER_ENABLE = "high_pass_enable";
	private static final String KEY_NS_LEVEL = "ns_level";
	private static final String KEY_VAD_LIKELIHOOD = "vad_likelihood";
	private static final String KEY_CODEC_TYPE = "codec_type";

	private Context mContext;
	private MediaAudioDeviceManager mMADM;
	/**
	 * former_mt holds the mode seen at construction, which stopCall restores; target_mt holds the
	 * mode most recently chosen by setAudioManagerMode.
	 */
	private MediaAudioDeviceManager.ModeType former_mt, target_mt;
	
	
	/**
	 * The requested speaker state is kept even while a headset is on, so that resumeCall can
	 * reapply it later.
	 */
	boolean mIsLoudSpeaker = false;
	boolean mIsHeadsetOn = false;
	boolean mIsBluetoothHeadsetOn = false;
	AudioManager mAudioManager = null;

	public HeadsetListener mVoiceHeadsetListener = null;
	private VoiceHeadsetMonitor mVoiceHeadsetMonitor = null;

	public AudioClient(Context context)
	{
		mContext = context;

		// The field is still null here, so the service is always fetched during construction.
		if (mAudioManager == null)
			mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);

		mMADM = MediaAudioDeviceManager.getInstance(mContext);
		// Read before setAudioManagerMode(-1) changes the mode, so that stopCall can go back to
		// the mode the device had before this client existed.
		former_mt = mMADM.getModeType();
		// An index of -1 is outside 0 to 5, which selects the lookup by model and manufacturer.
		setAudioManagerMode(-1);

		// The route listener gets this instance, and the monitor reports headset changes to it
		// once startCallForGame starts it.
		mVoiceHeadsetListener = new SpeakerRouteListener(this);
		mVoiceHeadsetMonitor = new VoiceHeadsetMonitor(mContext);
		mVoiceHeadsetMonitor.setHeadsetListener(mVoiceHeadsetListener);

		generateCrashPath();
	}
	
	static {
		// A load failure is only logged, so the class still initializes, and any later native call
		// then throws UnsatisfiedLinkError.
		try {   	
		      //加载so库
		      System.loadLibrary("dymediasdk");
		      Log.i(TAG,"dymediasdk so load");
		    } catch (Exception | UnsatisfiedLinkError e) {
		      Log.e(TAG, e.toString());
		    }

	}

	/**
	 * 以下是jni回调的验证结果、速度测试结果以及心跳结果
	 */
	private void fromJniOnAuthRes(int authRes)
	{
		 // from jni call
		this.authRes = authRes;
	}
	
	public void setSpeedResultListener(PermissionResultListener speedResult) {
		this.speedResult = speedResult;
	}
	
	/**
	 * Called from native code; it forwards both arrays as they are, without checking that their
	 * lengths match.
	 */
	private void fromJniOnSpeedResult(String[] channellist, int[] permissionlist) {
		// from jni call
		if(speedResult != null) {
			speedResult.onPermissionsResult(channellist, permissionlist);
		}
	}
	
	/**
	 * The heartbeat result goes to onError whatever its value.
	 */
	private void fromJniOnHeartbeatRes(int authRes)
	{
		// from jni call
		if (audioListener != null)
		{
			audioListener.onError(authRes);
		}
	}
	
	private void fromJniOnAudioPackRes(int res)
	{
		 // from jni call
		this.audioPackState = res;
	}
	/**
	 * 这个是读取到的声音回调出来
	 */
	private void fromJniOnRecordData(byte[] data, int length)
	{
		 // from jni call
		if (audioListener != null)
		{
			// Copies only the first length bytes into a new array, so the listener gets an array
			// that is exactly the data size and separate from the native buffer; a length above
			// data.length throws ArrayIndexOutOfBoundsException.
			byte[] to_data = new byte[length];
			for (int i = 0; i < length; ++i)
				to_data[i] = data[i];
			audioListener.onAudioData(to_data, length);
		}
	}
	
	/**
	 * 获取so库版本
	 */
	public String GetFileVersion()
	{
		 return getVersionInfo();
	}

	public native void SetIsDemo(boolean isdemo);
	
	/**
	 * 这个是要求必须要填入的，否则报错
	 * @param ips
	 */
	public void setAudioServerInfos(String[] ips, short ports[]) {
		// Both arrays must be non-empty and of equal length, for example two addresses with two
		// ports; any other input is only logged and native code keeps its previous list.
		if (ips.length > 0 && ports.length > 0 && ips.length == ports.length)
			setAudioServerList(ips, ports);
		else
			Log.e(TAG, "you must set correct ip infos");
	}
	
	/**
	 * 以下返回纠错验证以及语音包验证的结果
	 */
	public int getAuthStatus()
	{
		Log.d(TAG, "java auth res " + authRes);
		return authRes;
	}
	
	public int getAudioPackState()
	{
		return audioPackState;
	}
	
	public void setAudioListener(AudioDataListener listener)
	{
		// The first listener wins; later calls, including ones passing null, are ignored.
		if (this.audioListener == null)
			this.audioListener = listener;
	}

	public int[] querySayingList()
	{
		return queryWhoIsSaying();
	}
	
	public HashMap<Integer, Integer> getAllFriendSpeakLevel()
	{
		return getFriendLevel();
	}

	public void adjustSelfVolume(float vol)
	{
		adjustSelfVol(vol);
	}
	
	public void adjustUidVolume(boolean broadcasting, int uid, float vol)
	{
		adjustUidVol(broadcasting, uid, vol);
	}
	
	public float getMyVolume()
	{
		return getMyVol();
	}
	
	public int getTxLevelOfMy()
	{
		return getMyTxLevel();
	}
	
	public void initAudioClient()
	{
		Log.d(TAG, "JAVA_BUILD_TIME:" + VersionInfo.buildDate);
		// The native engine is initialized before the echo control mode is set to 1.
		onInit();
		setAecMode(1);
	}
	
	public void SetCanStopAuth(boolean bcanstop)
	{
		canStopAuth(bcanstop);
	}
	public void setUseFec(boolean bUseFec)  //设置是否使用FEC
	{
		setUseFEC(bUseFec);
	}
	
	/**
	 * The path is optional; the config's input level becomes the heartbeat check time and its
	 * output level the voice-pack check time, both given to native code in seconds.
	 */
	public void Init(VoiceEngineConfig cfg)
	{
		if(cfg.getPath() != null)
		{
			setLogPath(cfg.getPath());
		}
		
		setHeartCheckTime(cfg.getInputLevel());
		setAudioPackCheckTime(cfg.getOutputLevel());	
	}
	
	public void startCall(int appid, int type, int key, int sampleRate,	
			int ip, int port, long ssrc, int nTimeout, int cn)
	{
	}
	
	public void startCallForGame(int appid, long key, int uinType, int role, String nick, int os,
			int ip, int port, String sign) {


		if(!mIsUsedExMode) {
			setAudioManagerMode(-1);
		}
		// Headset routing follows the call; stopCall stops it.
		mVoiceHeadsetMonitor.start();

		// The os argument fills the native mic-mode slot, and the codec is fixed at 40, the same
		// as the mCodecId default.
		onStartForGame(appid, key, uinType, role, nick, os, ip, port, sign, 40);
		
		// Sets the far-end comfort noise level to -90 after the call has started.
		SetWebrtcFarendCNGLevel(-90); 
	}

	// Choose in-call or in-communication mode
	public void setAudioManagerMode(int newMode) {
		// Starts from MODE_IN_COMMUNICATION, which is kept when no rule below matches.
		mMADM = MediaAudioDeviceManager.getInstance(mContext);
		target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_COMMUNICATION;
	 	
	 	String deviceName = android.os.Build.MODEL;
	 	String manufacturerName = android.os.Build.MANUFACTURER; 
		
	 	Log.d(TAG, "Device name: "+ deviceName + ", first mode: " + mMADM.getModeType().toString() + "!");
	 	
		// For an index outside 0 to 5, the model lists are checked in order (call, communication,
		// normal), then manufacturer names, and the first match wins; for example, -1 on a model
		// and maker found in no list stays in communication mode.
		if(newMode < 0 || newMode > 5) {
			if(Arrays.asList(MediaAudioDeviceManager.IN_CALL_DEVICE_MODELS).contains(deviceName)) {
				target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_CALL;
				Log.d(TAG, "Device name: "+ deviceName + ", mode: CALL!");
			}
			else if(Arrays.asList(MediaAudioDeviceManager.IN_COMMUNICATION_DEVICE_MODELS).contains(deviceName)) {
				target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_COMMUNICATION;
				Log.d(TAG, "Device name: "+ deviceName + ", mode: COMMUNICATION!");
			}	
			else {
				if(Arrays.asList(MediaAudioDeviceManager.NORMAL_MODE_DEVICE_MODELS).contains(deviceName)) {
					target_mt = MediaAudioDeviceManager.ModeType.MODE_NORMAL;
					Log.d(TAG, "Device name: "+ deviceName + ", mode: MODE_NORMAL!");
				}			
				else
				{
					// compareTo returning 0 means an exact, case-sensitive match on the
					// manufacturer string.
					if((manufacturerName.compareTo("Xiaomi") == 0) || 
							(manufacturerName.compareTo("Meizu") == 0)) {
						target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_COMMUNICATION;
						Log.d(TAG, "manufacturer name: "+ manufacturerName + ", mode: COMMUNICATION!");
					}
					else if(manufacturerName.compareTo("5656") == 0 ||
							manufacturerName.compareTo("454545") == 0){
						target_mt = MediaAudioDeviceManager.ModeType.MODE_NORMAL;
						Log.d(TAG, "manufacturer name: "+ manufacturerName + ", mode: NORMAL!");
					}
					else if(manufacturerName.compareTo("456000") == 0 ||
							manufacturerName.compareTo("123000") == 0){
						target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_CALL;
						Log.d(TAG, "manufacturer name: "+ manufacturerName + ", mode: CALL!");
					}					
				}  
			}  
		}
		else {
			// An index from 0 to 5 selects a ModeType constant by ordinal; if the enum has fewer
			// constants than the index needs, the target stays communication and the external-mode
			// flag is not set.
			MediaAudioDeviceManager.ModeType[] newModeType = MediaAudioDeviceManager.ModeType.values();
			if(newMode < newModeType.length) {
				target_mt = newModeType[newMode];
				mIsUsedExMode=true;
				Log.d(TAG, "Device name: "+ deviceName + ", use ext mode: " + target_mt + "!");
			}
		}
		
		mMADM.setModeType(target_mt);
	}

	/**
	 * Stops the native call first, then the headset monitor, then restores the mode saved in the
	 * constructor.
	 */
	public void stopCall() {
		onStop();
		if (mVoiceHeadsetMonitor != null) {
			mVoiceHeadsetMonitor.stop();
		}

		if(null!=mMADM) {
			mMADM.setModeType(former_mt);
		}
	}

	public void pauseCall(boolean pause) {
		onPause(pause);
	}

	public void resumeCall() {
		onResume();
		// Reapplies the remembered speaker choice after the native engine resumes.
		switchSpeaker(mIsLoudSpeaker);
	}

	/**
	 * The choice is always stored, but AudioManager changes only when no wired or Bluetooth
	 * headset is on, so the headset route is not overridden.
	 */
	public void switchSpeaker(boolean checked) {
		if (mContext != null) {
			mIsLoudSpeaker = checked;
			if (!mIsHeadsetOn && !mIsBluetoothHeadsetOn) {
				mAudioManager.setSpeakerphoneOn(mIsLoudSpeaker);
				Log.d("ALLTAG", "headset not on, set speaker On");
			}
			Log.d("ALLTAG", "AudioManager set speaker phone "
					+ ((checked) ? "YES" : "NO"));
		}
	}

	public void switchMute(boolean checked) {
		onSwitchMute(checked);
	}
	public void setStopTx(boolean value)
	{
		setStopTxPack(value);
	}

	public String getVersion()
	{
		return getVersionInfo();
	}

	/**
	 * Reads key=value lines, for example "agc_mode=3" splits into agc_mode and 3, then rewrites
	 * the whole file from the fields, so missing keys are added with their current values.
	 */
	private void loadConfig() {
		File filePath = new File(Environment.getExternalStorageDirectory(),
				MediaConfigPath);
		if (filePath.exists()) {
			try {
				BufferedReader r = new BufferedReader(new FileReader(filePath));
				while (true) {
					String line = r.readLine();
					if (line == null) {
						break;
					}
					line = line.trim();
					String[] p = line.split("=");
					if (p != null) {
						parse(p);
					}
				}
				r.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// createNewFile does nothing when the file already exists, and a write failure is silently
		// ignored.
		try {
			filePath.createNewFile();
			BufferedWriter w = new BufferedWriter(new FileWriter(filePath));
			write(w);
			w.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Unknown keys are ignored; a line without '=' or with a non-numeric value for an integer key
	 * throws an unchecked exception that loadConfig does not catch.
	 */
	private void parse(String[] parts) {
		if (parts[0].equals(KEY_AGC_MODE)) {
			agcMode = Integer.valueOf(parts[1]);
		} else if (parts[0].equals(KEY_AGC_CAPTURELEVEL)) {
			agcCapturelevel = Integer.valueOf(parts[1]);
		} else if (parts[0].equals(KEY_AECM_ROUTING_MODE)) {
			aecRoutingMode = Integer.valueOf(parts[1]);
		} else if (parts[0].equals(KEY_AECM_ENABLE_COMFORTNOISE)) {
			// Only the exact lowercase text true turns the option on; any other value turns it
			// off.
			aecEnableComfortNoise = parts[1].equals("true");
		} else if (parts[0].equals(KEY_AECM_USE_FIXDELAY)) {
			aecUseFixdelay = parts[1].equals("true");
		} else if (parts[0].equals(KEY_AECM_DELAY)) {
			aecDelay = Integer.valueOf(parts[1]);
		} else if (parts[0].equals(KEY_HIGHPASS_FILTER_ENABLE)) {
			highpassEnable = parts[1].equals("true");
		} else if (parts[0].equals(KEY_NS_LEVEL)) {
			nsLevel = Integer.valueOf(parts[1]);
		} else if (parts[0].equals(KEY_VAD_LIKELIHOOD)) {
			vadLikelihood = Integer.valueOf(parts[1]);
		} else if (parts[0].equals(KEY_CODEC_TYPE)) {
			mCodecId = Integer.valueOf(parts[1]);
		}
	}

	/**
	 * Writes every key in a fixed order, with booleans as true or false, so that parse can read
	 * the file back.
	 */
	private void write(BufferedWriter w) throws IOException {
		w.write(KEY_AGC_MODE + "=" + agcMode + "\n");
		w.write(KEY_AGC_CAPTURELEVEL + "=" + agcCapturelevel + "\n");
		w.write(KEY_AECM_ROUTING_MODE + "=" + aecRoutingMode + "\n");
		w.write(KEY_AECM_ENABLE_COMFORTNOISE + "="
				+ (aecEnableComfortNoise ? "true" : "false") + "\n");
		w.write(KEY_AECM_USE_FIXDELAY + "="
				+ (aecUseFixdelay ? "true" : "false") + "\n");
		w.write(KEY_AECM_DELAY + "=" + aecDelay + "\n");
		w.write(KEY_HIGHPASS_FILTER_ENABLE + "="
				+ (highpassEnable ? "true" : "false") + "\n");
		w.write(KEY_NS_LEVEL + "=" + nsLevel + "\n");
		w.write(KEY_VAD_LIKELIHOOD + "=" + vadLikelihood + "\n");
		w.write(KEY_CODEC_TYPE + "=" + mCodecId + "\n");

	}
	
	/**
	 * Paths go to native code only after both the log and config files have been assigned.
	 */
	private void generateLogFile() {
		if(lulog_file != null && config_file != null) {
			setStatPath(lulog_file.getPath(), config_file.getPath());
		}
	}
	
	private File lulog_file = null;
	private File config_file = null;
	/**
	 * Builds root/audiolib/log and root/audiolib/config, creating folders as needed; a failed
	 * mkdirs returns false without throwing, so creating the file can fail afterwards and only be
	 * logged.
	 */
	private void setLogPath(String engine_path) {
		File root_dir = new File(engine_path);
		if (!root_dir.exists()) {
			try {
				root_dir.mkdirs();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			Log.e(TAG, "root_dir not exist");
		}
		File engine_dir = new File(root_dir.getPath() + File.separator
				+ "audiolib");
		if (!engine_dir.exists()) {
			try {
				engine_dir.mkdirs();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			Log.e(TAG, "engine_dir not exist");
		}
		File log_dir = new File(engine_dir + File.separator + "log");
		if (!log_dir.exists()) {
			try {
				log_dir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The log file name is a fourteen-digit local timestamp (year through seconds) followed by
		// .log.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		String logFileName =simpledateformat.format(new Date())+".log";
		// Only the first call picks the log file; later calls to Init keep the same file even when
		// the path differs.
		if(lulog_file == null) {
			lulog_file = new File(log_dir.getPath() + File.separator
					+ logFileName);
			if(!lulog_file.exists()) {
				try {
					lulog_file.createNewFile();
				}catch(Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}

		File config_dir = new File(engine_dir + File.separator + "config");
		if (!config_dir.exists()) {
			try {
				config_dir.mkdirs();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		if(config_file == null) {
			config_file = new File(config_dir.getPath() + File.separator
					+ "config.txt");
			if(!config_file.exists()) {
				try {
					config_file.createNewFile();
				}catch(Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}
		generateLogFile();
	}
	
	/**
	 * Uses external storage when it is mounted and the data directory otherwise, then adds a crash
	 * folder and gives that path to native code.
	 */
	private void generateCrashPath() {
		File baseFilePath = null;
		
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			baseFilePath = Environment.getExternalStorageDirectory();					
		} else {
			baseFilePath = Environment.getDataDirectory();
		}  
		
		File crashRoot = new File(baseFilePath.getPath() + File.separator
				+ "crash");
		if (!crashRoot.exists()) {
			try {
				crashRoot.mkdirs();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		setCrashPath(crashRoot.getPath());
	}

	/*
	 * Voice engine
	 */
	private native void onInit();

	private native void setCrashPath(String log_path);
	
	private native int[] queryWhoIsSaying();
	private native void adjustSelfVol(float vol);
	private native void adjustUidVol(boolean broadcasting, int uid, float vol);
	private native float getMyVol();
	private native int getMyTxLevel();
	private native HashMap<Integer, Integer> getFriendLevel();
	private native void setAudioServerList(String[] serverIps, short[] ports);
	private native void setUseFEC(boolean usefec);
	private native void canStopAuth(boolean bCanStop);
	private native void setStopTxPack(boolean stop);
	private native void setHeartCheckTime(int sec);
	private native void setAudioPackCheckTime(int sec);
	private native void onStart(int appid, int type, int key, int sampleRate,
			int ip, int port, long ssrc, int nTimeout, int cn);

	/**
	 * Java argument names differ from these parameter names: startCallForGame passes its key as
	 * strChannel and its os as nMicMode.
	 */
	private native void onStartForGame(int appId, long strChannel,
			int nUinType, int role, String nick, int nMicMode, int ip,
			int port, String authSign, int nCodec);

	private native void setVadParam(int vadLikelihood);

	private native void SetAgcParam(int agc_mode, int default_capturelevel);

	private native void setNsParam(int level);

	private native void SetAecmParam(int routingMode, boolean enableComfortNoise,
			boolean useFixdelay, int defaultDelay);

	private native void setHighPassParam(boolean enable);

	private native void setAecMode(int mode);

	private native void onStop();
	private native void onPause(boolean pause);
	private native void onResume();
	private native void onSwitchMute(boolean mute);
	private native String getVersionInfo();
	private native void setStatPath(String lulog_path, String config_path);
	
	
	//interface to play encode pcm file
	public native int startRecordMessage(float duration);
	public native int stopRecordMessage();
	public native int playWav(AssetManager as, String path, float pos, int loop);
	public native int pauseWav(boolean pause);
	public native int stopWav();

	private native int SetWebrtcFarendCNGLevel(int level);
	
    /**
     * Sets the codec sample rate and bit rate directly in native code; it does not change the
     * mCodecId field.
     */
    public native void setCodec(int sampleRate, int bitRate);
}
