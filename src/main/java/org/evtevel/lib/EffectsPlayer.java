/*
 * Maps each path to one SoundPool sound id, loaded on first use, and to the stream ids started
 * from it, so that volume changes, unloadEffect and stopAllEffects can reach those streams by
 * path. A play that SoundPool refuses because the sound is not loaded yet waits in pendingPlays
 * and is retried by onLoadComplete. The methods that touch the maps are synchronized, so load
 * callbacks and game calls do not interleave on them.
 */
package org.evtevel.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sound effects through one SoundPool. playEffect gives a stream id for pause/resume/stop; an
 * effect that is still loading is played when its load completes (and then gives 0). A path
 * starting with "/" is a file, any other path an asset.
 */
public class EffectsPlayer implements SoundPool.OnLoadCompleteListener {

    private static final String TAG = "EffectsPlayer";
    /**
     * At most five streams play at the same time.
     */
    private static final int MAX_STREAMS = 5;

    private Context context;
    private SoundPool soundPool;
    /**
     * Holds only successful loads: load returns 0 on failure and 0 is never stored, so a failed
     * path is tried again on the next call.
     */
    private final Map<String, Integer> pathSoundIds = new HashMap<String, Integer>();
    /**
     * Stream ids stay listed until stopEffect, unloadEffect, stopAllEffects or end removes them.
     */
    private final Map<String, List<Integer>> pathStreamIds = new HashMap<String, List<Integer>>();
    private final List<PendingPlay> pendingPlays = new ArrayList<PendingPlay>();
    private float volume = 0.5f;

