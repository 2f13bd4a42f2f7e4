/*
 * Static entry points that drive one real-time voice call through a VoiceServiceClient. All
 * methods share static state: the last call parameters stored by static_rtStartSpeech, flags for a
 * started or paused call, cached speaker and server lists with their cursors, and a pending audio
 * server list. Most methods return 0 when engineAvailable is false, -1 when no call is started,
 * and otherwise 0. Call initEngine first so the client is bound and effects are set up, then
 * static_rtStartSpeech before any pause, resume, volume or speaker call.
 */
package com.zallarix.rtspeech;

import android.content.Context;
import android.util.Log;

import com.zallarix.core.VoiceEngineConfig;
import com.zallarix.core.VoiceServiceClient;
import com.zallarix.speech.SpeechHelper;

import org.evtevel.lib.Cocos2dxHelper;

public class RealtimeSpeechEngineJava {
    /**
     * audioType, codecType, extMode, extraParams, frameSize, peerId, serverPort, serverAddress and
     * sessionKey hold the last values given to static_rtStartSpeech. tryPauseCall and
     * tryResumeCall resend them through setParameter.
     */
    static int audioType = 0;
    static int codecType = 0;
    static boolean configLoaded = false;
    /**
     * Gates almost every method. When it is false they return a fixed code without touching the
     * client, and getClientManager skips binding.
     */
    static boolean engineAvailable = true;
    static int extMode = 0;
    static String extraParams = "";
    static int frameSize = 0;
    static String logTag = "RealtimeSpeechEngineJava";
    static int peerId = 0;
    static int serverPort = 0;
    static String serverAddress = "";
    static String sessionKey = "";
    /**
     * Starts at 5, is passed to setCallInfo by setParameter, and is changed by
     * static_rtSetAudioManagerMode.
     */
    static int audioManagerMode = 5;
    /**
     * Up to 10 servers are queued by static_rtSetAudioServerList. The count is how many slots are
     * filled, and only a level-0 entry resets it.
     */
    private static int audioServerCount = 0;
    private static int[] audioServerPorts = new int[10];
    private static String[] audioServerUrls = new String[10];
    private static Context appContext = null;
    /**
     * One shared array. static_rtGetCurrentSpeakers returns it, and static_rtGetCurrentSpeakersEx
     * walks it as its cache.
     */
    private static int[] currentSpeakers = new int[6];
    /**
     * Set by the explicit static_rtPauseCall and cleared by static_rtResumeCall. pausedByCall
     * plays the same role for tryPauseCall and tryResumeCall.
     */
    private static boolean callPaused = false;
    private static VoiceServiceClient clientManager = null;
    private static RealtimeSpeechEngineJava instance = null;
    /**
     * audioServerIndex, and speakerIndex below, are cursors for the getters that return one item
     * per call. A value of 0 means the next call fetches again.
     */
    private static int audioServerIndex = 0;
    private static String[] audioServerListCache = new String[10];
    private static boolean playPaused = false;
    private static boolean speechStarted = false;
    private static boolean pausedByCall = false;
    private static int speakerIndex = 0;
    private static boolean recordPaused = false;
    /**
     * The volume static_rtResumePlay restores. It starts at 1.0 and follows
     * static_rtAdjustPlayVolume.
     */
    private static float playVolume = 1.0f;
    private static float recordVolume = 1.0f;

    /**
     * Lazily creates the single instance. It carries no state, since everything lives in static
     * fields.
     */
    public static RealtimeSpeechEngineJava sharedEngine() {
        if (instance == null) {
            instance = new RealtimeSpeechEngineJava();
        }
        return instance;
    }

    /**
     * Binds only when no client exists yet. If getClientManager created one first, this does
     * nothing, leaving appContext unset and EffectsPlayer uninitialised. After destroyEngine, a
     * new call binds again.
     */
    public static void initEngine(Context applicationContext) {
        if (clientManager == null) {
            Log.d(logTag, "RealtimeSpeechEngineJava.mClientManager");
            clientManager = new VoiceServiceClient();
            clientManager.bind(applicationContext);
            appContext = applicationContext;
            EffectsPlayer.init(applicationContext);
        }
    }

