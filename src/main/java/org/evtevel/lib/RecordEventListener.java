/*
 * Callback through which VideoRecordingView reports events; its errors use code 1.
 */
package org.evtevel.lib;

public interface RecordEventListener {

    void onRecordEvent(final int code, final String data);
}
