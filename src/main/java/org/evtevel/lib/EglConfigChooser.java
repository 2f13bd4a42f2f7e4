/*
 * Lists every config that supports OpenGL ES 2 and scores each by the sum of absolute differences
 * between its six sizes and attrs, taking the lowest score. Ties keep the earlier config, and null
 * is returned when no ES 2 config exists.
 */
package org.evtevel.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the EGL config that the game asked for (red, green, blue, alpha, depth, stencil). Without
 * an exact match it takes the config closest to it, and without any it takes the first.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static final int EGL_OPENGL_ES2_BIT = 0x04;

	private final Cocos2dxActivity activity;
	private final int[] attrs;

	public EglConfigChooser(Cocos2dxActivity activity, int[] attrs) {
		this.activity = activity;
		this.attrs = attrs;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] spec = new int[] { EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		int[] count = new int[1];
		// The first call passes no array and only fills count; the second call fetches that many
		// configs.
		egl.eglChooseConfig(display, spec, null, 0, count);
		if (count[0] <= 0)
			return null;
		EGLConfig[] configs = new EGLConfig[count[0]];
		egl.eglChooseConfig(display, spec, configs, count[0], count);

		int[] keys = new int[] { EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
				EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE };
		EGLConfig best = configs[0];
		int bestScore = Integer.MAX_VALUE;
		int[] value = new int[1];
		for (EGLConfig config : configs) {
			int score = 0;
			for (int i = 0; i < keys.length; i++) {
				egl.eglGetConfigAttrib(display, config, keys[i], value);
				// attrs must hold at least six values in key order. Example: wanting 8,8,8,8,24,8
				// against a config of 5,6,5,0,16,0 scores 3+2+3+8+8+8 = 32.
				score += Math.abs(value[0] - this.attrs[i]);
			}
			if (score < bestScore) {
				best = config;
				bestScore = score;
			}
		}
		return best;
	}
}