    /**
     * Drops the client but keeps speechStarted and the pause flags. The next use then goes through
     * getClientManager, which makes a fresh client bound to SpeechHelper's context.
     */
    public static void destroyEngine() {
        if (clientManager != null) {
            clientManager.unbind();
            clientManager = null;
        }
    }

    /**
     * Returns 1 when unavailable, -1 with no call, and 1 after pausing. It returns 0 when
     * static_rtPauseCall has already paused the call; then only pausedByCall is set and the client
     * is not touched.
     */
    public static int tryPauseCall() {
        Cocos2dxHelper.LogToEngine(new StringBuilder("tryPauseCall ").append(serverAddress).append(",").append(serverPort).append(",").append(peerId).append(",").append(sessionKey).append(",").append(codecType).append(",").append(frameSize).append(",").append(audioType).append(",").append(extraParams).append(",").append(speechStarted).append(",").append(pausedByCall).append(",").append(callPaused).toString());
        if (!engineAvailable) {
            return 1;
        }
        if (!speechStarted) {
            return -1;
        } else {
            pausedByCall = true;
            if (!callPaused) {
                // The stored call info is resent before pauseCall.
                setParameter(serverAddress, serverPort, peerId, sessionKey, codecType, frameSize, audioType, extraParams, extMode);
                getClientManager().pauseCall(true);
                return 1;
            }
            return 0;
        }
    }

    /**
     * Mirrors tryPauseCall. A call paused through static_rtPauseCall stays paused, returning 0,
     * until static_rtResumeCall; otherwise the info is resent, the call resumes and 1 is returned.
     */
    public static int tryResumeCall() {
        int status;
        Cocos2dxHelper.LogToEngine(new StringBuilder("tryResumeCall ").append(serverAddress).append(",").append(serverPort).append(",").append(peerId).append(",").append(sessionKey).append(",").append(codecType).append(",").append(frameSize).append(",").append(audioType).append(",").append(extraParams).append(",").append(speechStarted).append(",").append(pausedByCall).append(",").append(callPaused).toString());
        if (!engineAvailable) {
            status = 1;
        } else if (!speechStarted) {
            status = -1;
        } else {
            status = 0;
            pausedByCall = false;
            if (!callPaused) {
                setParameter(serverAddress, serverPort, peerId, sessionKey, codecType, frameSize, audioType, extraParams, extMode);
                getClientManager().resumeCall();
                status = 1;
            }
        }
        return status;
    }

    /**
     * Does nothing when unavailable. The address goes through IpAddressParser, so malformed text
     * is sent as 0, and the stored audioManagerMode is appended.
     */
    public static void setParameter(String serverAddr, int serverPort, int peerID, String sessionKey, int codecType, int frameSize, int livemodeType, String extraparam, int extmode) {
        if (engineAvailable) {
            long globalip = IpAddressParser.ipToLong(serverAddr);
            getClientManager().setCallInfo(globalip, serverPort, peerID, sessionKey, codecType, frameSize, livemodeType, extraparam, extmode, audioManagerMode);
        }
    }

    // Lazily creates the client and, while the engine is available, binds it to the speech context.
    private static VoiceServiceClient getClientManager() {
        if (clientManager == null) {
            clientManager = new VoiceServiceClient();
        }
        if (!engineAvailable) {
            return clientManager;
        }
        // bind runs on every access while the engine is available, not only on creation. It uses
        // SpeechHelper's context, not the one given to initEngine.
        clientManager.bind(SpeechHelper.getContext());
        return clientManager;
    }

    /**
     * Starts the engine with the resource path and input and output levels of 10.
     * static_rtStartSpeech calls this every time, even while a call is running.
     */
    public static void setConfig() {
        VoiceEngineConfig config = new VoiceEngineConfig();
        config.setPath(Cocos2dxHelper.sResourcePath);
        configLoaded = true;
        config.setInputLevel(10);
        config.setOutputLevel(10);
        getClientManager().startEngine(null, config);
    }

