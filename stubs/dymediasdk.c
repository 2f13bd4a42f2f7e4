/* Stand-in for the voice engine libdymediasdk: every native of AudioClient, logged (tag dymediasdk) as name(arg, ...); it keeps the state it is given. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdlib.h>
#include <stdarg.h>

#define TAG "dymediasdk"
#define BUF 4096
#define MAX_UIDS 64
#define MAX_SERVERS 16

static struct {
  int inited, started, paused, muted, stop_tx, use_fec, can_stop_auth, aec_mode, demo;
  int heart_check, pack_check, recording, wav_playing, wav_paused, cng_level;
  int sample_rate, bit_rate;
  float self_vol;
  int uid_count, uids[MAX_UIDS];
  float uid_vols[MAX_UIDS];
  int server_count, server_ports[MAX_SERVERS];
  char servers[MAX_SERVERS][64];
  char crash_path[256], log_path[256], config_path[256];
} st = {.self_vol = 1.0f, .aec_mode = -1};

static void put(char *buf, const char *fmt, ...) {
  size_t l = strlen(buf); va_list ap; va_start(ap, fmt); vsnprintf(buf + l, BUF - l, fmt, ap); va_end(ap);
}
static void put_str(JNIEnv *env, char *buf, jstring s) {
  if (!s) { put(buf, "null"); return; }
  const char *c = (*env)->GetStringUTFChars(env, s, NULL); put(buf, "%s", c); (*env)->ReleaseStringUTFChars(env, s, c);
}
static void copy_str(JNIEnv *env, char *dst, size_t n, jstring s) {
  dst[0] = 0;
  if (!s) return;
  const char *c = (*env)->GetStringUTFChars(env, s, NULL); snprintf(dst, n, "%s", c); (*env)->ReleaseStringUTFChars(env, s, c);
}
static const char *b(jboolean v) { return v ? "true" : "false"; }
static void log_call(JNIEnv *env, const char *msg) {
  jclass log = (*env)->FindClass(env, "android/util/Log");
  jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
  (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, TAG), (*env)->NewStringUTF(env, msg));
}
#define LOG(...) do { char buf_[BUF]; buf_[0] = 0; put(buf_, __VA_ARGS__); log_call(env, buf_); } while (0)

/* Calls one of AudioClient's private fromJniOn*(int) methods, as the engine reports a result. */
static void report(JNIEnv *env, jobject self, const char *method, int value) {
  jclass cls = (*env)->GetObjectClass(env, self);
  jmethodID m = (*env)->GetMethodID(env, cls, method, "(I)V");
  if (m) (*env)->CallVoidMethod(env, self, m, (jint)value);
  else (*env)->ExceptionClear(env);
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_zallarix_mobile_audioclient_AudioClient_##name

FN(void, SetIsDemo)(JNIEnv *env, jobject self, jboolean demo) { st.demo = demo; LOG("SetIsDemo(%s)", b(demo)); }

FN(void, onInit)(JNIEnv *env, jobject self) { st.inited = 1; LOG("onInit()"); }

FN(void, setCrashPath)(JNIEnv *env, jobject self, jstring path) {
  copy_str(env, st.crash_path, sizeof st.crash_path, path); LOG("setCrashPath(%s)", st.crash_path);
}

/* Nobody else is in the room: no one is talking. */
FN(jintArray, queryWhoIsSaying)(JNIEnv *env, jobject self) {
  LOG("queryWhoIsSaying()");
  return (*env)->NewIntArray(env, 0);
}

FN(void, adjustSelfVol)(JNIEnv *env, jobject self, jfloat vol) { st.self_vol = vol; LOG("adjustSelfVol(%g)", (double)vol); }

FN(void, adjustUidVol)(JNIEnv *env, jobject self, jboolean broadcasting, jint uid, jfloat vol) {
  int i;
  for (i = 0; i < st.uid_count && st.uids[i] != uid; i++) {}
  if (i < MAX_UIDS) { st.uids[i] = uid; st.uid_vols[i] = vol; if (i == st.uid_count) st.uid_count++; }
  LOG("adjustUidVol(%s, %d, %g)", b(broadcasting), (int)uid, (double)vol);
}

FN(jfloat, getMyVol)(JNIEnv *env, jobject self) { LOG("getMyVol()"); return st.self_vol; }

/* No microphone: the own transmit level is 0. */
FN(jint, getMyTxLevel)(JNIEnv *env, jobject self) { LOG("getMyTxLevel()"); return 0; }

FN(jobject, getFriendLevel)(JNIEnv *env, jobject self) {
  LOG("getFriendLevel()");
  jclass cls = (*env)->FindClass(env, "java/util/HashMap");
  return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

FN(void, setAudioServerList)(JNIEnv *env, jobject self, jobjectArray ips, jshortArray ports) {
  char buf[BUF]; buf[0] = 0; put(buf, "setAudioServerList([");
  jsize n = ips ? (*env)->GetArrayLength(env, ips) : 0, np = ports ? (*env)->GetArrayLength(env, ports) : 0;
  jshort p[MAX_SERVERS] = {0};
  if (np > MAX_SERVERS) np = MAX_SERVERS;
  if (np) (*env)->GetShortArrayRegion(env, ports, 0, np, p);
  st.server_count = 0;
  for (jsize i = 0; i < n; i++) {
    jstring s = (*env)->GetObjectArrayElement(env, ips, i);
    if (i) put(buf, ", ");
    put_str(env, buf, s);
    if (i < MAX_SERVERS) {
      copy_str(env, st.servers[i], sizeof st.servers[i], s);
      st.server_ports[i] = i < np ? (unsigned short)p[i] : 0;
      st.server_count = i + 1;
    }
  }
  put(buf, "], [");
  for (jsize i = 0; i < np; i++) put(buf, i ? ", %u" : "%u", (unsigned short)p[i]);
  put(buf, "])");
  log_call(env, buf);
}

FN(void, setUseFEC)(JNIEnv *env, jobject self, jboolean v) { st.use_fec = v; LOG("setUseFEC(%s)", b(v)); }
FN(void, canStopAuth)(JNIEnv *env, jobject self, jboolean v) { st.can_stop_auth = v; LOG("canStopAuth(%s)", b(v)); }
FN(void, setStopTxPack)(JNIEnv *env, jobject self, jboolean v) { st.stop_tx = v; LOG("setStopTxPack(%s)", b(v)); }
FN(void, setHeartCheckTime)(JNIEnv *env, jobject self, jint sec) { st.heart_check = sec; LOG("setHeartCheckTime(%d)", (int)sec); }
FN(void, setAudioPackCheckTime)(JNIEnv *env, jobject self, jint sec) { st.pack_check = sec; LOG("setAudioPackCheckTime(%d)", (int)sec); }

FN(void, onStart)(JNIEnv *env, jobject self, jint appid, jint type, jint key, jint sampleRate, jint ip, jint port,
                  jlong ssrc, jint timeout, jint cn) {
  LOG("onStart(%d, %d, %d, %d, %d, %d, %lld, %d, %d)", (int)appid, (int)type, (int)key, (int)sampleRate, (int)ip,
      (int)port, (long long)ssrc, (int)timeout, (int)cn);
  st.started = 1; st.paused = 0;
}

/* Joins the room. The engine then reports its authentication (1 accepted, 2 refused: no server or
 * no sign), the heartbeat (1 alive, 0 none) and the audio packets (1 flowing, 0 none). */
FN(void, onStartForGame)(JNIEnv *env, jobject self, jint appId, jlong channel, jint uinType, jint role, jstring nick,
                         jint micMode, jint ip, jint port, jstring authSign, jint codec) {
  char buf[BUF]; buf[0] = 0;
  put(buf, "onStartForGame(%d, %lld, %d, %d, ", (int)appId, (long long)channel, (int)uinType, (int)role);
  put_str(env, buf, nick);
  put(buf, ", %d, %u.%u.%u.%u, %d, ", (int)micMode, ((unsigned)ip >> 24) & 255, ((unsigned)ip >> 16) & 255,
      ((unsigned)ip >> 8) & 255, (unsigned)ip & 255, (int)port);
  put_str(env, buf, authSign);
  put(buf, ", %d)", (int)codec);
  log_call(env, buf);
  st.started = 1; st.paused = 0;
  const char *sign = authSign ? (*env)->GetStringUTFChars(env, authSign, NULL) : NULL;
  int ok = sign && sign[0] && ((ip && port) || st.server_count > 0);
  if (sign) (*env)->ReleaseStringUTFChars(env, authSign, sign);
  report(env, self, "fromJniOnAuthRes", ok ? 1 : 2);
  report(env, self, "fromJniOnHeartbeatRes", ok ? 1 : 0);
  report(env, self, "fromJniOnAudioPackRes", ok ? 1 : 0);
}

FN(void, setVadParam)(JNIEnv *env, jobject self, jint v) { LOG("setVadParam(%d)", (int)v); }
FN(void, SetAgcParam)(JNIEnv *env, jobject self, jint mode, jint level) { LOG("SetAgcParam(%d, %d)", (int)mode, (int)level); }
FN(void, setNsParam)(JNIEnv *env, jobject self, jint level) { LOG("setNsParam(%d)", (int)level); }
FN(void, SetAecmParam)(JNIEnv *env, jobject self, jint mode, jboolean cn, jboolean fix, jint delay) {
  LOG("SetAecmParam(%d, %s, %s, %d)", (int)mode, b(cn), b(fix), (int)delay);
}
FN(void, setHighPassParam)(JNIEnv *env, jobject self, jboolean v) { LOG("setHighPassParam(%s)", b(v)); }
FN(void, setAecMode)(JNIEnv *env, jobject self, jint mode) { st.aec_mode = mode; LOG("setAecMode(%d)", (int)mode); }

/* Leaves the room; the heartbeat stops. */
FN(void, onStop)(JNIEnv *env, jobject self) {
  LOG("onStop()");
  int was = st.started;
  st.started = 0; st.paused = 0;
  if (was) report(env, self, "fromJniOnHeartbeatRes", 0);
}

FN(void, onPause)(JNIEnv *env, jobject self, jboolean pause) { if (st.started) st.paused = pause; LOG("onPause(%s)", b(pause)); }
FN(void, onResume)(JNIEnv *env, jobject self) { st.paused = 0; LOG("onResume()"); }
FN(void, onSwitchMute)(JNIEnv *env, jobject self, jboolean mute) { st.muted = mute; LOG("onSwitchMute(%s)", b(mute)); }

FN(jstring, getVersionInfo)(JNIEnv *env, jobject self) {
  LOG("getVersionInfo()");
  return (*env)->NewStringUTF(env, "stand-in 1.0");
}

FN(void, setStatPath)(JNIEnv *env, jobject self, jstring logPath, jstring configPath) {
  copy_str(env, st.log_path, sizeof st.log_path, logPath);
  copy_str(env, st.config_path, sizeof st.config_path, configPath);
  LOG("setStatPath(%s, %s)", st.log_path, st.config_path);
}

/* Voice messages: 0 when done, -1 when the state does not allow it. */
FN(jint, startRecordMessage)(JNIEnv *env, jobject self, jfloat duration) {
  LOG("startRecordMessage(%g)", (double)duration);
  if (st.recording || duration <= 0) return -1;
  st.recording = 1; return 0;
}
FN(jint, stopRecordMessage)(JNIEnv *env, jobject self) {
  LOG("stopRecordMessage()");
  if (!st.recording) return -1;
  st.recording = 0; return 0;
}
FN(jint, playWav)(JNIEnv *env, jobject self, jobject assets, jstring path, jfloat pos, jint loop) {
  char buf[BUF]; buf[0] = 0; put(buf, "playWav(%s, ", assets ? "assets" : "null");
  put_str(env, buf, path); put(buf, ", %g, %d)", (double)pos, (int)loop); log_call(env, buf);
  if (!path) return -1;
  st.wav_playing = 1; st.wav_paused = 0; return 0;
}
FN(jint, pauseWav)(JNIEnv *env, jobject self, jboolean pause) {
  LOG("pauseWav(%s)", b(pause));
  if (!st.wav_playing) return -1;
  st.wav_paused = pause; return 0;
}
FN(jint, stopWav)(JNIEnv *env, jobject self) {
  LOG("stopWav()");
  if (!st.wav_playing) return -1;
  st.wav_playing = 0; st.wav_paused = 0; return 0;
}

FN(jint, SetWebrtcFarendCNGLevel)(JNIEnv *env, jobject self, jint level) {
  st.cng_level = level; LOG("SetWebrtcFarendCNGLevel(%d)", (int)level); return 0;
}

FN(void, setCodec)(JNIEnv *env, jobject self, jint sampleRate, jint bitRate) {
  st.sample_rate = sampleRate; st.bit_rate = bitRate; LOG("setCodec(%d, %d)", (int)sampleRate, (int)bitRate);
}