    public EffectsPlayer(final Context context) {
        this.context = context;
        createSoundPool();
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    private void createSoundPool() {
        this.soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
        this.soundPool.setOnLoadCompleteListener(this);
    }

    public synchronized int preloadEffect(final String path) {
        Integer soundId = this.pathSoundIds.get(path);
        // A hit returns the cached id even while SoundPool is still loading that sound.
        if (soundId == null) {
            soundId = load(path);
            if (soundId != 0) {
                this.pathSoundIds.put(path, soundId);
            }
        }
        return soundId;
    }

    private int load(final String path) {
        try {
            if (path.startsWith("/")) {
                return this.soundPool.load(path, 0);
            }
            AssetFileDescriptor descriptor = this.context.getAssets().openFd(path);
            int soundId = this.soundPool.load(descriptor, 0);
            descriptor.close();
            return soundId;
        } catch (Exception e) {
            Log.e(TAG, "preloadEffect: " + path, e);
            return 0;
        }
    }

    public synchronized int playEffect(final String path, final boolean isLoop, final float pitch, final float pan, final float gain) {
        int soundId = preloadEffect(path);
        if (soundId == 0) {
            return 0;
        }
        PendingPlay play = new PendingPlay(path, soundId, isLoop, pitch, pan, gain);
        int streamId = play(play);
        // SoundPool.play returns 0 when it cannot start the sound, such as before loading has
        // finished; the play is then queued, and 0 goes back to the caller.
        if (streamId == 0) {
            this.pendingPlays.add(play);
        }
        return streamId;
    }

    private int play(PendingPlay play) {
        // Pan dims the far side only: volume 0.5, gain 1 and pan 0.5 give left 0.25 and right 0.5,
        // while pan -0.5 swaps them.
        float left = this.volume * play.gain * (play.pan > 0 ? 1.0f - play.pan : 1.0f);
        float right = this.volume * play.gain * (play.pan < 0 ? 1.0f + play.pan : 1.0f);
        // Pitch becomes the playback rate, clamped to SoundPool's range of 0.5 to 2.0.
        float rate = Math.max(0.5f, Math.min(2.0f, play.pitch));
        int streamId = this.soundPool.play(play.soundId, left, right, 1, play.loop ? -1 : 0, rate);
        if (streamId != 0) {
            List<Integer> streams = this.pathStreamIds.get(play.path);
            if (streams == null) {
                streams = new ArrayList<Integer>();
                this.pathStreamIds.put(play.path, streams);
            }
            streams.add(streamId);
        }
        return streamId;
    }

    @Override
    public synchronized void onLoadComplete(SoundPool pool, int soundId, int status) {
        for (Iterator<PendingPlay> it = this.pendingPlays.iterator(); it.hasNext(); ) {
            PendingPlay play = it.next();
            if (play.soundId == soundId) {
                // Every pending play for this sound is removed whether or not the load succeeded,
                // and only status 0 plays them. Their stream ids are tracked by path, but callers
                // already received 0, so only unloadEffect and stopAllEffects can reach them.
                it.remove();
                if (status == 0) {
                    play(play);
                }
            }
        }
    }

    public synchronized void pauseEffect(final int streamId) {
        this.soundPool.pause(streamId);
    }

    public synchronized void resumeEffect(final int streamId) {
        this.soundPool.resume(streamId);
    }

    public synchronized void stopEffect(final int streamId) {
        this.soundPool.stop(streamId);
        for (List<Integer> streams : this.pathStreamIds.values()) {
            // Integer.valueOf selects remove(Object) rather than remove(int), which would treat
            // the stream id as a list index.
            streams.remove(Integer.valueOf(streamId));
        }
    }

    public float getEffectsVolume() {
        return this.volume;
    }

    public synchronized void setEffectsVolume(float volume) {
        this.volume = Math.max(0.0f, Math.min(1.0f, volume));
        for (List<Integer> streams : this.pathStreamIds.values()) {
            for (Integer streamId : streams) {
                // Tracked streams get the new volume on both channels as is; later plays fold it
                // into their gain and pan through play().
                this.soundPool.setVolume(streamId, this.volume, this.volume);
            }
        }
    }

    public synchronized void setEffectVolume(final int streamId, float volume) {
        volume = Math.max(0.0f, Math.min(1.0f, volume));
        // Applies to that one stream only and leaves the stored volume unchanged.
        this.soundPool.setVolume(streamId, volume, volume);
    }

    public synchronized void unloadEffect(final String path) {
        List<Integer> streams = this.pathStreamIds.remove(path);
        if (streams != null) {
            for (Integer streamId : streams) {
                this.soundPool.stop(streamId);
            }
        }
        Integer soundId = this.pathSoundIds.remove(path);
        if (soundId != null) {
            this.soundPool.unload(soundId);
        }
    }

    public synchronized void pauseAllEffects() {
        // autoPause covers every active stream, but autoResume restarts only the streams it
        // paused, so effects paused one by one stay paused.
        this.soundPool.autoPause();
    }

    public synchronized void resumeAllEffects() {
        this.soundPool.autoResume();
    }

    public synchronized void stopAllEffects() {
        for (List<Integer> streams : this.pathStreamIds.values()) {
            for (Integer streamId : streams) {
                this.soundPool.stop(streamId);
            }
        }
        this.pathStreamIds.clear();
        // Pending plays are dropped too, so a load that finishes later plays nothing.
        this.pendingPlays.clear();
    }

    public synchronized void end() {
        this.soundPool.release();
        this.pathSoundIds.clear();
        this.pathStreamIds.clear();
        this.pendingPlays.clear();
        this.volume = 0.5f;
        // Sound ids from the released pool mean nothing to a new one, hence the cleared maps; the
        // fresh pool lets the player be used again after end.
        createSoundPool();
    }

    public void onEnterBackground() {
        pauseAllEffects();
    }

    public void onEnterForeground() {
        resumeAllEffects();
    }

    /**
     * Everything play() needs to start a stream, kept so that a refused play can be retried after
     * loading.
     */
    private static final class PendingPlay {
        final String path;
        final int soundId;
        final boolean loop;
        final float pitch;
        final float pan;
        final float gain;

        PendingPlay(String path, int soundId, boolean loop, float pitch, float pan, float gain) {
            this.path = path;
            this.soundId = soundId;
            this.loop = loop;
            this.pitch = pitch;
            this.pan = pan;
            this.gain = gain;
        }
    }
}