    /**
     * Returns 1 when a call is already running, and 0 when the engine is unavailable or the call
     * has started.
     */
    public static int static_rtStartSpeech(String serverIPAdr, int serverport, int peerID, String sessionkey, int codectype, int timeval, int livetype, String extraparams, int extmode) {
        setConfig();
        long globalip = IpAddressParser.ipToLong(serverIPAdr);
        // Parameters are stored before the started check. So a repeated call while running still
        // returns 1, but it changes what tryPauseCall and tryResumeCall resend.
        extMode = extmode;
        serverAddress = serverIPAdr;
        serverPort = serverport;
        peerId = peerID;
        sessionKey = sessionkey;
        codecType = codectype;
        frameSize = timeval;
        audioType = livetype;
        extraParams = extraparams;
        Log.d(logTag, "static_rtStartSpeech new 17.5.19.14.21 " + speechStarted);
        Cocos2dxHelper.LogToEngine(new StringBuilder("static_rtStartSpeech 17.5.19.14.21 ").append(serverIPAdr).append(",").append(serverport).append(",").append(peerID).append(",").append(sessionkey).append(",").append(codectype).append(",").append(timeval).append(",").append(livetype).append(",").append(extraparams).append(",").append(speechStarted).toString());
        if (speechStarted) {
            return 1;
        }
        Log.d(logTag, new StringBuilder("static_rtStartSpeech new 9 ").append(serverIPAdr).append(",").append(serverport).append(",").append(peerID).append(",").append(sessionkey).append(",").append(codectype).append(",").append(timeval).append(",").append(livetype).append(",").append(extraparams).toString());
        if (!engineAvailable) {
            return 0;
        }
        // Returns -1 when the call could not be started (service not bound yet), so it can be tried again.
        if (!getClientManager().startCall(globalip, serverport, peerID, sessionkey, codectype, timeval, livetype, extraparams)) {
            return -1;
        }
        speechStarted = true;
        // Every new call starts on the loudspeaker (see static_rtSwitchSpeaker).
        getClientManager().setLoudspeaker(true);
        return 0;
    }

    /**
     * Returns 1 when no call runs. Only speechStarted is cleared, so callPaused, pausedByCall,
     * recordPaused and playPaused carry over into the next call.
     */
    public static int static_rtStopSpeech() {
        Log.d(logTag, "static_rtStopSpeech " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return 1;
        }
        getClientManager().stopCall();
        speechStarted = false;
        return 0;
    }

    /**
     * Recording is paused through setMicMuted(true). recordPaused only records the state.
     */
    public static int static_rtPauseRecord() {
        Log.d(logTag, "static_rtPauseRecord " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            getClientManager().setMicMuted(true);
            recordPaused = true;
            return 0;
        }
    }

    public static int static_rtResumeRecord() {
        Log.d(logTag, "static_rtResumeRecord " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            getClientManager().setMicMuted(false);
            recordPaused = false;
            return 0;
        }
    }

    /**
     * Silences playback by setting player 0's volume to 0.0 with the first flag true. playPaused
     * only records this.
     */
    public static int static_rtPausePlay() {
        Log.d(logTag, "static_rtPausePlay " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            getClientManager().setPlayVolume(true, 0, 0.0f);
            playPaused = true;
            return 0;
        }
    }

    /**
     * Restores playVolume, which is the last value given to static_rtAdjustPlayVolume whatever its
     * player id, or 1.0 if none was given.
     */
    public static int static_rtResumePlay() {
        Log.d(logTag, "static_rtResumePlay " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            getClientManager().setPlayVolume(true, 0, playVolume);
            playPaused = false;
            return 0;
        }
    }

    /**
     * Setting callPaused makes tryResumeCall leave the call paused until static_rtResumeCall
     * clears it.
     */
    public static int static_rtPauseCall() {
        Log.d(logTag, "static_rtPauseCall " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            callPaused = true;
            getClientManager().pauseCall(true);
            return 0;
        }
    }

    public static int static_rtResumeCall() {
        Log.d(logTag, "static_rtResumeCall " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            callPaused = false;
            getClientManager().resumeCall();
            return 0;
        }
    }

