/*
 * SurfaceView that previews the default camera and records video with microphone audio into an
 * MPEG-4 file. When the surface is created, the camera is opened, shown on the surface, started
 * and unlocked so MediaRecorder can use it. startRecording then builds a new recorder on that
 * camera and surface. Setup failures and MediaRecorder errors both go through onError, which
 * resets the recorder and reports code 1 to the RecordEventListener. Destroying the surface
 * releases both the camera and the recorder.
 */
package org.evtevel.lib;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

public class VideoRecordingView extends SurfaceView implements MediaRecorder.OnErrorListener, SurfaceHolder.Callback {

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. While it is null, startRecording
     * gives the recorder no preview surface.
     */
    private SurfaceHolder holder = null;
    private MediaRecorder recorder = null;
    private Camera camera = null;
    private RecordEventListener eventListener = null;

    private int stateFlag = 0;
    private int stateCode = 0;

    private final int stateIdle = 0;
    private final int stateActive = 1;

    public VideoRecordingView(Cocos2dxActivity context)  {
        super(context);
        this.getHolder().addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS is required for camera preview on older Android versions;
        // newer ones ignore it.
        this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // An IOException from setPreviewDisplay is only printed, so recording may later start with
        // no running preview.
        try {
            openCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.releaseRecorder();
        this.holder = null;
    }


    /**
     * Any camera already held is released first, because the camera can only be opened while no
     * one holds it.
     */
    private void openCamera() throws IOException{
        if(camera != null) {
            releaseCamera();
        }

        try {
            // Camera.open() opens the first back-facing camera and returns null if there is none,
            // so camera can stay null here.
            camera = Camera.open();
        } catch(Exception e) {
            e.printStackTrace();
            releaseCamera();
        }

        if(camera != null) {
            configureCamera();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // unlock hands the camera to MediaRecorder. It must come after startPreview and before
            // recorder.setCamera in startRecording.
            camera.unlock();
        }
    }

    private void configureCamera() {
        if (camera != null) {
            Camera.Parameters param = camera.getParameters();
            param.set("orientation", "landscape");
            camera.setParameters(param);
        }
    }

    /**
     * lock takes the camera back from MediaRecorder after the unlock at 673, before it is
     * released.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /**
     * Places the view at the given pixel offsets inside a FrameLayout parent. The layout is
     * wrap-content, so the view takes its size from the fixed surface size width by height.
     */
    public void layoutPreview(final int offsetX, final int offsetY, final int width, final int height) {
        this.getHolder().setFixedSize(width, height);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = offsetX;
        layoutParams.topMargin = offsetY;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.setLayoutParams(layoutParams);
        this.requestLayout();
    }

    public void setEventListener(RecordEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * MediaRecorder needs this order: sources, then output format, then encoders and size, then
     * output file, then prepare, then start. Calling a setter out of order throws
     * IllegalStateException.
     */
    public void startRecording(final String path ) {

            // The previous recorder is released before a new one takes its place, so only one
            // recorder uses the camera at a time.
            if (recorder != null) {
                recorder.release();
            }
            recorder = new MediaRecorder();
            recorder.reset();
            if (camera != null) {
                recorder.setCamera(camera);
            }

            recorder.setOnErrorListener(this);

            if (holder != null) {
                recorder.setPreviewDisplay(holder.getSurface());
            }

            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Video is 320×240 MPEG-4 SP at 512 * 1024 = 524,288 bits per second; audio is AMR-NB.
            recorder.setVideoSize(320, 240);


            recorder.setVideoEncodingBitRate(512 * 1024);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);

            // 创建文件夹
            String dir_path = path.substring(0, path.lastIndexOf("/"));
            File destDir = new File(dir_path);
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) {
                    Log.e("DYVideoRecordingView", "--startRecord--cannot create directory:" + dir_path);
                    onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
                    // Returning here leaves a reset, unprepared recorder in the field;
                    // releaseRecorder still frees it.
                    return;
                }
            }


            recorder.setOutputFile(path);
            // IllegalStateException is caught before RuntimeException because it is a subclass.
            // Exception covers the IOException that prepare can throw. Every failure reaches
            // onError as MEDIA_RECORDER_ERROR_UNKNOWN with extra 0.
            try {
                recorder.prepare();
                recorder.start();

            } catch (IllegalStateException e) {
                e.printStackTrace();
                onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            } catch (RuntimeException rte) {
                rte.printStackTrace();
                onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            } catch (Exception e) {
                e.printStackTrace();
                onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            }

    }

    /**
     * Stops without releasing, so the recorder stays in the field until releaseRecorder or the next
     * startRecording. stop() throws a RuntimeException if no valid data was recorded, which is why
     * that case is caught.
     */
    public void stopRecording() {
        if(recorder != null) {
            // The error listener is removed first, so a failure during stop does not go through
            // onError.
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException rte) {
                rte.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases both the camera and the recorder. The camera is only reopened in surfaceCreated, so
     * a startRecording after this runs without one until the surface is created again.
     */
    public void releaseRecorder() {
        this.releaseCamera();
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recorder = null;
    }

    /**
     * Called by MediaRecorder and also directly from startRecording. reset returns the recorder to
     * its idle state. The listener then gets code 1 with text such as "error!-->what:1;extra:0".
     */
    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        recorder.reset();
        if(eventListener != null)
            eventListener.onRecordEvent(1, "error!-->what:" + what + ";extra:" + extra);
    }

}
