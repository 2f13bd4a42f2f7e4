/*
 * The flow is requestCapture, then onActivityResult with the user's answer, then start. start
 * builds the MediaRecorder, the virtual display that mirrors the screen into it and the projection
 * callback. A recording ends through stop, whether it is called directly, by the max-duration
 * event or by the projection's onStop, and stop reports once and calls release. release frees the
 * recorder, the display and the projection, skipping any that are null, so it also cleans up after
 * a start that failed halfway.
 */
package org.evtevel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

/**
 * Records the screen into an MP4 file: asks for screen capture (request 1002), then mirrors the
 * screen into a MediaRecorder. Start and stop are reported to the game with
 * nativeStartRecordCallback / nativeStopRecordCallback. durationMax is in seconds (0 = no limit),
 * bps in bits per second and frameRate in frames per second (0 = defaults).
 */
public class ScreenRecorder implements MediaRecorder.OnInfoListener {

    private static final String TAG = "ScreenRecorder";

    private final Activity activity;
    private final String path;
    private final boolean audioEnabled;
    private final float durationMax;
    private final float bps;
    private final float frameRate;
    private final boolean beep;

    private MediaProjection projection = null;
    private MediaRecorder recorder = null;
    private VirtualDisplay virtualDisplay = null;
    /**
     * True only between a successful start and the next stop, so a file is never reported twice.
     */
    private boolean recording = false;

    public ScreenRecorder(Activity activity, String path, boolean audioEnabled, float durationMax, float bps, float frameRate, boolean beep) {
        this.activity = activity;
        this.path = path;
        this.audioEnabled = audioEnabled;
        this.durationMax = durationMax;
        this.bps = bps;
        this.frameRate = frameRate;
        this.beep = beep;
    }

    public void requestCapture() {
        MediaProjectionManager manager = (MediaProjectionManager) this.activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Nothing is recorded yet; start runs only once the user's answer reaches
        // onActivityResult.
        this.activity.startActivityForResult(manager.createScreenCaptureIntent(), Cocos2dxActivity.REQUEST_CODE_SCREENRECORDING);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests are ignored, so every activity result can be handed to this
        // method.
        if (requestCode != Cocos2dxActivity.REQUEST_CODE_SCREENRECORDING) {
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) this.activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A refused dialog or missing data leaves projection null, which is reported as a refused
        // capture.
        if (resultCode == Activity.RESULT_OK && data != null) {
            this.projection = manager.getMediaProjection(resultCode, data);
        }
        if (this.projection == null) {
            Cocos2dxHelper.nativeStartRecordCallback(false, "Error:screen capture was refused!");
            return;
        }
        start();
    }

    private void start() {
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        // Video encoders want even sizes.
        int width = metrics.widthPixels & ~1;
        // Clearing the low bit rounds down: 1081 becomes 1080, and 2400 stays 2400.
        int height = metrics.heightPixels & ~1;
        try {
            File dir = new File(this.path).getParentFile();
            // A missing parent directory is created; if that fails, the catch below reports a
            // failed start.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create directory:" + dir);
            }
            // MediaRecorder requires sources first, then the output format, then encoders and
            // options, then prepare; changing this order makes the calls fail.
            this.recorder = new MediaRecorder();
            if (this.audioEnabled) {
                this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            this.recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            this.recorder.setOutputFile(this.path);
            this.recorder.setVideoSize(width, height);
            this.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (this.audioEnabled) {
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // The default is 4 bits per pixel per second: 1080x2400 gives 4 * 1080 * 2400 =
            // 10,368,000 bps. The frame rate defaults to 30.
            this.recorder.setVideoEncodingBitRate(this.bps > 0 ? (int) this.bps : 4 * width * height);
            this.recorder.setVideoFrameRate(this.frameRate > 0 ? (int) this.frameRate : 30);
            if (this.durationMax > 0) {
                // Seconds become milliseconds, so 90.5 becomes 90500; reaching the limit fires
                // onInfo.
                this.recorder.setMaxDuration((int) (this.durationMax * 1000));
            }
            this.recorder.setOnInfoListener(this);
            this.recorder.prepare();
            // The callback is registered before createVirtualDisplay, because recent Android
            // versions refuse to create the display otherwise.
            this.projection.registerCallback(new ProjectionStopCallback(), null);
            // AUTO_MIRROR shows the device screen on the display, drawn into the recorder's input
            // surface at the even size set above.
            this.virtualDisplay = this.projection.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, this.recorder.getSurface(), null, null);
            this.recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start", e);
            // Any failure frees whatever was created so far and reports the exception text.
            release();
            Cocos2dxHelper.nativeStartRecordCallback(false, "Error:" + e);
            return;
        }
        // Set only after recorder.start succeeded; until then stop treats the recorder as not
        // recording.
        this.recording = true;
        if (this.beep) {
            // The beep plays only after a successful start, at full volume on the music stream.
            new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        Cocos2dxHelper.nativeStartRecordCallback(true, this.path);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // All other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stop();
            // Clears the shared field only if it still points here, so a newer recorder set in the
            // meantime is kept.
            if (Cocos2dxHelper.mScreenRecorder == this) {
                Cocos2dxHelper.mScreenRecorder = null;
            }
        }
    }

    /**
     * Ends the recording and reports the file with its JSON info (see Cocos2dxHelper.getVideoInfo).
     */
    public void stop() {
        // A stop with no running recording, as after a failed start or a second call, still frees
        // resources and reports a failure.
        if (!this.recording) {
            release();
            Cocos2dxHelper.nativeStopRecordCallback(false, "", "Error:no recording in progress!");
            return;
        }
        // Cleared before anything is released, because release fires the projection's onStop.
        this.recording = false;
        String info;
        boolean success = true;
        try {
            this.recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no frame was recorded.
            success = false;
        }
        release();
        try {
            // A failed stop does not read the file, and either way the callback gets exactly one
            // report.
            info = success ? Cocos2dxHelper.getVideoInfo(this.path) : "Error:nothing was recorded!";
        } catch (Exception e) {
            info = "Error:" + e;
        }
        Cocos2dxHelper.nativeStopRecordCallback(success, this.path, info);
    }

    /**
     * The system (or the user) can end the capture; the recording then ends as if stopped.
     */
    private final class ProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            // The flag keeps a stop made through release from running stop a second time.
            if (ScreenRecorder.this.recording) {
                stop();
            }
        }
    }

    private void release() {
        if (this.recorder != null) {
            // The listener is detached first, so no info event reaches this object after release.
            this.recorder.setOnInfoListener(null);
            this.recorder.release();
            this.recorder = null;
        }
        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
        if (this.projection != null) {
            // Stopping the projection fires onStop, which does nothing, because recording is
            // already false wherever release is called.
            this.projection.stop();
            this.projection = null;
        }
    }
}
