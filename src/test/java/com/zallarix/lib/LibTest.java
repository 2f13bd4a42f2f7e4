/*
 * Robolectric tests that drive the image cache manager and a bare LRU bitmap cache, a ViewPager
 * album fed by temp PNG/GIF files and a local HTTP server, the size rule that picks the plain
 * image view, and the locale-switched speech string tables with their log switch. Helpers encode
 * blank images with ImageIO, write them to temp files, and poll view state until a condition
 * holds. The server field and the static locale and log flag are shared state. tearDown resets all
 * three after every test, so no test depends on what an earlier one left behind.
 */
package com.zallarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.log.SpeechLog;
import com.iflytek.cloud.strings.ChineseStrings;
import com.iflytek.cloud.strings.EnglishStrings;
import com.iflytek.cloud.strings.StringResources;
import com.iflytek.cloud.strings.TraditionalChineseStrings;
import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.TestGame;
import com.sun.net.httpserver.HttpServer;
import com.zallarix.lib.gif.GifImage;
import com.zallarix.lib.gif.GifImageView;
import com.zallarix.lib.image.ImageCacheManager;
import com.zallarix.lib.image.LruBitmapCache;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScaleImageAlbumAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Image cache, large-image album and the speech string tables. */
@RunWith(RobolectricTestRunner.class)
public class LibTest {
    /**
     * Only the album test creates a server; the other tests leave it null, so tearDown has nothing
     * to stop.
     */
    private HttpServer server;

    /**
     * The string locale and the log flag are static, so a test that switches them would leak into
     * later tests. stringTablesFollowLocale expects the Chinese table before it changes anything,
     * which is why the locale is reset to CHINA.
     */
    @After
    public void tearDown() {
        // stop(0) shuts the server down at once without waiting for open exchanges.
        if (server != null) server.stop(0);
        StringResources.setLocale(Locale.CHINA);
        Setting.logEnabled = false;
    }

