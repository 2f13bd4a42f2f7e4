/*
 * Wraps at most one prepared MediaPlayer, remembered with the path it was built from, so repeated
 * calls for the same path reuse it and a new path releases the old player first. Two flags track
 * pauses: paused for an explicit pause, and pausedInBackground for one made by onEnterBackground,
 * so that returning to the foreground resumes only music the background switch paused. Volume is
 * stored apart from the player and applied to each new one.
 */
package org.evtevel.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * One MediaPlayer for the background music. A path starting with "/" is a file, any other path
 * an asset. Volume runs from 0 to 1.
 */
public class BackgroundMusicPlayer {

    private static final String TAG = "BackgroundMusicPlayer";

    private Context context;
    private MediaPlayer mediaPlayer = null;
    private String currentPath = null;
    /**
     * Kept across players: createMediaPlayer applies it to every new player, and only end resets
     * it to 0.5.
     */
    private float volume = 0.5f;
    private boolean paused = false;
    /**
     * Set only by onEnterBackground; play, resume and release clear it, so music the game paused
     * before going to the background stays paused on return.
     */
    private boolean pausedInBackground = false;

    public BackgroundMusicPlayer(final Context context) {
        this.context = context;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    /**
     * The same path keeps the current player and its position; on failure both player and path end
     * up null, so the next call tries to load again.
     */
    public void preloadBackgroundMusic(final String path) {
        if (this.currentPath == null || !this.currentPath.equals(path)) {
            release();
            this.mediaPlayer = createMediaPlayer(path);
            this.currentPath = this.mediaPlayer == null ? null : path;
        }
    }

    public void playBackgroundMusic(final String path, final boolean isLoop) {
        preloadBackgroundMusic(path);
        if (this.mediaPlayer == null) {
            Log.e(TAG, "playBackgroundMusic: background media player is null");
            return;
        }
        try {
            this.mediaPlayer.setLooping(isLoop);
            // Always restarts from the beginning, even when the same path was already playing.
            this.mediaPlayer.seekTo(0);
            this.mediaPlayer.start();
            this.paused = false;
            this.pausedInBackground = false;
        } catch (Exception e) {
            Log.e(TAG, "playBackgroundMusic: error state", e);
        }
    }

    public void stopBackgroundMusic() {
        if (this.mediaPlayer != null) {
            // Releasing rather than stopping means the next play builds and prepares a new player.
            release();
            this.paused = false;
        }
    }

    public void pauseBackgroundMusic() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.paused = true;
        }
    }

    public void resumeBackgroundMusic() {
        if (this.mediaPlayer != null && this.paused) {
            this.mediaPlayer.start();
            this.paused = false;
            this.pausedInBackground = false;
        }
    }

    public void rewindBackgroundMusic() {
        if (this.mediaPlayer != null) {
            // Restarts from zero and plays even if the track was paused.
            this.mediaPlayer.seekTo(0);
            this.mediaPlayer.start();
            this.paused = false;
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    public float getBackgroundVolume() {
        return this.volume;
    }

    public void setBackgroundVolume(float volume) {
        // Clamped to 0..1; for example, 1.5 gives 1.0 and -0.2 gives 0.0.
        this.volume = Math.max(0.0f, Math.min(1.0f, volume));
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(this.volume, this.volume);
        }
    }

    public void end() {
        release();
        this.paused = false;
        this.volume = 0.5f;
    }

    public void onEnterBackground() {
        if (isBackgroundMusicPlaying()) {
            pauseBackgroundMusic();
            this.pausedInBackground = true;
        }
    }

    public void onEnterForeground() {
        if (this.pausedInBackground) {
            resumeBackgroundMusic();
        }
    }

    private void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.currentPath = null;
        this.pausedInBackground = false;
    }

    private MediaPlayer createMediaPlayer(final String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            if (path.startsWith("/")) {
                player.setDataSource(path);
            } else {
                AssetFileDescriptor descriptor = this.context.getAssets().openFd(path);
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // MediaPlayer lets the caller close the descriptor once setDataSource has
                // returned.
                descriptor.close();
            }
            // prepare is synchronous, so the returned player is ready to start.
            player.prepare();
            player.setVolume(this.volume, this.volume);
        } catch (Exception e) {
            Log.e(TAG, "createMediaPlayer: " + path, e);
            // A player that failed to load is released here, and null is returned.
            player.release();
            player = null;
        }
        return player;
    }
}