    public static int static_rtSwitchSpeaker(int speakerId) {
        Log.d(logTag, "static_rtSwitchSpeaker " + speakerId + " " + speechStarted);
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            boolean loudspeaker;
            // speakerId 1 turns the loudspeaker on. Any other value turns it off.
            if (speakerId == 1) {
                loudspeaker = true;
            } else {
                loudspeaker = false;
            }
            getClientManager().setLoudspeaker(loudspeaker);
            return 0;
        }
    }

    /**
     * Always returns the same static array, zero-filled and then holding up to six stats entries;
     * any further entries are dropped. The contents change on the next call here or to
     * static_rtGetCurrentSpeakersEx.
     */
    public static int[] static_rtGetCurrentSpeakers() {
        for (int i = 0; i < 6; i++) {
            currentSpeakers[i] = 0;
        }
        if (!engineAvailable) {
            return currentSpeakers;
        }
        if (!speechStarted) {
            return currentSpeakers;
        }
        int[] speakers = getClientManager().getStats();
        if (speakers != null) {
            for (int i = 0; i < speakers.length && i < 6; i++) {
                currentSpeakers[i] = speakers[i];
            }
        }
        return currentSpeakers;
    }

    // Returns one speaker per call; 0 marks the end of the list and restarts the iteration.
    public static int static_rtGetCurrentSpeakersEx() {
        if (!engineAvailable) {
            return 0;
        }
        // These early returns leave speakerIndex as it is, so an interrupted walk continues where
        // it stopped.
        if (!speechStarted) {
            return 0;
        }
        int speaker;
        int i;
        // With stats {11, 22}, successive calls give 11, 22, 0, and the fourth call fetches again.
        // With six non-zero entries, the seventh call hits the length check and returns 0.
        if (speakerIndex == 0) {
            for (i = 0; i < 6; i++) {
                currentSpeakers[i] = 0;
            }
            int[] speakers = getClientManager().getStats();
            if (speakers != null) {
                for (i = 0; i < speakers.length && i < 6; i++) {
                    currentSpeakers[i] = speakers[i];
                }
            }
        }
        if (speakerIndex >= currentSpeakers.length || currentSpeakers[speakerIndex] == 0) {
            speakerIndex = 0;
            speaker = 0;
        } else {
            speaker = currentSpeakers[speakerIndex];
            speakerIndex++;
        }
        return speaker;
    }

    public static int static_rtAdjustRecordVolume(float recordVol) {
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            getClientManager().setRecordVolume(recordVol);
            recordVolume = recordVol;
            return 0;
        }
    }

    /**
     * playType 1 passes true to setPlayVolume, and any other value passes false.
     */
    public static int static_rtAdjustPlayVolume(int playType, int playerId, float playVol) {
        boolean useSystem = true;
        if (!engineAvailable) {
            return 0;
        }
        if (!speechStarted) {
            return -1;
        } else {
            if (playType != 1) {
                useSystem = false;
            }
            getClientManager().setPlayVolume(useSystem, playerId, playVol);
            playVolume = playVol;
            return 0;
        }
    }

    /**
     * Returns 100 when unavailable and 0 before a call. Otherwise it is the magnitude of
     * getTxLevel times 10, capped at 200. For example, -7 gives 70 and 25 gives 200.
     */
    public static int static_rtGetCurrentRecordVolume() {
        if (!engineAvailable) {
            return 100;
        }
        if (!speechStarted) {
            return 0;
        }
        int result = getClientManager().getTxLevel();
        if (result < 0) {
            result = -result;
        }
        result *= 10;
        if (result > 200) {
            return 200;
        }
        return result;
    }

    /**
     * Returns 2 when unavailable, 0 before a call, and otherwise the client's auth status.
     */
    public static int static_rtGetAuthState() {
        if (!engineAvailable) {
            return 2;
        }
        if (!speechStarted) {
            return 0;
        }
        return getClientManager().getAuthStatus();
    }

    /**
     * Only callState 1 with error 0 pauses, and every other combination resumes. Both go through
     * the explicit methods, so they set or clear callPaused, not pausedByCall.
     */
    public static void static_rtOnPhoneInterrupt(int callState, int error) {
        Cocos2dxHelper.LogToEngine("static_rtOnPhoneInterrupt start");
        if (callState == 1 && error == 0) {
            static_rtPauseCall();
        } else {
            static_rtResumeCall();
        }
        Cocos2dxHelper.LogToEngine("static_rtOnPhoneInterrupt end");
    }

    /**
     * Example: (a, 80, 0), (b, 81, 1), (c, 82, 2) submits [a, b, c] with [80, 81, 82]. A
     * submission keeps the count, so a later level-1 entry goes after c unless a level-0 entry
     * restarts the list.
     */
    public static int static_rtSetAudioServerList(String serverIP, int serverPort, int serverLevel) {
        Cocos2dxHelper.LogToEngine("static_rtSetAudioServerList : " + serverIP + ", " + serverPort + ", " + serverLevel);
        int result = 1;
        // serverLevel 0 restarts the list with this server and 1 appends. Any other level appends
        // and submits the whole list. Only that submission returns setAudioServers' result; the
        // other levels return 1.
        if (serverLevel == 0) {
            audioServerUrls[0] = serverIP;
            audioServerPorts[0] = serverPort;
            audioServerCount = 1;
        } else if (serverLevel == 1) {
            if (audioServerCount < 10) {
                audioServerUrls[audioServerCount] = serverIP;
                audioServerPorts[audioServerCount] = serverPort;
                audioServerCount++;
            }
        } else {
            // Once 10 servers are queued, new ones are dropped, but this level still submits the
            // first 10.
            if (audioServerCount < 10) {
                audioServerUrls[audioServerCount] = serverIP;
                audioServerPorts[audioServerCount] = serverPort;
                audioServerCount++;
            }
            String[] serverUrls = new String[audioServerCount];
            int[] serverPorts = new int[audioServerCount];
            System.arraycopy(audioServerUrls, 0, serverUrls, 0, audioServerCount);
            System.arraycopy(audioServerPorts, 0, serverPorts, 0, audioServerCount);
            result = getClientManager().setAudioServers(serverUrls, serverPorts);
        }
        return result;
    }

    // Returns one server per call; "" marks the end of the list and restarts the iteration.
    public static String static_rtGetAudioServerList() {
        Cocos2dxHelper.LogToEngine("static_rtSetAudioServerList : " + audioServerIndex);
        int i;
        // Servers are fetched again only when an iteration starts.
        if (audioServerIndex == 0) {
            for (i = 0; i < 10; i++) {
                audioServerListCache[i] = "";
            }
            String[] serverNames = getClientManager().getAudioServers();
            if (serverNames != null) {
                for (i = 0; i < serverNames.length && i < 10; i++) {
                    audioServerListCache[i] = serverNames[i];
                }
            }
        }
        // With servers {x, y}, successive calls give x, y, "" and then fetch again. At most 10
        // servers are cached.
        if (audioServerIndex >= audioServerListCache.length || audioServerListCache[audioServerIndex].isEmpty()) {
            audioServerIndex = 0;
            return "";
        } else {
            String server = audioServerListCache[audioServerIndex];
            audioServerIndex++;
            return server;
        }
    }

    /**
     * Only logs. The value is not applied and 1 is returned.
     */
    public static int static_rtSetHeartbitOverTime(int overTime) {
        Cocos2dxHelper.LogToEngine("static_rtSetHeartbitOverTime no func : " + overTime);
        return 1;
    }

    /**
     * This and the methods below call the client whether or not the engine is available or a call
     * has started.
     */
    public static int static_rtGetHeartBitState() {
        int state = getClientManager().getEngineState();
        Cocos2dxHelper.LogToEngine("static_rtGetHeartBitState : " + state);
        return state;
    }

    public static int static_rtSetAudioManagerMode(int mode) {
        // Stored before forwarding, so the next setParameter passes the new mode to setCallInfo as
        // well.
        audioManagerMode = mode;
        Cocos2dxHelper.LogToEngine("static_rtSetAudioManagerMode error : " + mode);
        return getClientManager().setAudioManagerMode(mode);
    }

    public static String static_rtGetFileVersion() {
        String version = new String(getClientManager().getVersion());
        Cocos2dxHelper.LogToEngine("static_rtGetFileVersion depth copy : " + version);
        return version;
    }

    /**
     * Only logs. The timeout is not applied and 0 is returned.
     */
    public static int static_rtSetAudioPacketTimeout(int timeout) {
        Cocos2dxHelper.LogToEngine("static_rtSetAudioPacketTimeout no func : " + timeout);
        return 0;
    }

    public static int static_rtGetAudioPacketState() {
        return getClientManager().getAudioPackState();
    }
}
