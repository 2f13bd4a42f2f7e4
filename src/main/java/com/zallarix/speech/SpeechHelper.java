/*
 * Stores the activity in a static field and starts the realtime engine with its application
 * context; init must run before getContext, which otherwise dereferences a null activity.
 */
package com.zallarix.speech;

import android.app.Activity;
import android.content.Context;

import com.zallarix.rtspeech.RealtimeSpeechEngineJava;

/**
 * Holds the game activity for the speech engines and binds the voice service when the game
 * starts, so that the first call finds it bound.
 */
public class SpeechHelper {
	private static Activity activity = null;

	public static void init(Activity activity) {
		SpeechHelper.activity = activity;
		RealtimeSpeechEngineJava.initEngine(activity.getApplicationContext());
	}

	public static Context getContext() {
		return activity.getApplicationContext();
	}
}
