/*
 * GLSurfaceView renderer that forwards surface sizes, frames, touches, keys and pause/resume to
 * static native methods. The nativeInitCompleted flag separates the first surface size, which
 * initializes the game, from later ones, which resize it. It also keeps pause and resume from
 * reaching native code before that first initialization.
 */
package org.evtevel.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the game's frame loop on the GL thread.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

	/**
	 * Becomes true on the first onSurfaceChanged and never goes back to false.
	 */
	private boolean nativeInitCompleted = false;

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		// The first size starts the game; later sizes resize it.
		if (!this.nativeInitCompleted) {
			// Example: a first 1080x1920 surface calls nativeInit; rotating to 1920x1080 later
			// calls nativeOnSurfaceChanged instead.
			Cocos2dxRenderer.nativeInit(width, height);
			this.nativeInitCompleted = true;
		} else {
			Cocos2dxRenderer.nativeOnSurfaceChanged(width, height);
		}
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		// Called once per frame on the GL thread; all drawing happens in native code.
		Cocos2dxRenderer.nativeRender();
	}

	public void handleActionDown(final int id, final float x, final float y) {
		Cocos2dxRenderer.nativeTouchesBegin(id, x, y);
	}

	public void handleActionUp(final int id, final float x, final float y) {
		Cocos2dxRenderer.nativeTouchesEnd(id, x, y);
	}

	public void handleActionMove(final int[] ids, final float[] xs, final float[] ys) {
		Cocos2dxRenderer.nativeTouchesMove(ids, xs, ys);
	}

	public void handleActionCancel(final int[] ids, final float[] xs, final float[] ys) {
		Cocos2dxRenderer.nativeTouchesCancel(ids, xs, ys);
	}

	public void handleKeyDown(final int keyCode) {
		// The boolean that nativeKeyDown returns is not passed on.
		Cocos2dxRenderer.nativeKeyDown(keyCode);
	}

	public void handleOnPause() {
		// Cocos2dxHelper is told of the background even when the game has not started yet.
		Cocos2dxHelper.onEnterBackground();
		// A surface that never came up has no game to pause.
		if (this.nativeInitCompleted)
			Cocos2dxRenderer.nativeOnPause();
	}

	public void handleOnResume() {
		Cocos2dxHelper.onEnterForeground();
		if (this.nativeInitCompleted)
			Cocos2dxRenderer.nativeOnResume();
	}

	private static native void nativeInit(final int width, final int height);
	private static native void nativeRender();
	private static native void nativeOnSurfaceChanged(final int width, final int height);
	private static native void nativeOnPause();
	private static native void nativeOnResume();
	private static native void nativeTouchesBegin(final int id, final float x, final float y);
	private static native void nativeTouchesEnd(final int id, final float x, final float y);
	private static native void nativeTouchesMove(final int[] ids, final float[] xs, final float[] ys);
	private static native void nativeTouchesCancel(final int[] ids, final float[] xs, final float[] ys);
	private static native boolean nativeKeyDown(final int keyCode);
}
