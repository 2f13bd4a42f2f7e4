/*
 * Defines the calls a client makes on the voice service across a binder, and any of them can throw
 * RemoteException. VoiceServiceStub unpacks them on the service side. VoiceServiceClient calls
 * them and caches call parameters so that a call can be resent through updateCall.
 */
package com.zallarix.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface IVoiceService extends IInterface {
	public void startEngine(VoiceEngineConfig settings) throws RemoteException;
	public int[] getStats()throws RemoteException;
	/**
	 * The stub unmarshals the nine arguments in this order, so callers must write them the same
	 * way: network type, server ip, port, peer, key, codec, frame size, live type, extra.
	 */
	public void startCall(
			int net_type,
			long serverIp, 
			int serverPort, 
			int peerId, 
			String sessionKey,
			int codec, 
			int frameSize, 
			int liveType, 
			String extra) throws RemoteException;
	public void setAudioManagerMode(int mode)throws RemoteException;
	/**
	 * Takes the same arguments as startCall; the client sends it to resend stored call info when a
	 * call resumes.
	 */
	public void updateCall(
			int net_type,
			long serverIp,
			int serverPort, 
			int peerId,
			String sessionKey,
			int codec, 
			int frameSize, 
			int liveType, 
			String extra) throws RemoteException; 

	public void stopCall() throws RemoteException;

	public void pauseCall(boolean pause) throws RemoteException;

	public void setMicVolume(float gain) throws RemoteException;

	/**
	 * The client passes its cached play mode, stream and gain here.
	 */
	public void setPlayVolume(boolean usePlayout, int stream, float gain)
			throws RemoteException;

	public float getVolume() throws RemoteException;

	public int getTxLevel() throws RemoteException;

	public void setLoudspeaker(boolean on) throws RemoteException;

	public void setAutoGain(boolean use_agc) throws RemoteException;

	public void setNoiseSuppression(boolean use_ns) throws RemoteException;

	public int getAuthStatus() throws RemoteException;

	public void setAudioServers(String[] addresses, int[] ports)
			throws RemoteException;

	public MyHashMap getParams() throws RemoteException;

	public String[] getAudioServers() throws RemoteException;

	public int getPlayState() throws RemoteException;

	public int getAudioPackState() throws RemoteException;

	public int playFile(String filepath, float gain, int repeatCount)
			throws RemoteException;

	public void registerCallback(AudioCallback cb) throws RemoteException;

	public void unregisterCallback(AudioCallback cb) throws RemoteException;

	public void setMicMuted(boolean mute) throws RemoteException;

	public void setAudioRoute(int route, int currentApiVersion)
			throws RemoteException;

	public String getVersionString() throws RemoteException;

	public int setSpeakerVolume(float volume) throws RemoteException;

	public int setEchoCancel(boolean enable) throws RemoteException;
	
	public int getNetworkType()throws RemoteException;
}
