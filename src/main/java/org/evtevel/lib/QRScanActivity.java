/*
 * Builds its whole UI in code: a full-screen camera preview, a sweeping scan line and light and
 * photo buttons at the bottom. The camera opens only when the preview surface exists and the
 * permission is granted. surfaceCreated and the permission result both try openCamera, and
 * whichever comes second succeeds. Frames are requested one at a time with one-shot preview
 * callbacks, and a photo is read from a picked image. Either path ends in deliver, which sets the
 * result and finishes.
 */
package org.evtevel.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtevel.extend.DyUtility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner started for request 103: reads QR codes from the back camera's preview or from a
 * picked photo. It answers RESULT_OK with extras "result" (the text) and "type" (0 camera,
 * 1 photo); Back answers RESULT_CANCELED. The light button switches the torch.
 */
public class QRScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRScanActivity";
    /**
     * Request codes local to this activity: 1 for the photo pick and 2 for the camera permission.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    /**
     * Values of the type extra sent back in the result.
     */
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_PHOTO = 1;

    private static final int REQUEST_CODE_CAMERA = 2;
    /**
     * Non-null only between a successful open and releaseCamera; null means no preview is running.
     */
    private Camera camera = null;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera does nothing without it.
     */
    private SurfaceHolder holder = null;
    /**
     * Only switchTorch changes this; it is never read back from the camera.
     */
    private boolean torchOn = false;
    /**
     * One reader serves every decode, and decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);

        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView scanLine = new ImageView(this);
        scanLine.setImageResource(DrawableIds.qrcode_scan_line);
        scanLine.setScaleType(ImageView.ScaleType.FIT_XY);
        // The scan line is 4 dp high and starts at the top of the frame; the animation then moves
        // it.
        root.addView(scanLine, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DyUtility.dpToPx(this, 4), Gravity.TOP));
        // Y moves from 0.1 to 0.9 of the parent's height over 2000 ms and restarts forever, so on
        // a 1000 px tall screen the line runs from 100 to 900 px.
        TranslateAnimation sweep = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.9f);
        sweep.setDuration(2000);
        sweep.setRepeatCount(Animation.INFINITE);
        scanLine.startAnimation(sweep);

        LinearLayout buttons = new LinearLayout(this);
        ImageButton light = new ImageButton(this);
        light.setImageResource(DrawableIds.light);
        light.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchTorch();
            }
        });
        ImageButton photo = new ImageButton(this);
        photo.setImageResource(DrawableIds.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickPhoto();
            }
        });
        buttons.addView(light);
        buttons.addView(photo);
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        setContentView(root);
        // Before Android 6 the install-time grant covers the camera. From 6 on, a missing grant is
        // requested, and the camera then opens from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Without the camera permission only a photo can be scanned.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked because only CAMERA is requested; an empty result, as
        // from an interrupted request, counts as refused.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored first because openCamera refuses to run without it.
        this.holder = holder;
        openCamera();
    }

    private void openCamera() {
        // Returns early if a camera is already open, so a second trigger does not open it again.
        if (this.camera != null || this.holder == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        try {
            // Camera.open() with no id gives the first back-facing camera, or null if there is
            // none; it throws when the camera is busy or blocked.
            this.camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open the camera", e);
        }
        if (this.camera == null) {
            return;
        }
        try {
            this.camera.setPreviewDisplay(this.holder);
            this.camera.startPreview();
            // One-shot: only the next frame is delivered and onPreviewFrame asks again, so frames
            // are decoded one at a time rather than queueing up.
            this.camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Log.e(TAG, "cannot start the preview", e);
            // A failed preview releases the camera, leaving camera null so a later trigger can try
            // again.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before the release, so no later open uses the destroyed surface.
        this.holder = null;
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Releasing here frees the camera even if surfaceDestroyed never came; releaseCamera does
        // nothing when the camera is already released.
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        if (this.camera != null) {
            // The callback is cleared before the preview stops and the camera is released; the
            // field is nulled last so openCamera can open a new camera later.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Each frame (NV21; its first width*height bytes are the luminance) is decoded; a frame
     * without a code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size comes from the camera's current parameters so it matches the buffer: 1280x720
        // gives 921600 luminance bytes at the front of data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, and the final false means the frame is not mirrored.
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
        if (text != null) {
            deliver(text, TYPE_CAMERA);
        } else if (this.camera != null) {
            this.camera.setOneShotPreviewCallback(this);
        }
    }

    private void switchTorch() {
        // With no open camera, as before the permission is granted, the button does nothing.
        if (this.camera == null) {
            return;
        }
        this.torchOn = !this.torchOn;
        Camera.Parameters parameters = this.camera.getParameters();
        // The torch mode is set on a copy of the parameters, which is then written back to the
        // camera.
        parameters.setFlashMode(this.torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        this.camera.setParameters(parameters);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // OPENABLE limits the choice to content that openInputStream can read.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo pick with a content URI is handled; a cancel or an empty result
        // leaves the scanner open.
        if (requestCode != REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data it cannot decode, and that case ends below just
            // like a read error.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + data.getData(), e);
        }
        if (bitmap == null) {
            // The scanner stays open, so the user can try another photo or the camera.
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The image is decoded at full size: a 4000x3000 photo needs 12,000,000 ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the ARGB pixels into luminance for the reader.
        String text = decode(new RGBLuminanceSource(width, height, pixels));
        if (text != null) {
            deliver(text, TYPE_PHOTO);
        } else {
            // A photo without a code is only logged, and no result is sent.
            Log.d(TAG, "no QR code in " + data.getData());
        }
    }

    private String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER gives up speed for accuracy on each frame and photo.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = this.reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            // Any failure, including no code found, becomes null, which both callers treat as a
            // miss.
            return null;
        } finally {
            // reset clears the reader's state after success and failure alike, so the next source
            // starts fresh.
            this.reader.reset();
        }
    }

    private void deliver(String text, int type) {
        Intent result = new Intent();
        result.putExtra("result", text);
        result.putExtra("type", type);
        // The result is set before finish, so the caller receives it along with RESULT_OK.
        setResult(RESULT_OK, result);
        finish();
    }
}
