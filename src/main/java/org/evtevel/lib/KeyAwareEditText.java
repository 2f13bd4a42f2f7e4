/*
 * EditText that hands focus back to the game's GL surface view when Back is pressed.
 */
package org.evtevel.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyAwareEditText extends EditText {

	private Cocos2dxGLSurfaceView glSurfaceView;

	public KeyAwareEditText(Context context) {
		super(context);
	}

	public void setCocos2dxGLSurfaceView(Cocos2dxGLSurfaceView glSurfaceView) {
		this.glSurfaceView = glSurfaceView;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// setCocos2dxGLSurfaceView must be called before a Back press reaches this line. Returning
		// true after the default handling reports every key-down as consumed.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			glSurfaceView.requestFocus();
		}
		return true;
	}
}
