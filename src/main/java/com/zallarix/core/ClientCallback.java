/*
 * Relays remote callbacks to its client: each event overwrites engineState, and data reaches the
 * listener only when one is set.
 */
package com.zallarix.core;

class ClientCallback extends OnAudioCallbackStub {
	final VoiceServiceClient client;
	ClientCallback(VoiceServiceClient client)
	{
		this.client=client;
	}
	@Override
	public void onEvent(int state) {
		client.engineState = state;
	}

	@Override
	public void onData(byte[] data, int datalen) {
		if (client.audioListener != null)
			client.audioListener.onAudioData(data, datalen);
	}


}
