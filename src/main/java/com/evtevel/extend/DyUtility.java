/*
 * Static helpers that the game side calls for files, images, networking and reflection. Most
 * failures are caught and logged, so callers get false, an empty string or null instead of an
 * exception. processImage and compressImage read through loadBitmap and write through writeBitmap.
 * copyFile and getPathFromUri share copyStream, and httpRequest hands its work to CallbackThread.
 */
package com.evtevel.extend;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.evtevel.lib.StringIds;

public class DyUtility {

	public static int dpToPx(Context context, float dp)
	{
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.0 px, and 10.3 dp gives 15.45 + 0.5, which truncates to 15.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	//解压zip: isOverlay为false时已存在的文件不覆盖; bReportProgress时向游戏报告进度
	public static boolean unZipFile(String srcZip, String dstDir, boolean isOverlay, boolean bMakeDirs, boolean bReportProgress)
	{
		ZipFile zip = null;
		try {
			zip = new ZipFile(srcZip);
			File dst = new File(dstDir);
			if(bMakeDirs)
				dst.mkdirs();
			// An entry whose canonical path does not start with this root plus a separator, such
			// as a name containing ../, is skipped and never written.
			String root = dst.getCanonicalPath() + File.separator;
			long total = 0, done = 0;
			// A first pass adds up the uncompressed sizes so progress can be reported as a
			// fraction; an unknown size (-1) counts as 0.
			for(Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
				total += Math.max(0, e.nextElement().getSize());
			float lastProgress = 0;
			for(ZipEntry entry : Collections.list(zip.entries()))
			{
				File out = new File(dst, entry.getName());
				if(!out.getCanonicalPath().startsWith(root))
					continue;
				if(entry.isDirectory())
				{
					out.mkdirs();
					continue;
				}
				// Without overlay, an existing file is left untouched, but its size still counts
				// toward progress.
				if(out.exists() && !isOverlay)
				{
					done += Math.max(0, entry.getSize());
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream is = zip.getInputStream(entry);
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
				byte[] buffer = new byte[8192];
				int n;
				while((n = is.read(buffer)) > 0)
				{
					os.write(buffer, 0, n);
					done += n;
				}
				os.close();
				is.close();
				// Progress is checked after each file and reported only when it has grown by at
				// least 1% since the last report, so after 0.40 nothing is sent until 0.41.
				if(bReportProgress && total > 0 && (float) done / total - lastProgress >= 0.01f)
				{
					lastProgress = (float) done / total;
					Cocos2dxHelper.nativeUnzipProgressCallback(lastProgress);
				}
			}
			return true;
		} catch (Exception e) {
			Log.e("System.out", "unZipFile error: " + e);
			return false;
		} finally {
			if(zip != null)
				try { zip.close(); } catch (Exception e) {}
		}
	}

	//剩余空间是否足够, 不足时提示并退出
	public static boolean hasEnoughSpace(Context context, int bytes)
	{
		// The code walks up to the nearest existing ancestor, because getUsableSpace returns 0 for
		// a path that does not exist.
		String path = Cocos2dxHelper.sResourcePath.length() > 0 ? Cocos2dxHelper.sResourcePath : context.getFilesDir().getAbsolutePath();
		File dir = new File(path);
		while(dir != null && !dir.exists())
			dir = dir.getParentFile();
		// A null dir means no ancestor exists, and that counts as enough space. A false result has
		// already shown the dialog through showDialogAndExit.
		if(dir == null || dir.getUsableSpace() > bytes)
			return true;
		String title = context.getResources().getString(StringIds.error_msg_title);
		String msg = context.getResources().getString(Cocos2dxActivity._bCopyAssetsToSdcard ? StringIds.msg_sdcard_nomem : StringIds.msg_internal_nomem);
		Cocos2dxHelper.showDialogAndExit(title, msg);
		return false;
	}

	public static void chmod(String mode, String path)
	{
		try {
			Runtime.getRuntime().exec(new String[]{"chmod", mode, path}).waitFor();
		} catch (Exception e) {
			Log.e("System.out", "chmod error: " + e);
		}
	}

	public static Bitmap loadBitmap(String path)
	{
		if(path == null || path.length() == 0 || !new File(path).exists())
			return null;
		return BitmapFactory.decodeFile(path);
	}

	public static String readFile(String path)
	{
		return readBinaryFileAsString(path);
	}

	public static String readBinaryFileAsString(String path)
	{
		File f = new File(path);
		// A missing or unreadable file gives an empty string, so callers cannot tell it apart from
		// an empty file.
		if(!f.exists())
			return "";
		try {
			FileInputStream is = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while((n = is.read(buffer)) > 0)
				bos.write(buffer, 0, n);
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void writeTextFile(String path, String text)
	{
		try {
			FileOutputStream os = new FileOutputStream(path);
			os.write(text.getBytes("UTF-8"));
			os.close();
		} catch (Exception e) {
			Log.e("System.out", "writeTextFile error: " + e);
		}
	}

	//本机各网卡的IP地址, 以分号分隔
	public static String getIPS(Context context)
	{
		StringBuilder sb = new StringBuilder();
		try {
			for(NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				for(InetAddress addr : Collections.list(ni.getInetAddresses()))
				{
					// Only non-loopback IPv4 addresses are kept; if there are none, or the
					// enumeration fails, the result is an empty string.
					if(addr.isLoopbackAddress() || !(addr instanceof Inet4Address))
						continue;
					if(sb.length() > 0)
						sb.append(';');
					sb.append(addr.getHostAddress());
				}
			}
		} catch (Exception e) {
			Log.e("System.out", "getIPS error: " + e);
		}
		return sb.toString();
	}

	private static boolean writeBitmap(Bitmap bitmap, String path, int quality)
	{
		if(bitmap == null || path == null || path.length() == 0)
			return false;
		try {
			File f = new File(path);
			if(f.getParentFile() != null)
				f.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(f);
			// The format is chosen from the path text. Any path containing png in any case, even
			// in a directory name, is saved as PNG, where quality is ignored; every other path
			// becomes JPEG.
			boolean ok = bitmap.compress(path.toLowerCase().contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os);
			os.close();
			return ok;
		} catch (Exception e) {
			Log.e("System.out", "saveBitmap error: " + e);
			return false;
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String path)
	{
		return writeBitmap(bitmap, path, 100);
	}

	//按给定宽高缩放图片(fixedSize为精确尺寸, 否则等比缩放到宽高之内)并保存到savePath
	public static boolean processImage(String imagePath, float width, float height, boolean fixedSize, String savePath)
	{
		if(savePath == null || savePath.length() == 0 || width <= 0 || height <= 0)
			return false;
		Bitmap src = loadBitmap(imagePath);
		if(src == null)
			return false;
		int w = (int) width, h = (int) height;
		if(!fixedSize)
		{
			// To keep the aspect ratio the smaller ratio wins: a 400x200 source fitted into
			// 100x100 gives a scale of 0.25 and a 100x50 result.
			float scale = Math.min(width / src.getWidth(), height / src.getHeight());
			w = Math.max(1, Math.round(src.getWidth() * scale));
			h = Math.max(1, Math.round(src.getHeight() * scale));
		}
		// createScaledBitmap can return the source itself when the size is unchanged, which is why
		// dst is compared with src before it is recycled.
		Bitmap dst = Bitmap.createScaledBitmap(src, w, h, true);
		boolean ok = writeBitmap(dst, savePath, 90);
		if(dst != src)
			dst.recycle();
		src.recycle();
		return ok;
	}

	public static boolean compressImage(String imagePath, String outPath)
	{
		Bitmap src = loadBitmap(imagePath);
		if(src == null)
			return false;
		// Quality 80 applies to JPEG output; saveBitmap writes at 100 and processImage at 90.
		boolean ok = writeBitmap(src, outPath, 80);
		src.recycle();
		return ok;
	}

	public static boolean copyFile(String srcPath, String dstPath)
	{
		try {
			copyStream(new FileInputStream(srcPath), dstPath);
			return true;
		} catch (Exception e) {
			Log.e("System.out", "copyFile error: " + e);
			return false;
		}
	}

	private static void copyStream(InputStream is, String dstPath) throws Exception
	{
		File dst = new File(dstPath);
		if(dst.getParentFile() != null)
			dst.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(dst);
		byte[] buffer = new byte[8192];
		int n;
		while((n = is.read(buffer)) > 0)
			os.write(buffer, 0, n);
		os.close();
		is.close();
	}

	public static String getPathFromUri(Context context, Uri uri)
	{
		if(uri == null)
			return "";
		if("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = null;
		try {
			// The MediaStore DATA column is tried first. A null value or a failed query falls
			// through to the URI's own path, and after that to a copy.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if(cursor != null && cursor.moveToFirst())
			{
				String path = cursor.getString(0);
				if(path != null)
					return path;
			}
		} catch (Exception e) {
			Log.e("System.out", "getPathFromUri error: " + e);
		} finally {
			if(cursor != null)
				cursor.close();
		}
		String path = uri.getPath() == null ? "" : uri.getPath();
		if(new File(path).canRead())
			return path;
		//没有可读的文件(如content://): 内容复制到缓存, 复制失败返回""
		path = new File(context.getCacheDir(), "picked").getPath();
		try {
			copyStream(context.getContentResolver().openInputStream(uri), path);
			return path;
		} catch (Exception e) {
			Log.e("System.out", "getPathFromUri error: " + e);
			return "";
		}
	}

	//异步http请求: params在GET时附加到url, 在POST时作为请求体
	public static void httpRequest(String url, String params, String method, int timeoutSec, RequestCallback callback)
	{
		String data = "";
		// For POST the params become the request body. Otherwise they are appended after ? or &,
		// so a.php?x=1 with y=2 gives a.php?x=1&y=2.
		if("POST".equalsIgnoreCase(method))
			data = params;
		else if(params != null && params.length() > 0)
			url += (url.contains("?") ? "&" : "?") + params;
		// timeoutSec is converted to milliseconds, and the request runs on a new thread, so this
		// call returns at once.
		new CallbackThread(url, "", data, timeoutSec * 1000, callback).start();
	}

	public static String getHostFromUrl(String url)
	{
		try {
			String host = new URL(url).getHost();
			return host == null ? "" : host;
		} catch (Exception e) {
			return "";
		}
	}

	public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args)
	{
		try {
			// getMethod finds only public methods, inherited ones included. Any failure, including
			// an exception thrown by the invoked method, is logged and returns null, and a void
			// method also returns null.
			Method m = target.getClass().getMethod(methodName, paramTypes);
			return m.invoke(target, args);
		} catch (Throwable e) {
			Log.d("System.out", "invokeMethod " + methodName + " failed: " + e);
			return null;
		}
	}
}
