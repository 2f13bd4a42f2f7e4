/*
 * When a clip ends on its own, this tells the engine playback finished, resumes any music paused
 * for the clip, and clears currentPath, as AudioPlayer.stop does.
 */
package com.zallarix.speech.audio;

import android.media.MediaPlayer;

import com.zallarix.speech.SimpleSpeechEngineJava;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayer player;

    PlaybackCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SimpleSpeechEngineJava.getInstance().onPlayComplete();
        player.resumeMusic();
        player.currentPath = "";
    }

}
