/*
 * Requests an OpenGL ES 2 context, then forwards input as RendererTask objects through queueEvent,
 * so they reach the GL thread in arrival order. Down and up events send only the pointer that
 * changed, while move and cancel send every pointer. Pause and resume are queued around the view's
 * own GLSurfaceView lifecycle calls.
 */
package org.evtevel.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The game's GL view: hands touches and the Back/Menu keys to the renderer on the GL thread.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private Cocos2dxRenderer renderer;
	private Cocos2dxActivity activity;
	private RelativeLayout layout;
	private KeyAwareEditText editText;

	public Cocos2dxGLSurfaceView(final Context context) {
		super(context);
		// Must come before setRenderer, which GLSurfaceView requires for the client version to
		// take effect.
		this.setEGLContextClientVersion(2);
		this.setFocusableInTouchMode(true);
	}

	public void setActivity(final Cocos2dxActivity activity) {
		this.activity = activity;
	}

	public void setLayout(final RelativeLayout layout) {
		this.layout = layout;
	}

	public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
		this.renderer = renderer;
		// GLSurfaceView allows setRenderer only once per view, so this method must be called
		// exactly once.
		this.setRenderer(this.renderer);
	}

	public void setCocos2dxEditText(final KeyAwareEditText editText) {
		this.editText = editText;
		if (this.editText != null) {
			this.editText.setCocos2dxGLSurfaceView(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queued after super.onResume, once the GL thread runs again; onPause below queues its
		// task before super.onPause pauses that thread.
		this.queueEvent(new RendererTask(this.renderer, RendererTask.RESUME, null, null, null));
	}

	@Override
	public void onPause() {
		this.queueEvent(new RendererTask(this.renderer, RendererTask.PAUSE, null, null, null));
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final int count = event.getPointerCount();
		final int[] ids = new int[count];
		final float[] xs = new float[count];
		final float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			ids[i] = event.getPointerId(i);
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}

		// For DOWN and UP, the action index picks the pointer that changed: a second finger
		// lifting gives ACTION_POINTER_UP with index 1, so only ids[1], xs[1] and ys[1] are sent.
		final int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			this.queueEvent(new RendererTask(this.renderer, RendererTask.DOWN, new int[] { ids[index] },
					new float[] { xs[index] }, new float[] { ys[index] }));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			this.queueEvent(new RendererTask(this.renderer, RendererTask.UP, new int[] { ids[index] },
					new float[] { xs[index] }, new float[] { ys[index] }));
			break;
		case MotionEvent.ACTION_MOVE:
			this.queueEvent(new RendererTask(this.renderer, RendererTask.MOVE, ids, xs, ys));
			break;
		case MotionEvent.ACTION_CANCEL:
			this.queueEvent(new RendererTask(this.renderer, RendererTask.CANCEL, ids, xs, ys));
			break;
		}
		// Every touch counts as handled, including actions not listed above.
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			// Back and Menu are consumed here, so the default key handling never sees them; other
			// keys fall through.
			this.queueEvent(new RendererTask(this.renderer, keyCode));
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
