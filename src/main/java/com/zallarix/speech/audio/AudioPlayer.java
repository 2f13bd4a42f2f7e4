/*
 * Plays recorded speech files through one MediaPlayer while holding other music paused. play stops
 * any current clip, broadcasts a pause to the music service, then prepares, seeks and starts the
 * new file. When a clip ends or is stopped, resumeMusic sends a toggle broadcast, but only if
 * music was active when it was paused. Calling play again with the path of the clip still playing
 * acts as a stop.
 */
package com.zallarix.speech.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zallarix.speech.SimpleSpeechEngineJava;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {
	private MediaPlayer mediaPlayer;

    Activity activity;
    private AudioManager audioManager;
    /**
     * True only if music was active when pauseMusic ran; resumeMusic clears it.
     */
    private boolean pausedMusic = false;

    String currentPath = "";

    public AudioPlayer(Activity activity) {
		super();
        this.activity = activity;
		this.mediaPlayer = new MediaPlayer();
        this.audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
		this.init();
	}

	private void init() {

	}

	public int play(String path, int offset) {
		if(isPlaying()){
            this.mediaPlayer.stop();
            // 同一个音   关闭后不播放
            if(currentPath.equals(path)){
                currentPath = "";
                resumeMusic();
                return 0;
            }
        }

        pauseMusic();

        currentPath = path;
        this.mediaPlayer.reset();

        // On failure play returns -1 for a bad argument, -2 for a wrong player state, and -3 for
        // I/O errors such as a missing file. By then music is already paused and currentPath holds
        // the new path.
        try {
            File file = new File(path);
            try (FileInputStream fis = new FileInputStream(file)) {
                mediaPlayer.setDataSource(fis.getFD());
            }
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

            mediaPlayer.prepare();
            // offset is a position in milliseconds; 0 plays from the start.
            mediaPlayer.seekTo(offset);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return -1;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -2;
        } catch (IOException e) {
            e.printStackTrace();
            return -3;
        }

		this.mediaPlayer.start();

		return 0;
	}
	
	public void stop() {
		if(isPlaying()){
            this.mediaPlayer.stop();
            currentPath = "";
            resumeMusic();
        }
	}

    public void resumeMusic() {
        if(pausedMusic){
            Intent controlMusicIntent = new Intent("com.android.music.musicservicecommand");
            controlMusicIntent.putExtra("command", "togglepause");
            // 如果是暂停的音乐 回复
            pausedMusic = false;
            // The flag is cleared even when the engine setting blocks the broadcast, so a later
            // call will not send a resume.
            if(activity != null && SimpleSpeechEngineJava.static_getResumeBackgroundMusicAfterSpeech() != 0) {
                activity.sendBroadcast(controlMusicIntent);
            }
        }
    }

    public void pauseMusic() {
        Intent controlMusicIntent = new Intent("com.android.music.musicservicecommand");
        controlMusicIntent.putExtra("command", "pause");

        // The pause broadcast always goes out, but only music that was active is remembered.
        // resumeMusic sends a toggle, not a play command.
        if (audioManager.isMusicActive()) {
            pausedMusic = true;
        }

        if(activity != null) {
            activity.sendBroadcast(controlMusicIntent);
        }
    }

    public void pause() {
		this.mediaPlayer.pause();
	}
	
	public void resume() {
		this.mediaPlayer.start();
	}
	
	public boolean isPlaying() {
		return this.mediaPlayer.isPlaying();
	}

	public void setVolume(float volume) {
		if(this.mediaPlayer != null)
			this.mediaPlayer.setVolume(volume, volume);
	}
}
