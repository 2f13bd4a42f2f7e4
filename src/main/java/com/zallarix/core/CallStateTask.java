package com.zallarix.core;

import android.os.RemoteException;

/**
 * This Runnable is posted by resumeCall when the service was not yet bound.
 */
class CallStateTask implements Runnable {
	final VoiceServiceClient client;
	CallStateTask(VoiceServiceClient client)
	{
		this.client=client;
	}
	@Override
	public void run() {
		// It resends only after call info has been stored: non-zero server ip and port, and
		// session key and extra params no longer the initial "" literals.
		if(client.service!=null&&VoiceServiceClient.serverIp!=0&&VoiceServiceClient.serverPort!=0&&VoiceServiceClient.sessionKey!=""&&VoiceServiceClient.extraParams!="")
		{
			try {
				client.service.updateCall(
						VoiceServiceClient.networkType, 
						VoiceServiceClient.serverIp,
						VoiceServiceClient.serverPort,
						VoiceServiceClient.peerId,
						VoiceServiceClient.sessionKey, 
						VoiceServiceClient.codec,
						VoiceServiceClient.frameSize, 
						VoiceServiceClient.liveType, 
						VoiceServiceClient.extraParams);
				// This mirrors resumeCall: the call is updated first, then the cached volumes are
				// re-applied.
				client.service.setMicVolume(client.recordVolume);
				client.service.setPlayVolume(true, 0, client.playVolume);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

}
