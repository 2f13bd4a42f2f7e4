/*
 * Thread that makes one HttpRequester.send call with its stored URL, header, data and socket
 * timeout. The reply goes to callback.onResponse and any exception to onError, both on this
 * thread, so an exception thrown inside onResponse also reaches onError.
 */
package com.evtevel.extend;

final class CallbackThread extends Thread {

    final String url;
    final String header;
    final String data;
    final int socketTimeout;
    final RequestCallback callback;

    CallbackThread(String url, String header, String data, int socketTimeout, RequestCallback callback) {
        this.url = url;
        this.header = header;
        this.data = data;
        this.socketTimeout = socketTimeout;
        this.callback = callback;
    }

    public void run() {
        try {
            String response = HttpRequester.send(url, header, data, socketTimeout);
            callback.onResponse(response);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

}