    /**
     * A new TYPE_INT_RGB buffer is all black, so only the width and height carry information. The
     * album test uses this, for example 300 wide for the original and 150 for the compressed copy,
     * to tell which one a view shows.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * The file is removed when the JVM exits. The absolute path is what OnImageInfo takes as a
     * local source.
     */
    private static String pngFile(int width, int height) throws Exception {
        File file = File.createTempFile("album", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), png(width, height));
        return file.getAbsolutePath();
    }

    /**
     * Polls the condition for up to 10000 ms through TestGame, for work the loader finishes off
     * the test thread.
     */
    private static void await(BooleanSupplier done) {
        TestGame.await(done, 10000);
    }

    @Test
    public void imageCacheKeepsBitmapsAndGifs() {
        // The manager is a singleton, so init is called against a freshly started activity's
        // application in every test that uses it.
        GameActivity activity = TestGame.start();
        ImageCacheManager manager = ImageCacheManager.getInstance();
        manager.init(activity.getApplication());
        assertTrue(manager.imageLoader.isInited());
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // assertSame proves put and get hand back the same object for both bitmaps and GIFs. The
        // last check proves the manager and its imageLoader share one memory cache.
        assertTrue(manager.putBitmap("page-1", bitmap));
        assertSame(bitmap, manager.getBitmap("page-1"));
        GifImage gif = new GifImage(null);
        assertTrue(manager.putGif("anim-1", gif));
        assertSame(gif, manager.getGif("anim-1"));
        assertSame(manager.getMemoryCache(), manager.imageLoader.getMemoryCache());
    }

    @Test
    public void cacheMissesAndEvictedBitmapsAreReused() {
        GameActivity activity = TestGame.start();
        ImageCacheManager manager = ImageCacheManager.getInstance();
        manager.init(activity.getApplication());
        // Every kind of lookup on a key that was never stored returns null. The disk lookup uses a
        // URL that was never fetched.
        assertNull(manager.getBitmap("never-put"));
        assertNull(manager.getGif("never-put"));
        assertNull(manager.getDiskFile("http://127.0.0.1:1/never-fetched.png"));
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        manager.putBitmap("recycled", recycled);
        // The bitmap is recycled after it is stored, and getBitmap then gives null, so a recycled
        // entry is not handed out.
        recycled.recycle();
        assertNull(manager.getBitmap("recycled"));
        manager.putBitmap("bitmap-not-gif", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // getGif on a key that holds a Bitmap gives null rather than the wrong type.
        assertNull(manager.getGif("bitmap-not-gif"));

        // 10x10 ARGB is 400 bytes: a third one pushes the oldest out of an 800-byte cache.
        LruBitmapCache cache = new LruBitmapCache(800);
        Bitmap first = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cache.put("a", first);
        cache.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        cache.put("c", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("a"));
        // keys() is compared as a set because only membership is checked, not LRU order.
        assertEquals(new java.util.HashSet<>(Arrays.asList("b", "c")), new java.util.HashSet<>(cache.keys()));
        // Options describe a 10x10 decode at sample size 1, the same size as the evicted "a". The
        // first take returns that exact bitmap and the second gives null, so an evicted bitmap can
        // be reused only once.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 10;
        options.outHeight = 10;
        options.inSampleSize = 1;
        assertSame(first, cache.takeReusableBitmap(options));
        assertNull(cache.takeReusableBitmap(options));
        // A recycled bitmap that get drops is no decode target.
        LruBitmapCache fresh = new LruBitmapCache(800);
        Bitmap dropped = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        fresh.put("r", dropped);
        dropped.recycle();
        assertNull(fresh.get("r"));
        assertNull(fresh.takeReusableBitmap(options));
        // clear() empties the key set as well as the entries.
        cache.clear();
        assertTrue(cache.keys().isEmpty());
    }

    /**
     * The adapter tags each page with its OnImageInfo, so the page is found by identity. Null
     * means no page was created for that info.
     */
    private static FrameLayout page(ViewPager pager, OnImageInfo info) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTag() == info) return (FrameLayout) pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void albumShowsNormalZoomedLargeTiledAndOriginalWithProgress() throws Exception {
        byte[] original = png(300, 200);
        byte[] compressed = png(150, 100);
        // Port 0 lets the OS pick a free port, which is read back into base. Paths starting with
        // /orig get the 300x200 PNG and any other path gets the 150x100 one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().startsWith("/orig") ? original : compressed;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        GameActivity activity = TestGame.start();
        // Each info gets two paths, a size and no third value. setIsShowOriginalView(true) gives
        // the remote page its "view original" button. The GIF is 2x2 on disk, but its info
        // declares 60x40.
        OnImageInfo normal = new OnImageInfo(pngFile(400, 300), pngFile(400, 300), null, 400, 300);
        OnImageInfo large = new OnImageInfo(pngFile(5000, 120), pngFile(5000, 120), null, 5000, 120);
        OnImageInfo remote = new OnImageInfo(base + "/orig.png", base + "/small.png", null, 300, 200);
        remote.setIsShowOriginalView(true);
        File gifFile = File.createTempFile("album", ".gif");
        gifFile.deleteOnExit();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "gif", gifFile);
        OnImageInfo gif = new OnImageInfo(gifFile.getAbsolutePath(), gifFile.getAbsolutePath(), null, 60, 40);
        List<OnImageInfo> infos = new ArrayList<>(Arrays.asList(remote, normal, large, gif));
        ScaleImageAlbumAdapter adapter = new ScaleImageAlbumAdapter(activity, infos);
        ViewPager pager = new ViewPager(activity);
        // The limit is 3 with 4 pages, so the pager keeps every page instantiated. That lets
        // getChildCount reach 4 and page() find each one.
        pager.setOffscreenPageLimit(3);
        activity.addContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(adapter);
        // Running the main looper lets the adapter instantiate the pages before they are counted.
        TestGame.idle();
        assertEquals(4, pager.getChildCount());

        // A GIF of normal size: played by the GIF view, not zoomed; its spinner goes once read.
        FrameLayout gifPage = page(pager, gif);
        // In each page, child 0 is the image view and child 1 is the spinner; the remote page also
        // has the button as child 2.
        assertTrue(gifPage.getChildAt(0) instanceof GifImageView);
        await(() -> gifPage.getChildAt(1).getVisibility() == View.GONE);
        // Index 3 is the GIF's position in infos. The jump is made without a smooth scroll.
        pager.setCurrentItem(3, false);
        TestGame.idle();
        assertEquals(3, pager.getCurrentItem());

        // A normal local image: zoomable view, decoded by the image loader, spinner hidden.
        FrameLayout normalPage = page(pager, normal);
        assertTrue(normalPage.getChildAt(0) instanceof photo.view.zoom.widget.ZoomImageView);
        ImageView zoom = (ImageView) normalPage.getChildAt(0);
        await(() -> zoom.getDrawable() != null && normalPage.getChildAt(1).getVisibility() == View.GONE);

        // Too large for a plain view: tiled view given the file and its real size.
        FrameLayout largePage = page(pager, large);
        assertTrue(largePage.getChildAt(0) instanceof SubsamplingScaleImageView);
        // Fires the global-layout callbacks on the pager's view tree before the tiled view's
        // source size is checked.
        pager.getViewTreeObserver().dispatchOnGlobalLayout();
        SubsamplingScaleImageView tiled = (SubsamplingScaleImageView) largePage.getChildAt(0);
        assertEquals(5000, large.getRealWidth());
        // getSWidth and getSHeight report the source image size, and they match only once the
        // tiled view has read the 5000x120 file.
        await(() -> tiled.getSWidth() == 5000 && tiled.getSHeight() == 120);

        // A remote image: compressed copy first, then "view original" loads the original with
        // its progress in percent, and the button goes away.
        FrameLayout remotePage = page(pager, remote);
        ImageView remoteView = (ImageView) remotePage.getChildAt(0);
        await(() -> remoteView.getDrawable() != null);
        RelativeLayout originalButton = (RelativeLayout) remotePage.getChildAt(2);
        assertEquals(activity.getString(com.lanrivex.dreamworld.R.string.view_original_image),
                ((TextView) originalButton.getChildAt(0)).getText().toString());
        originalButton.performClick();
        // The click loads /orig.png. The test waits until the info reports 100 percent and the
        // button is hidden, then checks the text shows "100%".
        await(() -> remote.getPercent() == 100 && originalButton.getVisibility() == View.GONE);
        assertEquals("100%", ((TextView) originalButton.getChildAt(0)).getText().toString());
        // An intrinsic width of 300 matches the original PNG rather than the 150-wide compressed
        // copy, so the drawable was replaced.
        await(() -> remoteView.getDrawable() != null && remoteView.getDrawable().getIntrinsicWidth() == 300);
    }

    @Test
    public void imagesBeyondTextureLimitAreNotZoomViewed() {
        // 4096 on both sides still uses the plain view. 4097 in width, or 12000 in height, turns
        // it off, so either axis alone decides.
        assertTrue(new OnImageInfo("/a.png", "/a.png", null, 4096, 4096).isUseNormalImageView());
        assertFalse(new OnImageInfo("/b.png", "/b.png", null, 4097, 100).isUseNormalImageView());
        assertFalse(new OnImageInfo("/c.png", "/c.png", null, 100, 12000).isUseNormalImageView());
        // No known size: shown in the plain view, which scales it down.
        assertTrue(new OnImageInfo("/d.png", "/d.png", null, 0, 0).isUseNormalImageView());
    }

    @Test
    public void stringTablesFollowLocale() {
        // The expected value is read from the table array itself, so these lines test which table
        // is picked, not its wording.
        assertEquals(ChineseStrings.errorTexts[3], StringResources.getText(3));
        StringResources.setLocale(Locale.US);
        assertEquals(EnglishStrings.errorTexts[3], StringResources.getText(3));
        // getErrorText reads the errorCodeTexts array, while getText reads errorTexts.
        assertEquals(EnglishStrings.errorCodeTexts[0], StringResources.getErrorText(0));
        StringResources.setLocale(Locale.TRADITIONAL_CHINESE);
        assertEquals(TraditionalChineseStrings.errorTexts[3], StringResources.getText(3));

        // ShadowLog records android.util.Log calls. With the flag off nothing reaches the
        // MscSpeechLog tag; with it on, log uses that tag and logWithTag uses the tag it is given.
        Setting.logEnabled = false;
        SpeechLog.log("hidden");
        assertTrue(ShadowLog.getLogsForTag("MscSpeechLog").isEmpty());
        Setting.logEnabled = true;
        SpeechLog.log("shown");
        SpeechLog.logWithTag("Asr", "tagged");
        assertEquals("shown", ShadowLog.getLogsForTag("MscSpeechLog").get(0).msg);
        assertEquals("tagged", ShadowLog.getLogsForTag("Asr").get(0).msg);
    }

    @Test
    public void unknownStringIdGivesGeneralErrorText() {
        StringResources.setLocale(Locale.US);
        // Ids 0, -4 and the table length all fall outside the valid range and return
        // errorCodeTexts[1], so index 0 is never read from errorTexts. getErrorText answers
        // out-of-range indexes with an empty string instead.
        assertEquals(EnglishStrings.errorCodeTexts[1], StringResources.getText(0));
        assertEquals(EnglishStrings.errorCodeTexts[1], StringResources.getText(-4));
        assertEquals(EnglishStrings.errorCodeTexts[1], StringResources.getText(EnglishStrings.errorTexts.length));
        assertEquals("", StringResources.getErrorText(EnglishStrings.errorCodeTexts.length));
        assertEquals("", StringResources.getErrorText(-1));
        // Without this check, the equalities above would also pass if both sides were null.
        assertNotNull(EnglishStrings.errorCodeTexts[1]);
    }
}
