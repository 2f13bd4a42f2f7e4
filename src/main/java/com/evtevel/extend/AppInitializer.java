/*
 * Installs one process-wide default uncaught-exception handler that logs the failing thread's name
 * and the throwable, then chains to whatever handler was installed before it.
 */
package com.evtevel.extend;

import android.app.Application;
import android.util.Log;

/**
 * App-wide start-up: every uncaught exception is logged with its thread before the previous
 * handler (which ends the process) takes it.
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous;

	private AppInitializer(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	public static void init(Application app) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check keeps repeated init calls from wrapping the handler in itself,
		// which would log each crash more than once.
		if (!(current instanceof AppInitializer))
			Thread.setDefaultUncaughtExceptionHandler(new AppInitializer(current));
		Log.d("System.out", "AppInitializer.init:" + app.getPackageName());
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashApplication", "uncaught exception in thread " + thread.getName(), ex);
		if (this.previous != null)
			this.previous.uncaughtException(thread, ex);
	}
}
