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
		// It resends only after call info has been stored: non-zero sid and media type, and
		// address and room no longer the initial "" literals.
		if(client.service!=null&&VoiceServiceClient.sessionId!=0&&VoiceServiceClient.mediaType!=0&&VoiceServiceClient.serverAddress!=""&&VoiceServiceClient.roomId!="")
		{
			try {
				client.service.updateCall(
						VoiceServiceClient.networkType, 
						VoiceServiceClient.sessionId,
						VoiceServiceClient.mediaType,
						VoiceServiceClient.codecType,
						VoiceServiceClient.serverAddress, 
						VoiceServiceClient.serverPort,
						VoiceServiceClient.jitterBuffer, 
						VoiceServiceClient.frameSize, 
						VoiceServiceClient.roomId);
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
