/*
 * Drives the static real-time speech calls of RealtimeSpeechEngineJava and the voice message
 * recorder and player under Robolectric, checking both return codes and the calls that reach the
 * media layer under the MEDIA log tag. setUp resets the engine's private statics by reflection,
 * clears the device manager singleton and binds the real AudioService, so speech calls reach a
 * live service. Each test then joins or stops a room and reads TestGame logs, awaiting
 * asynchronous entries before counting them or reading the latest one. tearDown always stops
 * speech and clears the fake microphone, so every test ends in a state those two calls undo.
 */
package com.zallarix.rtspeech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.TestGame;
import com.zallarix.core.AudioService;
import com.zallarix.mobile.audioclient.MediaAudioDeviceManager;
import com.zallarix.speech.audio.AudioPlayer;
import com.zallarix.speech.audio.AudioRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Voice chat (RealtimeSpeechEngineJava over the voice service and libdymediasdk) and voice messages. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Log tag for calls into the media layer; count, last and TestGame.await all read entries
     * under it.
     */
    private static final String MEDIA = "dymediasdk";
    /**
     * The service created by Robolectric; its binder is what bindService returns, and audioManager
     * is read from its context for the speakerphone and mode checks.
     */
    private AudioService service;
    private AudioManager audioManager;
    /**
     * Game activity from TestGame.start, used to send headset broadcasts and as the directory and
     * context for voice message files.
     */
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        // The engine's statics outlive a test; start each one as a fresh process would.
        Object[][] fresh = {{"clientManager", null}, {"speechStarted", false}, {"callPaused", false},
                {"pausedByCall", false}, {"audioServerCount", 0}, {"audioServerIndex", 0}, {"speakerIndex", 0},
                {"playVolume", 1.0f}, {"audioManagerMode", 5}};
        // Each row pairs a private static field name with the value a fresh process holds;
        // f.set(null, ...) works only because the fields are static, primitive fields take the
        // boxed values by unboxing, and a renamed field fails setUp with NoSuchFieldException.
        for (Object[] value : fresh) {
            Field f = RealtimeSpeechEngineJava.class.getDeclaredField((String) value[0]);
            f.setAccessible(true);
            f.set(null, value[1]);
        }
        // Nulled so a singleton left by an earlier test is not reused in this one.
        MediaAudioDeviceManager.instance = null;
        // Robolectric does not start services on bind: give bindService the real AudioService.
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the service is created, so any permission check made while it starts
        // already sees it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        service = Robolectric.setupService(AudioService.class);
        // Any bind to the AudioService component now receives this instance's binder, so engine
        // calls and the test's checks share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent(app, AudioService.class)));
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        activity = TestGame.start();
    }

    @After
    public void tearDown() {
        // Stopping with no call returns 1 and sends nothing (see startTwiceAndStopWithoutCall), so
        // this runs without effect after tests that never joined.
        RealtimeSpeechEngineJava.static_rtStopSpeech();
        // Removes the source installed by microphone() so its audio is not read by a later test.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Always the same server, port and ids, varying only the session key; as the tests show, it
     * returns 0 on a first start and 1 when a call is already running.
     */
    private static int join(String sessionKey) {
        return RealtimeSpeechEngineJava.static_rtStartSpeech("10.0.0.2", 5000, 77, sessionKey, 40, 20, 1, "extra", 0);
    }

    /**
     * Counts matching entries at the moment of the call without waiting, so it only sees calls
     * already logged.
     */
    private static long count(String tag, String prefix) {
        return TestGame.log(tag).stream().filter(m -> m.startsWith(prefix)).count();
    }

    /**
     * Latest entry for the tag; throws IndexOutOfBoundsException if the tag has logged nothing.
     */
    private static String last(String tag) {
        java.util.List<String> log = TestGame.log(tag);
        return log.get(log.size() - 1);
    }

    @Test
    public void joinAndLeaveRoomReachesEngine() {
        assertEquals(0, join("sign-1"));
        // The start is finished asynchronously, so the heartbeat setting and the start call are
        // awaited rather than read at once.
        assertNotNull(TestGame.await(MEDIA, "setHeartCheckTime(10)"));
        String start = TestGame.await(MEDIA, "onStartForGame(");
        assertTrue(start, start.matches("onStartForGame\\(\\d+, 77, 40, 1, extra, 20, 10\\.0\\.0\\.2, 5000, sign-1, 40\\)"));
        // The engine's answers come back through the service callbacks.
        assertEquals(1, RealtimeSpeechEngineJava.static_rtGetAuthState());
        assertEquals(1, RealtimeSpeechEngineJava.static_rtGetHeartBitState());
        assertEquals(1, RealtimeSpeechEngineJava.static_rtGetAudioPacketState());
        // Joining turns the speakerphone on by default.
        assertTrue(audioManager.isSpeakerphoneOn());

        assertEquals(0, RealtimeSpeechEngineJava.static_rtStopSpeech());
        assertNotNull(TestGame.await(MEDIA, "onStop()"));
        // After stop only the heartbeat state is checked, and it returns to 0.
        assertEquals(0, RealtimeSpeechEngineJava.static_rtGetHeartBitState());
    }

    @Test
    public void startTwiceAndStopWithoutCall() {
        // With nothing started, stop returns 1 without an onStop call and pause returns -1.
        assertEquals(1, RealtimeSpeechEngineJava.static_rtStopSpeech());
        assertEquals(0, count(MEDIA, "onStop("));
        assertEquals(-1, RealtimeSpeechEngineJava.static_rtPauseCall());

        assertEquals(0, join("sign-1"));
        // A second join during a call returns 1 and sends no second start, so the first session
        // key stays in use; a second stop likewise returns 1.
        assertEquals(1, join("sign-2"));
        assertEquals(1, count(MEDIA, "onStartForGame("));
        assertEquals(0, RealtimeSpeechEngineJava.static_rtStopSpeech());
        assertEquals(1, RealtimeSpeechEngineJava.static_rtStopSpeech());
        assertEquals(1, count(MEDIA, "onStop("));
    }

    @Test
    public void pauseAndResumeCall() {
        join("sign-1");
        assertEquals(0, RealtimeSpeechEngineJava.static_rtPauseCall());
        assertEquals("onPause(true)", last(MEDIA));
        // A call paused by the game stays paused when the app comes back.
        assertEquals(0, RealtimeSpeechEngineJava.tryResumeCall());
        assertEquals(0, count(MEDIA, "onResume("));
        // The game's own resume does resume the call it paused.
        assertEquals(0, RealtimeSpeechEngineJava.static_rtResumeCall());
        assertEquals(1, count(MEDIA, "onResume()"));

        // tryPauseCall returns 1 when it pauses, and a call paused this way is resumed by
        // tryResumeCall, unlike the game's pause above, so the two pause sources are kept apart.
        assertEquals(1, RealtimeSpeechEngineJava.tryPauseCall());
        assertEquals("onPause(true)", last(MEDIA));
        assertEquals(1, RealtimeSpeechEngineJava.tryResumeCall());
        assertEquals(2, count(MEDIA, "onResume()"));

        // A first argument of 1 pauses and 0 resumes; the expected counts of 3 include the two
        // earlier pauses and resumes.
        RealtimeSpeechEngineJava.static_rtOnPhoneInterrupt(1, 0);
        assertEquals(3, count(MEDIA, "onPause(true)"));
        RealtimeSpeechEngineJava.static_rtOnPhoneInterrupt(0, 0);
        assertEquals(3, count(MEDIA, "onResume()"));
    }

    @Test
    public void muteMicAndSwitchLoudspeaker() {
        join("sign-1");
        // Muting and unmuting the microphone maps to onSwitchMute with true and false.
        assertEquals(0, RealtimeSpeechEngineJava.static_rtPauseRecord());
        assertEquals("onSwitchMute(true)", last(MEDIA));
        assertEquals(0, RealtimeSpeechEngineJava.static_rtResumeRecord());
        assertEquals("onSwitchMute(false)", last(MEDIA));

        // 0 turns the speakerphone off and 1 turns it on.
        assertEquals(0, RealtimeSpeechEngineJava.static_rtSwitchSpeaker(0));
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(0, RealtimeSpeechEngineJava.static_rtSwitchSpeaker(1));
        assertTrue(audioManager.isSpeakerphoneOn());
    }

    @Test
    public void playMuteAndVolumes() {
        // Before a join, volume changes return -1.
        assertEquals(-1, RealtimeSpeechEngineJava.static_rtAdjustPlayVolume(1, 42, 0.5f));
        join("sign-1");
        assertEquals(0, RealtimeSpeechEngineJava.static_rtAdjustPlayVolume(1, 42, 0.5f));
        assertEquals("adjustUidVol(true, 42, 0.5)", last(MEDIA));
        // Pause sends volume 0 and resume sends 0.5 rather than the reset default 1.0, so the last
        // set volume is kept across the pause; both calls log uid 0, not 42.
        assertEquals(0, RealtimeSpeechEngineJava.static_rtPausePlay());
        assertEquals("adjustUidVol(true, 0, 0)", last(MEDIA));
        assertEquals(0, RealtimeSpeechEngineJava.static_rtResumePlay());
        assertEquals("adjustUidVol(true, 0, 0.5)", last(MEDIA));
        assertEquals(0, RealtimeSpeechEngineJava.static_rtAdjustRecordVolume(0.8f));
        assertEquals("adjustSelfVol(0.8)", last(MEDIA));
    }

    @Test
    public void statusQueries() {
        assertEquals(0, RealtimeSpeechEngineJava.static_rtGetAuthState());
        join("");
        // No sign: the engine refuses the room and reports no heartbeat.
        assertEquals(2, RealtimeSpeechEngineJava.static_rtGetAuthState());
        assertEquals(0, RealtimeSpeechEngineJava.static_rtGetHeartBitState());
        // The speaker list is six zeros when no one is talking, and the query is forwarded as
        // queryWhoIsSaying().
        assertArrayEquals(new int[6], RealtimeSpeechEngineJava.static_rtGetCurrentSpeakers());
        assertEquals("queryWhoIsSaying()", last(MEDIA));
        assertEquals(0, RealtimeSpeechEngineJava.static_rtGetCurrentSpeakersEx());
        assertEquals(0, RealtimeSpeechEngineJava.static_rtGetCurrentRecordVolume());
        assertEquals("getMyTxLevel()", last(MEDIA));
        assertEquals("31850", RealtimeSpeechEngineJava.static_rtGetFileVersion());
    }

    @Test
    public void audioServerListAndMode() {
        // The first address returns 1 and nothing is sent; the second call returns 0 and both
        // addresses go out together in order, with their ports.
        assertEquals(1, RealtimeSpeechEngineJava.static_rtSetAudioServerList("10.0.0.3", 5001, 0));
        assertEquals(0, RealtimeSpeechEngineJava.static_rtSetAudioServerList("10.0.0.4", 40000, 2));
        assertNotNull(TestGame.await(MEDIA, "setAudioServerList([10.0.0.3, 10.0.0.4], [5001, 40000])"));
        String[] got = new String[4];
        // Each read returns the next entry: both addresses, then an empty string, then the first
        // address again, so a reader stops at the empty string.
        for (int i = 0; i < got.length; i++) got[i] = RealtimeSpeechEngineJava.static_rtGetAudioServerList();
        assertEquals(Arrays.asList("10.0.0.3", "10.0.0.4", "", "10.0.0.3"), Arrays.asList(got));

        // Mode 3 puts the platform into MODE_IN_CALL at once, before any call is started.
        assertEquals(0, RealtimeSpeechEngineJava.static_rtSetAudioManagerMode(3));
        assertEquals(AudioManager.MODE_IN_CALL, audioManager.getMode());
        // An explicit mode is kept when the call starts.
        join("sign-1");
        assertEquals(AudioManager.MODE_IN_CALL, audioManager.getMode());
    }

    @Test
    public void unknownAudioMode() {
        // A platform mode the engine does not know is in effect when it starts.
        audioManager.setMode(AudioManager.MODE_CALL_SCREENING);
        assertEquals(0, join("sign-1"));
        // The unknown mode is replaced by MODE_IN_COMMUNICATION on join, mode 9 leaves that in
        // place, and stop sets MODE_NORMAL, not the mode that was in effect before.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertEquals(0, RealtimeSpeechEngineJava.static_rtSetAudioManagerMode(9));
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        RealtimeSpeechEngineJava.static_rtStopSpeech();
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }

    @Test
    public void malformedServerAddress() {
        // An address with an empty segment is sent as 0, and the engine refuses the room.
        assertEquals(0, RealtimeSpeechEngineJava.static_rtStartSpeech("10..0.2", 5000, 77, "sign-1", 40, 20, 1, "extra", 0));
        // The converted address stands between the port-side fields in the logged start call.
        assertTrue(TestGame.await(MEDIA, "onStartForGame(").contains(", 0.0.0.0, 5000, sign-1, "));
        assertEquals(2, RealtimeSpeechEngineJava.static_rtGetAuthState());
    }

    @Test
    public void headsetPluggedInDuringSecondCall() {
        // Leaving and rejoining first checks that the headset handling still acts in a second
        // call.
        join("sign-1");
        RealtimeSpeechEngineJava.static_rtStopSpeech();
        join("sign-1");
        RealtimeSpeechEngineJava.static_rtSwitchSpeaker(1);
        assertTrue(audioManager.isSpeakerphoneOn());

        // A headset with a microphone ("state" 1, "microphone" 1) turns the speakerphone off once
        // TestGame.idle delivers the broadcast.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        TestGame.idle();
        assertFalse(audioManager.isSpeakerphoneOn());
        // The user's choice is ignored while the headset is in, and comes back when it is out.
        RealtimeSpeechEngineJava.static_rtSwitchSpeaker(1);
        assertFalse(audioManager.isSpeakerphoneOn());
        // Unplugging ("state" 0) restores the speaker choice of 1 made while the headset was in.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        TestGame.idle();
        assertTrue(audioManager.isSpeakerphoneOn());
    }

    /** A microphone giving 32 ms of 8 kHz 16-bit audio per read: silence first, then `level`. */
    private static void microphone(byte level) {
        // A one-element array lets the anonymous source count reads; 32 ms of 8 kHz 16-bit audio
        // is 256 samples or 512 bytes, but every read fills whatever size is asked for.
        int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The sleep paces reads like a real device; an interrupt returns 0 bytes.
                try { Thread.sleep(32); } catch (InterruptedException e) { return 0; }
                // Reads 0 and 1 are silent, and from the third read on every byte equals level.
                Arrays.fill(data, offset, offset + size, reads[0]++ < 2 ? 0 : level);
                return size;
            }
        });
    }

    @Test
    public void recordVoiceMessage() throws Exception {
        // Byte 'A' makes the recorded data show as AAAA in the logged calls.
        microphone((byte) 'A');
        String path = new File(activity.getFilesDir(), "msg.amr").getPath();
        AudioRecorder recorder = new AudioRecorder();
        // Recording starts at once and returns 0; data then arrives from the recording thread,
        // hence the await.
        assertEquals(0, recorder.startRecording(path));
        assertNotNull(TestGame.awaitCall("onRecordData(AAAA"));
        assertEquals(0, recorder.stopRecording());
        // Stopping hands the recorded data to the encoder with the target path, and only then is
        // onRecordSave reported.
        String save = TestGame.awaitCall("changePcmDataToEncAmrAndSave(");
        assertNotNull(save);
        assertTrue(save, save.startsWith("changePcmDataToEncAmrAndSave(AAAA") && save.endsWith(", " + path + ")"));
        assertNotNull(TestGame.awaitCall("onRecordSave(" + path + ")"));
    }

    @Test
    public void silentRecordingSavesNothing() throws Exception {
        microphone((byte) 0);
        AudioRecorder recorder = new AudioRecorder();
        recorder.startRecording(new File(activity.getFilesDir(), "silent.amr").getPath());
        // Fixed sleeps instead of awaits, since the absence of a call cannot be awaited; 300 ms
        // covers about nine 32 ms reads, all silent.
        Thread.sleep(300);
        recorder.stopRecording();
        Thread.sleep(300);
        // All-silent input produces no data, no encoding and no save.
        assertEquals(0, count("dygame", "onRecordData("));
        assertEquals(0, count("dygame", "changePcmDataToEncAmrAndSave("));
        assertEquals(0, count("dygame", "onRecordSave("));
    }

    @Test
    public void playVoiceMessage() throws Exception {
        File file = new File(activity.getFilesDir(), "msg.amr");
        // 64 zero bytes only make the file exist; the shadow reports a 500 ms duration for any
        // source.
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[64]); }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        AudioPlayer player = new AudioPlayer(activity);
        assertEquals(0, player.play(file.getPath(), 0));
        assertTrue(player.isPlaying());
        // Starting playback broadcasts a "pause" music command to other players.
        Intent music = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.music.musicservicecommand".equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(music);
        assertEquals("pause", music.getStringExtra("command"));
        player.pause();
        assertFalse(player.isPlaying());
        player.resume();
        // Advancing the main looper 600 ms runs past the 500 ms duration, so playback ends and
        // onPlayComplete is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(player.isPlaying());
        assertNotNull(TestGame.awaitCall("onPlayComplete()"));
        // A missing file returns -3.
        assertEquals(-3, player.play(new File(activity.getFilesDir(), "none.amr").getPath(), 0));
    }
}
