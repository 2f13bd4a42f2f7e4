/*
 * Receives either the response text or the exception from a request.
 */
package com.evtevel.extend;

public interface RequestCallback {
	void onResponse(String response);

	void onError(Exception e);
}
