/*
 * Wraps the system AudioManager behind a shared instance and a set of enums that map readable
 * names to Android audio integers. Each enum stores its platform value and returns it from
 * getValue(), and toString() gives that same number as text instead of the constant name. Only the
 * audio mode is read and written here: getModeType converts AudioManager.getMode() back to a
 * ModeType, and setModeType passes a ModeType's value to setMode. The device model lists are
 * public data that no method in this class reads.
 */
package com.zallarix.mobile.audioclient;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * TargetApi only silences lint for newer constants used below, such as MODE_IN_COMMUNICATION; it
 * adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MediaAudioDeviceManager {

    private static String TAG = "MediaAudioDeviceManager";

    /**
     * Set once in the constructor and used by getModeType and setModeType on every call.
     */
    private AudioManager audioManager;

    /**
     * Model-name lists, each grouped under the audio mode its array name suggests; no method in
     * this class reads them.
     */
    public final static String[] IN_CALL_DEVICE_MODELS = {
            "456789"
    };

    /**
     * A lookup here would need exact strings: case and spacing count, and variants such as MI 3,
     * MI 3C and MI 3W are separate entries.
     */
    public final static String[] IN_COMMUNICATION_DEVICE_MODELS = {
            "MI NOTE LTE",
            "MI NOTE Pro",
            "MI 4C",
            "MI 4W",
            "MI 4LTE",
            "MI 3",
            "MI 3C",
            "MI 3W",
            "MI 2S",
            "MI 2SC",
            "HM NOTE 1LTE",
            "HM NOTE 1LTEW",
            "HM NOTE 1LTETD",
            "M463C",
            "M463M",
            "M463U",
            "m1 note",
            "m1 metal",
            "SM-T311",
            "G621-TL00",
            "SM-G9009D",
            "SM-G9009W",
            "SM-G9008V",
            "SM-G9008W",
            "SM-G9006V",
            "SM-G9006W",
            "SM-G900F",
            "NX511J",
            "HM NOTE 1TD",
            "HM NOTE 1W",
            "HM NOTE 1S",
            "gucci",
            "MX4",
            "MX4 Pro",
            "X9077",
            "2014811",
            "2014812",
            "2014813",
            "HUAWEI P7-L07",
            "PE-TL20",
            "YQ601",
            "m2 note",
            "HUAWEI P7-L09",
            "MX5",
            "G620-L75",
            "HUAWEI MT7-TL10",
            "HTC D816t",
            "OPPO R7",
            "LG-D857",
    };

    /**
     * No model string appears in more than one of the three lists, so an exact-match lookup finds
     * at most one group.
     */
    public final static String[] NORMAL_MODE_DEVICE_MODELS = {
            "GT-N5100",
            "GT-I9500",
            "MI 33",
            "GT-N7000",
            "GT-P5200",
            "Redmi Note 2",
            "Redmi Note 3",
            "GT-N7100",
            "Coolpad 8297D",
    };

    /**
     * DEFAULT carries USE_DEFAULT_STREAM_TYPE, which lets the platform choose the stream instead
     * of naming one.
     */
    public enum VolumeStream {
        VOICE_CALL(AudioManager.STREAM_VOICE_CALL),
        MUSIC(AudioManager.STREAM_MUSIC),
        DEFAULT(AudioManager.USE_DEFAULT_STREAM_TYPE);

        private int nValue;

        private VolumeStream(int n) {
            nValue = n;
        }

        /**
         * Gives the number as text; for example, MUSIC gives the value of STREAM_MUSIC, not
         * "MUSIC". Every enum in this class does the same, so name() is needed to get the constant
         * name.
         */
        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }
    }


    /**
     * Plain codes 0 to 4 with no Android constant behind them; they match RecordDevice one for
     * one.
     */
    public enum PlayDevice {

        SPEAKERPHONE(0),
        EARPHONE(1),
        WIRED_HEADSET(2),
        WIRED_EARPIECE(3),
        BLUETOOTH_SCO(4);

        private int nValue;

        private PlayDevice(int n) {
            nValue = n;
        }

        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }
    }

    /**
     * Mixes three kinds of values: sample rates in Hz, output channel masks and PCM encodings.
     * getValue() does not say which kind it holds, so the caller must use a constant from the
     * right group.
     */
    public enum PlaySetting {
        SAMPLE_RATE_8K(8000),
        SAMPLE_RATE_16K(16000),
        SAMPLE_RATE_22K05(22050),
        SAMPLE_RATE_44K1(44100),
        SAMPLE_RATE_48K(48000),

        /**
         * These are output masks, meant for playback; RecordSetting uses CHANNEL_IN_MONO instead.
         */
        CHANNEL_MONO(AudioFormat.CHANNEL_OUT_MONO),
        CHANNEL_STRERO(AudioFormat.CHANNEL_OUT_STEREO),

        BIT16(AudioFormat.ENCODING_PCM_16BIT),
        BIT8(AudioFormat.ENCODING_PCM_8BIT);

        private int nValue;

        private PlaySetting(int n) {
            nValue = n;
        }

        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }
    }


    /**
     * Playback stream types; unlike VolumeStream it has RING and no DEFAULT.
     */
    public enum PlayStream {

        VOICE_CALL(AudioManager.STREAM_VOICE_CALL),
        MUSIC(AudioManager.STREAM_MUSIC),
        RING(AudioManager.STREAM_RING);

        private int nValue;

        private PlayStream(int n) {
            nValue = n;
        }

        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }
    }

    /**
     * getModeType uses MODE_CURRENT only as the receiver for intToModeType, which never reads the
     * constant it is called on.
     */
    public enum ModeType {

        MODE_CURRENT(AudioManager.MODE_CURRENT),
        MODE_NORMAL(AudioManager.MODE_NORMAL),
        MODE_RINGTONE(AudioManager.MODE_RINGTONE),
        MODE_IN_CALL(AudioManager.MODE_IN_CALL),
        MODE_IN_COMMUNICATION(AudioManager.MODE_IN_COMMUNICATION);

        private int nValue;

        private ModeType(int n) {
            nValue = n;
        }

        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }

        /**
         * This is a linear search over values(). A mode with no matching constant (newer platforms
         * have more) is logged and taken as MODE_NORMAL.
         */
        public ModeType intToModeType(int nValue) {
            // Example: getMode() returning MODE_IN_CALL (2) fails on MODE_CURRENT, MODE_NORMAL and
            // MODE_RINGTONE, then matches the fourth constant and returns MODE_IN_CALL.
            for (ModeType mode : ModeType.values()) {
                if (mode.getValue() == nValue) {
                    return mode;
                }
            }
            Log.e(TAG, "intToModeType nValue=" + nValue);
            return MODE_NORMAL;
        }

    }

    public enum RecordDevice {

        MIC_SPEAKERPHONE(0),
        MIC_EARPHONE(1),
        WIRED_HEADSET(2),
        WIRED_EARPIECE(3),
        BLUETOOTH_SCO(4);

        private int nValue;

        private RecordDevice(int n) {
            nValue = n;
        }

        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }
    }

    /**
     * Like PlaySetting, but with one input channel mask, CHANNEL_IN_MONO, and no stereo constant.
     */
    public enum RecordSetting {

        SAMPLE_RATE_8K(8000),
        SAMPLE_RATE_16K(16000),
        SAMPLE_RATE_22K05(22050),
        SAMPLE_RATE_44K1(44100),
        SAMPLE_RATE_48K(48000),

        CHANNEL_MONO(AudioFormat.CHANNEL_IN_MONO),

        BIT16(AudioFormat.ENCODING_PCM_16BIT),
        BIT8(AudioFormat.ENCODING_PCM_8BIT);

        private int nValue;

        private RecordSetting(int n) {
            nValue = n;
        }

        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }
    }

    /**
     * Each constant holds a MediaRecorder.AudioSource value, usable wherever an audio source
     * integer is expected.
     */
    public enum RecordSource {

        SOURCE_DEFAULT(android.media.MediaRecorder.AudioSource.DEFAULT),
        SOURCE_MIC(android.media.MediaRecorder.AudioSource.MIC),
        /**
         * <p>Only for use with capture related APIs.
         * {@link android.media.MediaRecorder.AudioSource#VOICE_UPLINK} and {@link android.media.MediaRecorder.AudioSource#VOICE_DOWNLINK} require
         * the {@link android.Manifest.permission#CAPTURE_AUDIO_OUTPUT} permission.
         * <br>Used to capture audio from the uplink path of a voice call.
         * <pre>
         * {@code
         * <uses-permission android:name="android.permission.CAPTURE_AUDIO_OUTPUT" />
         * }
         * </pre>
         */
        SOURCE_VOICE_UPLINK(android.media.MediaRecorder.AudioSource.VOICE_UPLINK),

        /**
         * Used to capture audio from the downlink path of a voice call.
         */

        SOURCE_VOICE_DOWNLINK(android.media.MediaRecorder.AudioSource.VOICE_DOWNLINK),

        /**
         * Used to capture audio from both the uplink and downlink path of a voice call.
         */
        SOURCE_VOICE_CALL(android.media.MediaRecorder.AudioSource.VOICE_CALL),

        /**
         * Microphone audio source with same orientation as camera if available, the main
         * device microphone otherwise.
         */
        SOURCE_CAMCORDER(android.media.MediaRecorder.AudioSource.CAMCORDER),

        /**
         * Microphone audio source tuned for voice recognition if available, behaves like
         * {@link android.media.MediaRecorder.AudioSource#DEFAULT} otherwise.
         */
        SOURCE_VOICE_RECOGNITION(android.media.MediaRecorder.AudioSource.VOICE_RECOGNITION),


        /**
         * Microphone audio source tuned for voice communications such as VoIP. It
         * will for instance take advantage of echo cancellation or automatic gain control
         * if available.
         */
        @SuppressLint("InlinedApi")
        SOURCE_VOICE_COMMUNICATION(android.media.MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        private int nValue;

        private RecordSource(int n) {
            nValue = n;
        }

        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue() {
            return nValue;
        }

    }

    /**
     * Filled on the first getInstance call. The public constructor still lets callers create
     * separate instances that do not touch this field.
     */
    public static MediaAudioDeviceManager instance = null;

    /**
     * The context is used only while instance is null; later calls return the stored object
     * whatever context they pass.
     */
    public static MediaAudioDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaAudioDeviceManager(context);
        }
        return instance;
    }

    /**
     * All setup happens at construction: the AudioManager is fetched now, not on first use.
     */
    public MediaAudioDeviceManager(Context context) {
        initAudioManager(context);
    }

    private void initAudioManager(Context context) {
        // A null context ends the whole process through System.exit(-1) instead of throwing.
        if (context == null) {
            Log.e(TAG, "mAM is no _context");
            System.exit(-1);
        }
        Log.e(TAG, "mAM is no creat");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.e(TAG, "mAM is creat");
    }

    /**
     * Reads the live mode on each call; nothing is cached here.
     */
    public ModeType getModeType() {
        return ModeType.MODE_CURRENT.intToModeType(audioManager.getMode());
    }

    /**
     * A null mode throws before the null check below. A null audioManager ends the process instead
     * of skipping the call.
     */
    public void setModeType(ModeType mode) {
        int nValue = mode.getValue();
        if (audioManager != null) {
            audioManager.setMode(nValue);
            Log.e(TAG, "mAM setModeType " + nValue + "!");
        } else {
            Log.e(TAG, "mAM is null!");
            System.exit(-1);
        }
    }


}
