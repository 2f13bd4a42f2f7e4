/*
 * Drives the game engine's device features from Robolectric tests, calling the static
 * Cocos2dxHelper entry points the way the game does and checking the Android side effects through
 * shadows. Each test usually starts the game through TestGame, triggers a feature, then either
 * feeds a simulated system response (activity result, sensor event, broadcast, location fix,
 * camera frame) or inspects the shadowed service. Native callbacks are checked with
 * TestGame.awaitCall against the text of the expected call. Private engine state is reached by
 * reflection. Custom shadows declared beside the tests record pauses, sensor rates or forced
 * failures, and apply only to tests that list them in @Config.
 */
package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The engine's media, sensor, location and device jobs, run as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class EngineMediaTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a blank w×h RGB PNG into the app cache directory, replacing any file of that name,
     * and returns it so tests have real image bytes to serve.
     */
    private static File png(String name, int w, int h) throws Exception {
        File f = new File(app().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Returns argument number index of a call string such as "onSensorChanged(1.5, -2, 9.5, 77)":
     * it takes the text between the first '(' and the last character, splits on ", " and parses
     * that piece, so index 3 gives 77. The string must end with ')' and the piece must be numeric.
     */
    private static float arg(String call, int index) {
        return Float.parseFloat(call.substring(call.indexOf('(') + 1, call.length() - 1).split(", ")[index]);
    }

    // sound
    @Implements(SoundPool.class)
    public static class PausingSoundPool extends ShadowSoundPool {
        /**
         * Records SoundPool autoPause/autoResume so a test can see whether the engine paused its
         * effects. volatile makes a write from one thread visible to the condition TestGame.await
         * polls.
         */
        volatile boolean paused;
        @Implementation protected void autoPause() { paused = true; }
        @Implementation protected void autoResume() { paused = false; }
    }

    /**
     * Swaps the static effects player before the activity is set up, so that its SoundPool is
     * created while this test's PausingSoundPool shadow is active and can be inspected.
     */
    @Test
    @Config(shadows = PausingSoundPool.class)
    public void musicAndEffectsPlayAndFollowTheGameToTheBackground() throws Exception {
        Field players = Cocos2dxHelper.class.getDeclaredField("effectsPlayer");
        players.setAccessible(true);
        players.set(null, new EffectsPlayer(app())); // a sound pool under this test's shadow
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, TestGame.launchIntent()).setup();
        TestGame.idle();
        String music = new File(app().getFilesDir(), "music/bg.mp3").getPath();
        // Registers a 60000 ms duration with no preparation delay for the music path, so the
        // shadow player has media info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Cocos2dxHelper.setBackgroundMusicVolume(0.3f);
        Cocos2dxHelper.playBackgroundMusic(music, true);
        assertTrue(Cocos2dxHelper.isBackgroundMusicPlaying());
        assertEquals(0.3f, Cocos2dxHelper.getBackgroundMusicVolume(), 1e-6f);
        String effect = new File(app().getFilesDir(), "sound/click.ogg").getPath();
        Cocos2dxHelper.setEffectsVolume(0.5f);
        Cocos2dxHelper.preloadEffect(effect);
        int streamId = Cocos2dxHelper.playEffect(effect, false, 1.0f, 0.0f, 1.0f);
        assertTrue(streamId > 0);
        Field pool = EffectsPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool soundPool = (SoundPool) pool.get(players.get(null));
        PausingSoundPool sounds = Shadow.extract(soundPool);
        // With the fourth and fifth arguments of playEffect at 0.0 and 1.0, the recorded left
        // volume must equal the effects volume, 0.5.
        assertEquals(0.5f, sounds.getPathPlaybacks(effect).get(0).leftVolume, 1e-6f);

        // Pausing the activity must pause both effects and music. The wait is bounded at 5000 ms
        // because the change may not be immediate.
        game.pause();
        TestGame.await(() -> sounds.paused && !Cocos2dxHelper.isBackgroundMusicPlaying(), 5000);
        assertTrue(sounds.paused);
        assertFalse(Cocos2dxHelper.isBackgroundMusicPlaying());
        game.resume();
        TestGame.await(() -> !sounds.paused && Cocos2dxHelper.isBackgroundMusicPlaying(), 5000);
        assertFalse(sounds.paused);
        assertTrue(Cocos2dxHelper.isBackgroundMusicPlaying());
        // A pause the game asked for must survive a return to the foreground. Only
        // resumeBackgroundMusic brings the music back.
        Cocos2dxHelper.pauseBackgroundMusic();
        Cocos2dxHelper.onEnterForeground();
        assertFalse("a game pause outlasts the background", Cocos2dxHelper.isBackgroundMusicPlaying());
        Cocos2dxHelper.resumeBackgroundMusic();
        assertTrue(Cocos2dxHelper.isBackgroundMusicPlaying());
        Cocos2dxHelper.stopBackgroundMusic();
        assertFalse(Cocos2dxHelper.isBackgroundMusicPlaying());

        // After unloading, playing the same path must record a second playback, so the effect is
        // loaded again instead of failing.
        Cocos2dxHelper.unloadEffect(effect);
        Cocos2dxHelper.playEffect(effect, true, 1.0f, 0.0f, 1.0f);
        assertEquals("unloaded effects load again", 2, sounds.getPathPlaybacks(effect).size());
    }

    // accelerometer
    @Implements(className = "android.hardware.SystemSensorManager", isInAndroidSdk = false)
    public static class RateSensorManager extends ShadowSensorManager {
        /**
         * Keeps the rate passed to the last registerListener call. It is static and is never
         * reset, so it holds whatever value the last test wrote.
         */
        static int rate;
        @Implementation @Override
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
            RateSensorManager.rate = rate;
            return super.registerListener(listener, sensor, rate);
        }
    }

    /**
     * The sensor is added before the game starts, so the engine can find an accelerometer. The
     * interval set while the sensor is disabled must register nothing and must take effect on the
     * next enable.
     */
    @Test
    @Config(shadows = RateSensorManager.class)
    public void accelerometerReadingsReachTheGameAtTheIntervalSet() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(accelerometer);
        TestGame.start();
        Cocos2dxHelper.disableAccelerometer();
        Cocos2dxHelper.setAccelerometerInterval(0.05f);
        assertTrue("a disabled accelerometer stays off", shadowSensors.getListeners().isEmpty());
        Cocos2dxHelper.enableAccelerometer();
        // An interval of 0.05 s becomes 0.05 × 1,000,000 = 50000 µs, the unit SensorManager uses
        // for a rate.
        assertEquals(50000, RateSensorManager.rate);
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {1.5f, -2.0f, 9.5f}).setTimestamp(77L).build());
        // The event's three values and timestamp 77 must reach the game in this order. -2.0 shows
        // up as -2 in the expected text.
        assertNotNull(TestGame.awaitCall("onSensorChanged(1.5, -2, 9.5, 77)"));
        Cocos2dxHelper.disableAccelerometer();
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    /**
     * With no sensor added to the shadow SensorManager, enabling the accelerometer must register
     * no listener and must not throw.
     */
    @Test
    public void aDeviceWithoutSensorsGivesNoReadingsAndNoCrash() throws Exception {
        GameActivity game = TestGame.start();
        Cocos2dxHelper.enableAccelerometer();
        Cocos2dxHelper.setAccelerometerInterval(0.1f);
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        Cocos2dxHelper.disableAccelerometer();

        // The temperature sensor is the engine's too (GameActivity keeps it off).
        float before = Cocos2dxHelper.getTemperature();
        // enableTemperatureSensor is private, so it is called by reflection. Without a thermometer
        // it must register nothing and leave the temperature unchanged.
        Method enableTemperature = Cocos2dxActivity.class.getDeclaredMethod("enableTemperatureSensor");
        enableTemperature.setAccessible(true);
        enableTemperature.invoke(game);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(before, Cocos2dxHelper.getTemperature(), 0f);

        Sensor thermometer = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensors).addSensor(thermometer);
        // Once a temperature sensor exists, a second enable registers a listener, and the event's
        // single value, 36.5, becomes the reported temperature.
        enableTemperature.invoke(game);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(thermometer)
                .setValues(new float[] {36.5f}).setTimestamp(1L).build());
        assertEquals(36.5f, Cocos2dxHelper.getTemperature(), 1e-6f);
    }

    // battery
    @Test
    public void batteryChangesSetTheValuesAndTellTheGame() {
        TestGame.start();
        // A sticky battery broadcast with level 45 of scale 100 must give a level of 45 / 100 =
        // 0.45. The charging status must give state 2, and the game must be told with state 3.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        assertNotNull(TestGame.awaitCall("nativeOnSpecificStateChanged(3)"));
        assertEquals(2, Cocos2dxHelper.getBatteryState());
        assertEquals(0.45f, Cocos2dxHelper.getBatteryLevel(), 1e-6f);
    }

    // image pick
    @Test
    public void anAlbumPickIsScaledIntoTheSavePath() throws Exception {
        // The picked content URI is backed by the bytes of a 200×100 PNG, so the engine can open
        // and scale a real image.
        GameActivity game = TestGame.start();
        byte[] image = Files.readAllBytes(png("picked.png", 200, 100).toPath());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        String save = new File(app().getFilesDir(), "avatar.jpg").getPath();
        Cocos2dxHelper.getImageFromPhotoLibrary(64, 64, false, false, save, 0);
        // The album is started as a chooser whose EXTRA_INTENT holds the ACTION_GET_CONTENT
        // request, under request code 101.
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        Intent album = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Without crop, the returned URI is decoded, scaled toward 64×64 and written to the save
        // path before the callback names that path.
        assertNotNull(TestGame.awaitCall("nativeGetImageCallback(" + save + ")"));
        assertTrue(new File(save).length() > 0);

        // With crop, the crop screen gets the picked image.
        Cocos2dxHelper.getImageFromPhotoLibrary(64, 64, false, true, save, 0);
        pick = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // With crop, the next activity started is the crop screen. Its data URI must yield exactly
        // as many bytes as the picked image.
        Uri crop = shadowOf(game).getNextStartedActivityForResult().intent.getData();
        assertEquals(image.length, app().getContentResolver().openInputStream(crop).readAllBytes().length);
    }

    @Test
    public void aCameraShotIsCroppedIntoTheSavePath() throws Exception {
        GameActivity game = TestGame.start();
        String save = new File(app().getFilesDir(), "head.png").getPath();
        // Source 1 with camera and crop enabled gives a chooser wrapping ACTION_IMAGE_CAPTURE,
        // with a content URI as EXTRA_OUTPUT.
        Cocos2dxHelper.getImageFromPhotoLibrary(48, 32, true, true, save, 1);
        ShadowActivity.IntentForResult shot = shadowOf(game).getNextStartedActivityForResult();
        Intent camera = shot.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The shot has to exist at the engine's capture path before the result arrives, because
        // the camera result carries no data and the engine reads the file.
        File shotFile = new File(Cocos2dxHelper.sGetImgInfo.capturePath);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", shotFile);
        // The camera writes to EXTRA_OUTPUT and returns no data.
        shadowOf(game).receiveResult(shot.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        // The crop request uses code 102 and points at the capture file through the same content
        // authority. aspectX is taken from the requested width, 48.
        assertEquals(102, crop.requestCode);
        assertEquals(output.getAuthority(), crop.intent.getData().getAuthority());
        assertTrue(crop.intent.getData().getPath().endsWith(shotFile.getName()));
        assertEquals(48, crop.intent.getIntExtra("aspectX", 0));
        // The crop result returns the cropped 48×32 bitmap in the "data" extra, and the engine
        // must write it to the save path.
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888)));
        assertNotNull(TestGame.awaitCall("nativeGetImageCallback(" + save + ")"));
        assertTrue(new File(save).exists());
    }

    @Test
    public void aCancelledPickOrCropReportsNoImage() {
        // A cancelled pick must send the image callback with no arguments and clear sGetImgInfo to
        // null.
        GameActivity game = TestGame.start();
        Cocos2dxHelper.getImageFromPhotoLibrary(64, 64, false, true, "/sdcard/x.jpg", 0);
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNotNull(TestGame.awaitCall("nativeGetImageCallback()"));
        assertNull(Cocos2dxHelper.sGetImgInfo);

        // A result without data and with no pick pending is no image either.
        ShadowLog.clear();
        ((Cocos2dxActivity) game).onActivityResult(101, Activity.RESULT_OK, null);
        // A direct OK result with request code 101 but no data, while nothing is pending, must
        // also end in the empty callback.
        assertNotNull(TestGame.awaitCall("nativeGetImageCallback()"));
    }

    @Test
    public void aMissingImageIsNotSavedToTheGallery() {
        TestGame.start();
        Cocos2dxHelper.saveImageToGallery("/no/such/shot.png");
        // The expected text is only the start of the call. A missing file must be reported as
        // false along with the FileNotFoundException.
        assertNotNull(TestGame.awaitCall("nativeSaveImageCallback(false, java.io.FileNotFoundException"));
    }

    // QR scanner
    @Test
    public void theScannerReadsACodeFromTheCameraAndTheGameGetsIt() throws Exception {
        GameActivity game = TestGame.start();
        // The camera permission is granted first, and idle runs the queued start of the scanner
        // before the started activity is read.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Cocos2dxHelper.openQRScanView();
        TestGame.idle();
        ShadowActivity.IntentForResult scan = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(103, scan.requestCode);
        assertEquals(QRScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner is built from the very intent the game sent. Its preview is found as the
        // first child of the first child of the content view, so this depends on that layout.
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scan.intent).setup().get();
        ViewGroup content = scanner.findViewById(android.R.id.content);
        SurfaceView preview = (SurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // The surface callbacks are fired by hand because the fake surface holder never creates a
        // surface on its own. This is what makes the scanner open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        android.hardware.Camera.Size size = null;
        // A blank frame is not a code; the next frame is asked for.
        ShadowCamera camera = null;
        // The first pass sends a blank frame that must not finish the scanner. The second pass
        // draws a code and must finish it. The camera field is read again on each pass.
        for (int i = 0; i < 2; i++) {
            Field f = QRScanActivity.class.getDeclaredField("camera");
            f.setAccessible(true);
            android.hardware.Camera open = (android.hardware.Camera) f.get(scanner);
            size = open.getParameters().getPreviewSize();
            camera = shadowOf(open);
            // A 4:2:0 preview frame holds width*height luminance bytes followed by half as many
            // chroma bytes. For a 640×480 preview that is 460,800 bytes. Filling with 255 makes it
            // all white.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            java.util.Arrays.fill(frame, (byte) 255);
            if (i == 1) {
                // The code is drawn as a square with a side equal to the preview height, writing 0
                // into the luminance plane at row y*width + x for each dark module.
                BitMatrix code = new QRCodeWriter().encode("https://example.org/r?id=7", BarcodeFormat.QR_CODE, size.height, size.height);
                for (int y = 0; y < size.height; y++)
                    for (int x = 0; x < size.height; x++)
                        if (code.get(x, y)) frame[y * size.width + x] = 0;
            }
            camera.invokePreviewCallback(frame);
            assertEquals(i == 1, scanner.isFinishing());
        }
        Intent answer = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's result intent is passed back to the game unchanged, and the decoded text
        // must come out in the callback.
        shadowOf(game).receiveResult(scan.intent, Activity.RESULT_OK, answer);
        assertNotNull(TestGame.awaitCall("nativeOpenQRScanViewCallback(true, https://example.org/r?id=7)"));

        Cocos2dxHelper.openQRScanView();
        TestGame.idle();
        scan = shadowOf(game).getNextStartedActivityForResult();
        // Cancelling the scan must report false with the text "cancel!".
        shadowOf(game).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNotNull(TestGame.awaitCall("nativeOpenQRScanViewCallback(false, cancel!)"));
    }

    @Test
    public void generatedQrImagesDecodeToTheirContent() throws Exception {
        TestGame.start();
        // The result must be RGBA with 4 bytes per pixel: 120*120*4 = 57,600 bytes.
        byte[] rgba = Cocos2dxHelper.generateQRImage("dreamworld:invite/42", 120, 120, "");
        assertEquals(120 * 120 * 4, rgba.length);
        int[] pixels = new int[120 * 120];
        // Takes the first byte of each pixel as a grey level and packs it into an opaque ARGB int,
        // so the reader can decode the image.
        for (int i = 0; i < pixels.length; i++) {
            int v = rgba[i * 4] & 0xff;
            pixels[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 120, pixels)))).getText();
        assertEquals("dreamworld:invite/42", text);
    }

    // screen recording
    private static Intent projectionGrant() {
        // Builds the result data of a granted capture request. A dynamic proxy implements
        // IMediaProjection: asBinder returns the token, and every other method returns false, 0,
        // 0L or null.
        final Binder token = new Binder();
        Class<?> type = android.media.projection.IMediaProjection.class;
        Object projection = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("asBinder")) return token;
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
        // Attaching the proxy lets an in-process lookup on the token return the proxy itself. The
        // binder is then put under EXTRA_MEDIA_PROJECTION, as a real grant would carry it.
        token.attachInterface((IInterface) projection, type.getName());
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    @Test
    public void theScreenIsRecordedIntoTheFile() throws Exception {
        GameActivity game = TestGame.start();
        String path = new File(app().getFilesDir(), "video/rec.mp4").getPath();
        // The start call returns true while it waits for consent. The capture request must use
        // code 1002.
        assertTrue(Cocos2dxHelper.startRecordVideo(path, 1, 30f, false, 2000000f, 25f, false));
        ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1002, ask.requestCode);
        shadowOf(game).receiveResult(ask.intent, Activity.RESULT_OK, projectionGrant());
        assertNotNull(TestGame.awaitCall("nativeStartRecordCallback(true, " + path + ")"));
        Field f = ScreenRecorder.class.getDeclaredField("recorder");
        f.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) f.get(Cocos2dxHelper.mScreenRecorder);
        assertEquals(path, shadowOf(recorder).getOutputPath());
        // The third argument, 30, becomes a limit of 30 × 1000 = 30000 ms. The bit-rate argument,
        // 2000000, is passed as an integer.
        assertEquals(30000, shadowOf(recorder).getMaxDuration());
        assertEquals(2000000, shadowOf(recorder).getVideoEncodingBitRate());
        Cocos2dxHelper.stopRecordVideo();
        // The stop callback must report success and the path, followed by an argument that starts
        // with '{'.
        assertNotNull(TestGame.awaitCall("nativeStopRecordCallback(true, " + path + ", {"));
    }

    @Test
    public void aRefusedScreenCaptureReportsFailure() {
        GameActivity game = TestGame.start();
        // A refused capture must report a failed start. A later stop must then report false with
        // an empty path.
        Cocos2dxHelper.startRecordVideo("/sdcard/rec.mp4", 0, 0f, false, 0f, 0f, false);
        ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNotNull(TestGame.awaitCall("nativeStartRecordCallback(false, "));
        Cocos2dxHelper.stopRecordVideo();
        assertNotNull(TestGame.awaitCall("nativeStopRecordCallback(false, , "));
    }

    @Test
    public void videoInfoThumbnailAndCamera() throws Exception {
        TestGame.start();
        File video = new File(app().getFilesDir(), "clip.mp4");
        assertTrue(video.createNewFile());
        DataSource source = DataSource.toDataSource(video.getPath());
        // Registers a duration of 12500 ms and a size of 640×360 for the file. The engine reports
        // 12, which is the 12.5 seconds with the fraction dropped.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        org.json.JSONObject info = new org.json.JSONObject(Cocos2dxHelper.getVideoInfo(video.getPath()));
        assertEquals(12, info.getInt("duration"));
        assertEquals(640, info.getInt("width"));
        assertEquals(360, info.getInt("height"));
        // Once the retriever throws for this source, getVideoInfo must return "{}" rather than
        // throw.
        ShadowMediaMetadataRetriever.addException(source, new IllegalArgumentException("unsupported"));
        assertEquals("{}", Cocos2dxHelper.getVideoInfo(video.getPath()));
        assertNull(Cocos2dxHelper.createVideoThumbnail(new File(app().getFilesDir(), "none.mp4").getPath(), 0, ""));
        assertTrue(Cocos2dxHelper.isCameraCanUse());
    }

    /**
     * Makes MediaRecorder.start throw, so the view's start-failure path can be checked.
     */
    @Implements(MediaRecorder.class)
    public static class BusyCameraRecorder extends ShadowMediaRecorder {
        @Implementation @Override protected void start() { throw new IllegalStateException("camera busy"); }
    }

    @Test
    @Config(shadows = BusyCameraRecorder.class)
    public void aRecordingThatCannotStartIsReported() {
        // The view is never attached and no surface is created. The failure of start must still
        // reach the listener as code 1.
        VideoRecordingView view = new VideoRecordingView(TestGame.start());
        final int[] code = {0};
        view.setEventListener((c, data) -> code[0] = c);
        view.startRecording(new File(app().getFilesDir(), "cam/clip.mp4").getPath());
        assertEquals(1, code[0]);
    }

    @Test
    public void theRecordingViewRecordsFromTheCameraAndReportsErrors() {
        GameActivity game = TestGame.start();
        VideoRecordingView view = new VideoRecordingView(game);
        game.getOverlayLayout().addView(view);
        final int[] code = {0};
        view.setEventListener((c, data) -> code[0] = c);
        // As with the scanner, surfaceCreated is fired by hand so that the view has a preview
        // surface before recording starts.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        String path = new File(app().getFilesDir(), "cam/clip.mp4").getPath();
        view.startRecording(path);
        Field f;
        MediaRecorder recorder;
        try {
            f = VideoRecordingView.class.getDeclaredField("recorder");
            f.setAccessible(true);
            recorder = (MediaRecorder) f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertEquals(path, shadowOf(recorder).getOutputPath());
        // The recorder must be set up with the output path, a video height of 240 and a camera.
        assertEquals(240, shadowOf(recorder).getVideoHeight());
        assertNotNull(shadowOf(recorder).getCamera());
        // An unknown recorder error must reach the listener as code 1. The recorder is released at
        // the end so the camera is not left held.
        view.onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        assertEquals(1, code[0]);
        view.releaseRecorder();
    }

    // location
    @Test
    public void locationFixesReachTheGameLongitudeFirst() throws Exception {
        // Both location permissions and GPS are enabled, so the permission request must report
        // auth state 3 without asking the user.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GameActivity game = TestGame.start();
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(Cocos2dxHelper.isGPSEnabled());
        Cocos2dxHelper.requestGPSPermission();
        assertNotNull(TestGame.awaitCall("nativeGPSAuthCallback(3)"));
        // idle lets the queued start register its listener before a fix is simulated.
        Cocos2dxHelper.startUpdateLocations(0, 0, 0f, 1f);
        TestGame.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.5);
        fix.setLongitude(20.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The fix at latitude 10.5 and longitude 20.25 must arrive as 20.25 then 10.5. Argument 3
        // is the fix's age, and for this fresh fix it must be under 60.
        String call = TestGame.awaitCall("nativeUpdateLocationCallback(true, 20.25, 10.5, ");
        assertNotNull(call);
        assertTrue(arg(call, 3) < 60);
        Cocos2dxHelper.stopUpdateLocations();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        // Stopped on the game's thread before the queued start runs: nothing is registered.
        Thread engine = new Thread(() -> {
            Cocos2dxHelper.startUpdateLocations(0, 0, 0f, 1f);
            Cocos2dxHelper.stopUpdateLocations();
        });
        engine.start();
        engine.join();
        TestGame.idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void anOldCachedFixIsSentWithItsAge() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GameActivity game = TestGame.start();
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Cocos2dxHelper.startUpdateLocations(0, 0, 0f, 1f);
        TestGame.idle();
        // The cached fix is 600000 ms old. Turning GPS off must first report failure with state 3.
        Location old = new Location(LocationManager.GPS_PROVIDER);
        old.setLatitude(-33.5);
        old.setLongitude(151.25);
        old.setTime(System.currentTimeMillis() - 600000L);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, old);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertNotNull(TestGame.awaitCall("nativeUpdateLocationCallback(false, 0, 0, 0, 3)"));
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String call = TestGame.awaitCall("nativeUpdateLocationCallback(true, 151.25, -33.5, ");
        assertNotNull(call);
        // When GPS comes back, the cached fix is sent with its age in seconds: 600000 ms is 600 s,
        // and the upper bound allows up to 59 s of test delay.
        assertTrue(arg(call, 3) >= 600 && arg(call, 3) < 660);
        Cocos2dxHelper.stopUpdateLocations();
    }

    @Test
    public void aRefusedPermissionOrNoProviderEndsInTheFailureState() {
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GameActivity game = TestGame.start();
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Cocos2dxHelper.requestGPSPermission();
        // With both permissions denied, the engine asks for them under request code 1003. Denying
        // both results must report auth state 2.
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(1003, asked.requestCode);
        game.onRequestPermissionsResult(1003, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNotNull(TestGame.awaitCall("nativeGPSAuthCallback(2)"));

        // With every provider off, isGPSEnabled must be false, the permission request must report
        // state 1, and a start must report failure state 3.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        assertFalse(Cocos2dxHelper.isGPSEnabled());
        Cocos2dxHelper.requestGPSPermission();
        assertNotNull(TestGame.awaitCall("nativeGPSAuthCallback(1)"));
        Cocos2dxHelper.startUpdateLocations(1, 0, 0f, 1f);
        TestGame.idle();
        assertNotNull(TestGame.awaitCall("nativeUpdateLocationCallback(false, 0, 0, 0, 3)"));
    }

    // vibration and clipboard
    @Test
    public void vibrateAndClipboard() {
        GameActivity game = TestGame.start();
        // A duration of 0.25 s becomes 0.25 × 1000 = 250 ms of vibration.
        Cocos2dxHelper.vibrate(0.25f);
        assertEquals(250L, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // An empty clipboard reads as "". The set is not seen at once, so idle runs it before the
        // value is read back.
        assertEquals("", Cocos2dxHelper.getClipboardString());
        Cocos2dxHelper.setClipboardString("room 7788");
        TestGame.idle();
        assertEquals("room 7788", Cocos2dxHelper.getClipboardString());
    }
}
