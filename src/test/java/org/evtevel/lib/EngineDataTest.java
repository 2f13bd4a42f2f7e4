/*
 * Calls game-side helpers in Cocos2dxHelper, GameActivity, DyUtility and the download and
 * notification services as the native layer would, and checks the results through return values,
 * files on disk, shared preferences, posted notifications and the "dygame" call log. A loopback
 * FileServer serves generated bodies with optional Range support, chunked replies and fixed status
 * codes, and IdServer answers device id requests. Robolectric does not run started services, so
 * runService builds each service from the intents recorded by its start calls and replays them
 * through onStart. setUp starts the game and a temporary directory; tearDown stops both servers,
 * deletes the directory and restores the foreground flag, which several tests set to false.
 */
package org.evtevel.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtevel.extend.DYDownloadService;
import com.evtevel.extend.DyUtility;
import com.lanrivex.dreamworld.DYNotificationService;
import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.TestGame;
import com.sun.net.httpserver.HttpServer;
import com.zallarix.device.IdServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Engine jobs on files, downloads, local notifications and device data, run as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class EngineDataTest {
    private GameActivity game;
    private FileServer server;
    private IdServer idServer;
    /**
     * Per-test temporary directory for zips and downloads, deleted recursively in tearDown.
     */
    private File tmp;

    @Before
    public void setUp() throws Exception {
        game = TestGame.start();
        tmp = Files.createTempDirectory("enginedata").toFile();
        server = new FileServer();
    }

    @After
    public void tearDown() {
        server.stop();
        if (idServer != null) idServer.stop();
        Cocos2dxHelper.deleteRecursive(tmp);
        // sIsForeground is static and outlives the test, so tests that set it false depend on this
        // reset.
        Cocos2dxActivity.sIsForeground = true;
    }

    // ---- key/value store

    @Test
    public void keyValueStoreKeepsEachType() {
        // One key per type, each read back with a default that differs from the stored value, so a
        // lost write would show.
        Cocos2dxHelper.setBoolForKey("b", true);
        Cocos2dxHelper.setIntegerForKey("i", 7);
        Cocos2dxHelper.setFloatForKey("f", 1.5f);
        Cocos2dxHelper.setDoubleForKey("d", 2.25);
        Cocos2dxHelper.setStringForKey("s", "text");
        assertTrue(Cocos2dxHelper.getBoolForKey("b", false));
        assertEquals(7, Cocos2dxHelper.getIntegerForKey("i", 0));
        assertEquals(1.5f, Cocos2dxHelper.getFloatForKey("f", 0), 0);
        assertEquals(2.25, Cocos2dxHelper.getDoubleForKey("d", 0), 0);
        assertEquals("text", Cocos2dxHelper.getStringForKey("s", ""));
        // A missing key returns the caller's default.
        assertEquals("none", Cocos2dxHelper.getStringForKey("missing", "none"));
    }

    // ---- resource path and asset copy

    @Test
    public void missingResourcesAreCopiedFromAssets() throws Exception {
        String root = Cocos2dxHelper.sResourcePath;
        // The resource root sits under files/<package name>/ and is passed to the native side as
        // is.
        assertTrue(root, root.endsWith("/files/" + game.getPackageName() + "/"));
        assertNotNull(TestGame.awaitCall("nativeSetResourcePaths(" + root + ")"));
        // Static copy counters and miss list are cleared so this copy is measured from zero.
        resetCopyState();

        // Files are missing from the root, so a copy is needed.
        assertTrue(GameActivity.checkNeedCopyAssets());
        long total = GameActivity.copyAssetsToDir(root);
        assertNotNull(TestGame.awaitCall("nativeCopyAssetsComplete("));
        assertEquals("placeholder script data\n", read(new File(root, "Script/data.fls")));
        assertEquals("Res/ResMini.pak\n", read(new File(root, "paklist.ini")));
        assertTrue(new File(root, "ini/version.ini").exists());
        assertTrue(total > 0);
        // getCopyPercentage returns the same number as the byte total copyAssetsToDir returned,
        // not a 0–100 value.
        assertEquals(total, Cocos2dxHelper.getCopyPercentage());
        // The key is read from ini/version.ini inside the copy_res asset tree.
        assertEquals("1", Cocos2dxHelper.findKeyValueAtOldAssetFile("copy_res/ini/version.ini", "version"));
        assertEquals("Game", GameActivity.getProjectString(0));
        assertEquals("Game", Cocos2dxHelper.getLocalizedString("app_name", "?"));
        assertEquals("?", Cocos2dxHelper.getLocalizedString("no_such_key", "?"));
    }

    @Test
    public void copyReplacesFilesAlreadyPresent() throws Exception {
        String root = Cocos2dxHelper.sResourcePath;
        // Pre-existing content: a stale script, a leftover .tc file beside it, an extra ini file
        // and an update pack under Resources.
        write(new File(root, "Script/data.fls"), "stale");
        write(new File(root, "Script/data.fls.tc"), "half");
        write(new File(root, "ini/old.ini"), "old");
        write(new File(root, "Resources/update.pak"), "update");
        resetCopyState();

        // Nothing missing: the whole list is copied and the update root is removed first.
        GameActivity.copyList = new String[] { "Script/data.fls", "ini" };
        // With every listed file present, no copy is reported as needed, yet copyAssetsToDir still
        // copies.
        assertFalse(GameActivity.checkNeedCopyAssets());
        assertTrue(GameActivity.copyAssetsToDir(root) > 0);
        assertNotNull(TestGame.awaitCall("nativeCopyAssetsComplete("));
        assertEquals("placeholder script data\n", read(new File(root, "Script/data.fls")));
        // The stale script is overwritten, the .tc beside it removed, the ini directory replaced
        // so old.ini is gone, and the whole Resources tree deleted.
        assertFalse(new File(root, "Script/data.fls.tc").exists());
        assertFalse(new File(root, "ini/old.ini").exists());
        assertEquals("version=1\n", read(new File(root, "ini/version.ini")));
        assertFalse(new File(root, "Resources").exists());

        // An update root present while files are missing is reported, not removed.
        write(new File(root, "Resources/update.pak"), "update");
        // Zeroed so the size counted by this call starts fresh; the result is read only through
        // the miss list and the files left on disk.
        Cocos2dxHelper.sAssetsTotalSize = 0;
        Cocos2dxHelper.copyAssetsToDirInternal(root, new String[] { "Resources" }, new String[] { "paklist.ini" }, "copy_res", false);
        assertArrayEquals(new String[] { "paklist.ini" }, Cocos2dxHelper.getResMissListByException());
        assertTrue(new File(root, "Resources/update.pak").exists());
    }

    // ---- unzip

    @Test
    public void asyncUnzipReportsProgressAndFinish() throws Exception {
        File zip = zip("a.txt", "new", "sub/b.txt", "bee");
        File dst = new File(tmp, "out");
        // Overwrite is true; the finish callback carries the success flag and the destination
        // path, and progress is reported up to 1.
        Cocos2dxHelper.upZipFileAsync(zip.getPath(), dst.getPath(), true);
        assertNotNull(TestGame.awaitCall("nativeUnzipFinishCallback(true, " + dst.getPath() + ")"));
        assertNotNull(TestGame.awaitCall("nativeUnzipProgressCallback(1)"));
        assertEquals("bee", read(new File(dst, "sub/b.txt")));
    }

    @Test
    public void unzipOverlaysOnlyWhenAsked() throws Exception {
        File zip = zip("a.txt", "new", "sub/b.txt", "bee");
        File dst = new File(tmp, "out");
        write(new File(dst, "a.txt"), "old");
        // With overwrite false an existing a.txt keeps its old text while new entries are still
        // written; true replaces it.
        assertTrue(Cocos2dxHelper.upZipFile(zip.getPath(), dst.getPath(), false));
        assertEquals("old", read(new File(dst, "a.txt")));
        assertEquals("bee", read(new File(dst, "sub/b.txt")));
        assertTrue(Cocos2dxHelper.upZipFile(zip.getPath(), dst.getPath(), true));
        assertEquals("new", read(new File(dst, "a.txt")));
        // A missing archive returns false, and the async form reports false through the finish
        // callback instead.
        assertFalse(Cocos2dxHelper.upZipFile(new File(tmp, "none.zip").getPath(), dst.getPath(), true));
        Cocos2dxHelper.upZipFileAsync(new File(tmp, "none.zip").getPath(), dst.getPath(), true);
        assertNotNull(TestGame.awaitCall("nativeUnzipFinishCallback(false, "));
    }

    // ---- download queue

    @Test
    public void downloadQueueFetchesEachFileInOrder() throws Exception {
        // a.bin is sent with a length; b.bin with length 0, which the JDK server sends chunked.
        byte[] a = server.serve("/files/a.bin", 30000, false);
        byte[] b = server.serve("/files/b.bin", 5000, true); // no length given
        File dir = new File(tmp, "dl");
        // An empty name keeps the URL's file name; a non-empty one replaces it, so b.bin is saved
        // as renamed.bin.
        Cocos2dxHelper.downLoadByQueue(new String[] { server.url("/files/a.bin"), server.url("/files/b.bin") },
                dir.getPath(), new String[] { "", "renamed.bin" });
        assertNotNull(TestGame.awaitCall("nativeAllDownloadQueueFinished("));
        List<String> log = TestGame.log("dygame");
        assertTrue(log.contains("nativeDownloadSuccessOne(a.bin)"));
        assertTrue(log.contains("nativeDownloadSuccessOne(renamed.bin)"));
        // A progress value of 0.5 is reported during the two-file queue.
        assertTrue(log.contains("nativeDownloadOnProgress(0.5)"));
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "a.bin").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(dir, "renamed.bin").toPath()));
    }

    @Test
    public void downloadQueueStopsAtAFailedUrl() throws Exception {
        server.serve("/files/a.bin", 1000, false);
        File dir = new File(tmp, "dl");
        // The first URL answers 404, so the queue reports it and then ends without fetching the
        // second file.
        Cocos2dxHelper.downLoadByQueue(new String[] { server.url("/files/missing.bin"), server.url("/files/a.bin") },
                dir.getPath(), new String[] { "", "" });
        assertNotNull(TestGame.awaitCall("nativeAllDownloadQueueFinished("));
        List<String> log = TestGame.log("dygame");
        // The failure names the file and carries a message that begins with "DY:download error:".
        assertNotNull(TestGame.awaitCall("nativeDownloadFailedOne(missing.bin, DY:download error:"));
        assertFalse(log.contains("nativeDownloadSuccessOne(a.bin)"));
        assertFalse(new File(dir, "a.bin").exists());
    }

    // ---- background download

    @Test
    public void backgroundDownloadShowsProgressAndResult() throws Exception {
        byte[] a = server.serve("/files/a.bin", 40000, false);
        File dir = new File(tmp, "bg");
        // Set false so the game is treated as in the background while the queue runs; tearDown
        // sets it back.
        Cocos2dxActivity.sIsForeground = false;
        // The URL host is rewritten to localhost while the last argument passes 127.0.0.1.
        GameActivity.downloadByQueueBackground(new String[] { server.url("/files/a.bin").replace("127.0.0.1", "localhost") },
                dir.getPath(), true, "Downloading", "Done", "All files ready", "Failed", "Try again",
                new String[] { "" }, "127.0.0.1");
        // Builds DYDownloadService from the intent the call above started and hands it that
        // intent.
        runService(DYDownloadService.class);
        awaitFile(new File(dir, "a.bin"));
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "a.bin").toPath()));

        // The handler runs on the main looper: its first message is the progress view.
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs main looper tasks one at a time, at most 100, until notification 10624 is posted;
        // the same id later carries the finished notification.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(10624) == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        Notification progress = shadowOf(nm).getNotification(10624);
        // The progress notification uses remote_view_layout; applying it into a FrameLayout shows
        // the first title in tvName.
        assertEquals(LayoutIds.remote_view_layout, progress.contentView.getLayoutId());
        View view = progress.contentView.apply(game, new FrameLayout(game));
        assertEquals("Downloading", ((TextView) view.findViewById(ViewIds.tvName)).getText().toString());

        assertNotNull(TestGame.awaitCall("nativeAllDownloadQueueFinished("));
        assertTrue(TestGame.log("dygame").contains("nativeDownloadSuccessOne(a.bin)"));
        // On success the same id is reused, with the "Done" title and the finished text.
        Notification done = shadowOf(nm).getNotification(10624);
        assertEquals("Done", text(done, Notification.EXTRA_TITLE));
        assertEquals("All files ready", text(done, Notification.EXTRA_TEXT));
    }

    @Test
    public void backgroundDownloadResumesAPartialFile() throws Exception {
        byte[] a = server.serve("/files/a.bin", 40000, false);
        File dir = new File(tmp, "bg");
        dir.mkdirs();
        // The first 12000 bytes are kept as the partial .tf file and the .td file records
        // curLen=12000, so the service asks for the rest.
        try (OutputStream os = new FileOutputStream(new File(dir, "a.bin.tf"))) {
            os.write(a, 0, 12000);
        }
        write(new File(dir, "a.bin.td"), "curLen=12000");
        GameActivity.downloadByQueueBackground(new String[] { server.url("/files/a.bin") }, dir.getPath(), true,
                "Downloading", "Done", "Ready", "Failed", "Again", new String[] { "" }, null);
        runService(DYDownloadService.class);
        awaitFile(new File(dir, "a.bin"));
        assertNotNull(TestGame.awaitCall("nativeAllDownloadQueueFinished("));
        // FileServer parses "bytes=12000-" as a start of 12000 and answers 206 with the last 28000
        // bytes; appended to the partial file this gives all 40000.
        assertEquals("bytes=12000-", server.lastRange);
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "a.bin").toPath()));
        // The .td record is deleted once the file is complete.
        assertFalse(new File(dir, "a.bin.td").exists());
    }

    @Test
    public void aFreshDownloadOrAnIgnoredRangeEndsInTheWholeFile() throws Exception {
        byte[] a = server.serve("/files/a.bin", 40000, false);
        File dir = new File(tmp, "bg");
        // Fresh download with resumable false: no partial files exist.
        download(dir, false);
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "a.bin").toPath()));

        // A server that ignores the range sends the whole file: it is written from the start.
        server.ignoreRange = true;
        Files.write(new File(dir, "a.bin.tf").toPath(), new byte[12000]);
        write(new File(dir, "a.bin.td"), "curLen=12000");
        // Deleted so awaitFile waits for the new file rather than finding the old one.
        new File(dir, "a.bin").delete();
        download(dir, true);
        assertEquals("bytes=12000-", server.lastRange);
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    /**
     * Queues the single a.bin URL under the resumable flag given, runs the service and waits until
     * the file exists and the service has finished.
     */
    private void download(File dir, boolean resumable) throws Exception {
        GameActivity.downloadByQueueBackground(new String[] { server.url("/files/a.bin") }, dir.getPath(), resumable,
                "Downloading", "Done", "Ready", "Failed", "Again", new String[] { "" }, null);
        runService(DYDownloadService.class);
        awaitFile(new File(dir, "a.bin"));
    }

    // ---- local notifications

    @Test
    public void dueNotificationIsShownAndCanBeRemoved() throws Exception {
        Cocos2dxActivity.sIsForeground = false;
        // A delay of -5 seconds makes it already due; the last argument, 42, is the tag, which is
        // also the notification id.
        GameActivity.addLocalNotification(-5, 3, "Daily", "Your reward is ready", false, "", 42);
        // Replays the start intents from addLocalNotification, then onStart with background()
        // makes the service handle due entries.
        DYNotificationService service = runService(DYNotificationService.class);
        service.onStart(background(), 1);
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = awaitNotification(nm, 42);
        assertEquals("Daily", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Your reward is ready", text(shown, Notification.EXTRA_TEXT));
        SharedPreferences prefs = game.getSharedPreferences("DY_pref_name", 0);
        // Tags are kept in "notify_all_tags", joined with "_" when there are several (e.g.
        // "2_3_5"), beside per-tag keys such as notify_msg_42 and notify_time_42.
        assertEquals("42", prefs.getString("notify_all_tags", ""));

        GameActivity.removeLocalNotification(42);
        // deliver replays only intents started since runService, because reading the
        // started-service queue consumes it.
        deliver(service);
        assertNull(shadowOf(nm).getNotification(42));
        assertEquals("", prefs.getString("notify_msg_42", ""));

        // Not due for 600 seconds; removing all clears the tag list anyway.
        GameActivity.addLocalNotification(600, 0, "Later", "later", false, "", 43);
        GameActivity.removeAllLocalNotifications();
        deliver(service);
        assertEquals("", prefs.getString("notify_all_tags", ""));
    }

    @Test
    public void repeatTypesAndTheLatenessWindow() throws Exception {
        Cocos2dxActivity.sIsForeground = false;
        // Seconds, the unit of the stored notify_time_ values.
        long now = System.currentTimeMillis() / 1000;
        GameActivity.addLocalNotification(-5, 0, "Once", "m", false, "", 1);        // shown, removed
        GameActivity.addLocalNotification(-5, 4, "Hourly", "m", false, "", 2);      // shown, +1 h
        // Due 5 seconds ago is shown but 1000 seconds late is not, so the lateness window lies
        // between those two; late entries that repeat are rescheduled, one-shot ones are dropped.
        GameActivity.addLocalNotification(-1000, 5, "LateRepeat", "m", false, "", 3); // not shown, +1 min
        GameActivity.addLocalNotification(-1000, 0, "LateOnce", "m", false, "", 4);  // not shown, removed
        GameActivity.addLocalNotification(600, 0, "Later", "m", false, "", 5);      // not due
        runService(DYNotificationService.class).onStart(background(), 1);
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        awaitNotification(nm, 1);
        awaitNotification(nm, 2);
        SharedPreferences prefs = game.getSharedPreferences("DY_pref_name", 0);
        long end = System.currentTimeMillis() + 5000;
        while (!"2_3_5".equals(prefs.getString("notify_all_tags", "")) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals("2_3_5", prefs.getString("notify_all_tags", ""));
        assertNull(shadowOf(nm).getNotification(3));
        assertNull(shadowOf(nm).getNotification(4));
        assertNull(shadowOf(nm).getNotification(5));
        // Next times relative to now, within 5 s: 3600 for the hourly entry, 60 for the late
        // repeating one, 600 for the one not yet due.
        assertEquals(3600, Long.parseLong(prefs.getString("notify_time_2", "0")) - now, 5);
        assertEquals(60, Long.parseLong(prefs.getString("notify_time_3", "0")) - now, 5);
        assertEquals(600, Long.parseLong(prefs.getString("notify_time_5", "0")) - now, 5);
        assertEquals("", prefs.getString("notify_msg_4", ""));
    }

    // ---- push token

    @Test
    public void pushRegistrationHandsTheTokenToTheGame() {
        Cocos2dxHelper.registerPushNotification();
        String call = TestGame.awaitCall("nativeRemoteNotifCallback(");
        // Success with a token, checked only as a call longer than 40 characters.
        assertTrue(call, call.startsWith("nativeRemoteNotifCallback(true, ") && call.length() > 40);
    }

    // ---- device, system, storage, network, battery

    @Test
    public void deviceValuesReachTheGame() {
        assertEquals(android.os.Build.MODEL, Cocos2dxHelper.getDeviceModel());
        assertEquals("1.0", Cocos2dxHelper.getAppVersion(true));
        assertEquals("en", Cocos2dxHelper.getCurrentLanguage());
        assertTrue(new File(Cocos2dxHelper.getExternalFilesDir()).isDirectory());
        assertTrue(Cocos2dxHelper.isEnableInternet());
        assertTrue(Cocos2dxHelper.getNetworkType() > 0);
        assertTrue(Cocos2dxHelper.getAndroidInfo(2).startsWith("Android:"));

        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        TestGame.idle();
        assertEquals(0.4f, Cocos2dxHelper.getBatteryLevel(), 0.001f);
        assertEquals(2, Cocos2dxHelper.getBatteryState());

        // The immediate result is empty; the names arrive later through the callback.
        assertEquals("", Cocos2dxHelper.getServiceNames());
        assertNotNull(TestGame.awaitCall("nativeGetServiceNamesCallback(true, "));
        Cocos2dxHelper.getIPSAsyn();
        assertNotNull(TestGame.awaitCall("nativeGetIPSCallback("));
        Cocos2dxHelper.getAdvertisingId();
        String ad = TestGame.awaitCall("nativeGetAdvertisingIdCallback(");
        assertTrue(ad, ad.startsWith("nativeGetAdvertisingIdCallback(true, ") && ad.length() > 60);
    }

    // ---- device id and user data

    @Test
    public void deviceIdIsFetchedFromTheIdServer() throws Exception {
        idServer = new IdServer();
        // The first request is refused, so the success below shows the fetch is retried.
        idServer.refuse = 1; // a refused first request is tried again
        Cocos2dxHelper.setZallarixUserDataKeyConfig(null, null);
        Cocos2dxHelper.setZallarixUniqueIdentifierURL(idServer.url());
        Cocos2dxHelper.getZallarixUniqueIdentifier();
        // The id travels encrypted under a blanked key, so the game gets an empty id with success.
        assertNotNull(await("nativeGetUniqueIdCallback(true, )", 15000));
        // The request's query carries a deviceId parameter.
        assertTrue(idServer.lastQuery, idServer.lastQuery.contains("&deviceId="));

        // With a key and value config set, user data saved under "level" reads back as "12"; the
        // config is nulled again afterwards, since tearDown does not reset it.
        Cocos2dxHelper.setZallarixUserDataKeyConfig("k3y4data", "1v4value");
        assertTrue(Cocos2dxHelper.saveZallarixUserData("level", "12", true));
        assertEquals("12", Cocos2dxHelper.getZallarixUserData("level"));
        Cocos2dxHelper.setZallarixUserDataKeyConfig(null, null);
    }

    @Test
    public void refusedIdFetchReportsFailure() throws Exception {
        idServer = new IdServer();
        Cocos2dxHelper.setZallarixUserDataKeyConfig(null, null);
        // The path is swapped for "/gone", and the failure reaches the game as false with an empty
        // id.
        Cocos2dxHelper.setZallarixUniqueIdentifierURL(idServer.url().replace(IdServer.PATH, "/gone"));
        Cocos2dxHelper.getZallarixUniqueIdentifier();
        assertNotNull(await("nativeGetUniqueIdCallback(false, )", 15000));
    }

    // ---- IM verify request

    @Test
    public void imVerifyRequestConfirmsOrRefuses() throws Exception {
        server.text("/ls/ddLogin.jsp", 200, "ok");
        // Cleared first, so a true flag later proves the callback set it.
        Cocos2dxHelper.g_checkIMConfirm = false;
        DyUtility.httpRequest(server.url("/ls/ddLogin.jsp"), "name=ann", "GET", 6, new IMVerifyCallback("s", "p", "d", "ann"));
        assertNotNull(await("nativeLogToEngine(CheckIM:verify confirmed:ok)", 10000));
        assertTrue(Cocos2dxHelper.g_checkIMConfirm);
        // GET sends the parameters as the query string.
        assertEquals("name=ann", server.lastQuery);

        server.text("/ls/ddLogin.jsp", 403, "denied");
        // The try count appears in the error log as "(3)"; the 403 surfaces as an IOException with
        // "HTTP 403", and the confirm flag stays false.
        Cocos2dxHelper.g_checkIMTryCnt = 3;
        DyUtility.httpRequest(server.url("/ls/ddLogin.jsp"), "name=ann", "GET", 6, new IMVerifyCallback("s", "p", "d", "ann"));
        assertNotNull(await("nativeLogToEngine(CheckIM:verify error(3):java.io.IOException: HTTP 403", 10000));
        assertFalse(Cocos2dxHelper.g_checkIMConfirm);
    }

    // ---- helpers

    private static void resetCopyState() {
        // Clears the static copy flags, counters and miss list that GameActivity and
        // Cocos2dxHelper keep between copies.
        GameActivity.sNeedCopyAssets = false;
        GameActivity.sNeedCopyList = null;
        Cocos2dxHelper.sAssetsTotalSize = 0;
        Cocos2dxHelper.sCopiedBytes = 0;
        Cocos2dxHelper.g_resMissListByException = null;
    }

    /** The start intent that GameActivity.onPause sends to the notification service. */
    private static Intent background() {
        // Marks the start as the activity going to the background.
        return new Intent().putExtra(GameActivity.SERVICE_START_TYPE, GameActivity.SERVICE_ACTIVITY_BACKGROUND);
    }

    /** Creates the service the game started and hands it the intents it was sent, in order. */
    @SuppressWarnings("unchecked")
    private <T extends android.app.Service> T runService(Class<T> type) {
        // Fails with IndexOutOfBoundsException if the service was never started; create() only
        // runs onCreate, so every intent, the first included, is delivered through onStart.
        List<Intent> intents = startedIntents(type);
        T service = Robolectric.buildService(type, intents.get(0)).create().get();
        for (Intent intent : intents) service.onStart(intent, 1);
        return service;
    }

    private void deliver(android.app.Service service) {
        for (Intent intent : startedIntents(service.getClass())) service.onStart(intent, 1);
    }

    private static List<Intent> startedIntents(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // Drains the whole started-service queue, dropping intents meant for other services; an
        // intent without a component throws NullPointerException.
        while ((intent = shadowOf(app).getNextStartedService()) != null)
            if (type.getName().equals(intent.getComponent().getClassName())) intents.add(intent);
        return intents;
    }

    private static String text(Notification n, String key) {
        CharSequence cs = n.extras.getCharSequence(key);
        // Null when the key is absent.
        return cs == null ? null : cs.toString();
    }

    private static Notification awaitNotification(NotificationManager nm, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(nm).getNotification(id) == null && System.currentTimeMillis() < end) Thread.sleep(20);
        assertNotNull("notification " + id, shadowOf(nm).getNotification(id));
        return shadowOf(nm).getNotification(id);
    }

    private static void awaitFile(File file) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while ((!file.exists() || DYDownloadService.isDownloading) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(file.getPath(), file.exists());
    }

    private static String await(String prefix, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idles the main looper each round so callbacks posted there are logged; returns the
            // first entry with the prefix, or null once the time runs out.
            TestGame.idle();
            for (String m : TestGame.log("dygame")) if (m.startsWith(prefix)) return m;
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        return null;
    }

    private File zip(String... namesAndTexts) throws Exception {
        File zip = new File(tmp, "pack.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // Arguments alternate entry name and UTF-8 text; an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zos.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zos.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                zos.closeEntry();
            }
        }
        return zip;
    }

    private static void write(File file, String text) throws Exception {
        // Parent directories are created first, since tests write into directories that do not
        // exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** A loopback HTTP file server that honours "Range: bytes=N-". */
    static final class FileServer {
        /**
         * Bodies, status codes and the chunked flag are all keyed by request path; status defaults
         * to 200 and chunked to false.
         */
        final HttpServer http;
        final Map<String, byte[]> bodies = new HashMap<>();
        final Map<String, Integer> statuses = new HashMap<>();
        final Map<String, Boolean> chunked = new HashMap<>();
        /**
         * Written on the server thread and read by the test thread, hence volatile.
         */
        volatile String lastRange;
        volatile String lastQuery;
        volatile boolean ignoreRange;

        FileServer() throws Exception {
            // Port 0 binds a free port on loopback; url reads the bound port back.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                lastQuery = exchange.getRequestURI().getRawQuery();
                lastRange = exchange.getRequestHeaders().getFirst("Range");
                byte[] body = bodies.get(path);
                int status = statuses.getOrDefault(path, 200);
                // An unknown path answers 404 with "not found", whatever statuses holds for it.
                if (body == null) {
                    body = "not found".getBytes();
                    status = 404;
                }
                int from = 0;
                // Range is honoured only on a 200; "bytes=12000-" gives substring(6, length - 1) =
                // "12000", so from = 12000 and the status becomes 206.
                if (status == 200 && !ignoreRange && lastRange != null && lastRange.startsWith("bytes=")) {
                    from = Integer.parseInt(lastRange.substring(6, lastRange.length() - 1));
                    status = 206;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(body, from, body.length - from);
                // A length of 0 makes the JDK server send the body chunked, with no
                // Content-Length.
                exchange.sendResponseHeaders(status, chunked.getOrDefault(path, false) ? 0 : out.size());
                try (OutputStream os = exchange.getResponseBody()) {
                    out.writeTo(os);
                }
            });
            http.start();
        }

        byte[] serve(String path, int size, boolean noLength) {
            byte[] body = new byte[size];
            // Deterministic bytes that differ by path: byte i is i * 31 plus the path length,
            // truncated to a byte; for "/files/a.bin" (12 characters) byte 1 is 43.
            for (int i = 0; i < size; i++) body[i] = (byte) (i * 31 + path.length());
            bodies.put(path, body);
            chunked.put(path, noLength);
            return body;
        }

        /**
         * Sets the status but not the chunked flag, so text replies carry a length.
         */
        void text(String path, int status, String text) {
            bodies.put(path, text.getBytes());
            statuses.put(path, status);
        }

        String url(String path) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + path;
        }

        void stop() {
            http.stop(0);
        }
    }
}
