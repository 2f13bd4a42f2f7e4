/*
 * The newest instance is kept in a static field for onPause and onResume, which do nothing until
 * one exists.
 */
package org.evtevel.lib;

import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Video layer over the game: pauses the videos in the game's layout with the activity and resumes
 * them after.
 */
public class Cocos2dxVideoHelper {
	private static Cocos2dxVideoHelper sInstance = null;

	private final Cocos2dxActivity activity;
	private final FrameLayout layout;
	private final java.util.List<VideoView> paused = new java.util.ArrayList<VideoView>();

	public Cocos2dxVideoHelper(Cocos2dxActivity activity, FrameLayout layout) {
		this.activity = activity;
		this.layout = layout;
		sInstance = this;
	}

	public static void onPause() {
		if (sInstance == null)
			return;
		// Only direct VideoView children that are playing are paused and remembered, so onResume
		// restarts just those and not videos that were already stopped; a second onPause adds
		// nothing because those videos no longer play.
		for (int i = 0; i < sInstance.layout.getChildCount(); i++) {
			if (sInstance.layout.getChildAt(i) instanceof VideoView) {
				VideoView video = (VideoView) sInstance.layout.getChildAt(i);
				if (video.isPlaying()) {
					video.pause();
					sInstance.paused.add(video);
				}
			}
		}
	}

	public static void onResume() {
		if (sInstance == null)
			return;
		for (VideoView video : sInstance.paused)
			video.start();
		sInstance.paused.clear();
	}
}
