/*
 * Process-wide holder for image caching, kept as a lazily created singleton. On the first init
 * call only, it records the Application, prepares storage and configures the shared ImageLoader
 * with an LruBitmapCache memory cache and an LRU disk cache. The put and get methods then go
 * straight to that memory cache, locking on it. Before init the cache is null, so every put
 * returns false and every get returns null. getDiskFile looks URLs up in the loader's disk cache.
 */
package com.zallarix.lib.image;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.zallarix.lib.gif.GifImage;
import com.zallarix.lib.storage.StorageHelper;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

public class ImageCacheManager {
	private static ImageCacheManager instance;

	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	public Application getApplication() {
		return application;
	}

	private Application application;

	public void init(Application application) {
		// Later calls are ignored, so the loader is configured only once even if init runs again.
		if (null == this.application) {
			this.application = application;
			StorageHelper.init(application, "northwind");
			initImageLoader();
		}
	}

	public DisplayImageOptions defaultOptions;
	public ImageLoader imageLoader;
	private ImageLoaderConfiguration config;
	private LruBitmapCache memoryCache;
	private ImageLoaderConfiguration.Builder builder;

	private ImageCacheManager() {
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	private void initImageLoader() {
		// Memory class is in megabytes; for example 64 becomes 67,108,864 bytes, and a quarter of
		// that, 16,777,216 bytes, becomes the memory cache limit.
		int maxMemory = ((ActivityManager) application
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
		long size = 100;
		int memoryCacheSize = maxMemory / 4;
		File cacheDir = new File(StorageHelper.getWritablePath());
		// The same LruBitmapCache is kept in memoryCache, so the put and get methods below share
		// the instance the loader fills.
		builder = new ImageLoaderConfiguration.Builder(
				application)
				.memoryCacheSize(memoryCacheSize)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(15)
				.threadPoolSize(getCpuCount())
				.threadPriority(3)
				.diskCacheSize(400 * 1024 * 1024)
				.memoryCache(memoryCache = new LruBitmapCache(memoryCacheSize))
				.memoryCacheExtraOptions(
						application.getResources().getDisplayMetrics().widthPixels,
						application.getResources().getDisplayMetrics().heightPixels)
				.diskCacheFileCount(1000);
		try {
			// 100 MB disk cache with files named by the MD5 of the key; if its constructor throws
			// IOException, the configuration is built without this explicit disk cache.
			builder.diskCache(new LruDiskCache(cacheDir,
					new Md5FileNameGenerator(),
					size * 1024 * 1024));
		} catch (IOException e) {
			e.printStackTrace();
		}
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// Connect timeout of 5 s and read timeout of 30 s, given in milliseconds.
		builder.imageDownloader(new BaseImageDownloader(application, 5000,
				30000));
		config = builder.build();
		imageLoader.init(config);
	}

	public static int getCpuCount() {
		int cpuCount = 1;
		try {
			// Counts the entries accepted by CpuDirFilter; if listing fails, including listFiles
			// returning null, the exception is caught and the default of 1 stays.
			cpuCount = (new File("/sys/devices/system/cpu/"))
					.listFiles(new CpuDirFilter()).length;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return cpuCount;
	}

	public boolean putBitmap(String key, Bitmap bitmap) {
		boolean result = false;
		if (getMemoryCache() != null) {
			if (bitmap != null) {
				// Locks the same LruBitmapCache instance its putObject and get methods lock
				// internally.
				synchronized (getMemoryCache()) {
					result = getMemoryCache().putObject(key, bitmap);
				}
			}
		}
		return result;
	}

	public Bitmap getBitmap(String key) {
		if (getMemoryCache() != null) {
			synchronized (getMemoryCache()) {
				Bitmap result = getMemoryCache().get(key);
				// Recycled bitmaps are not returned, so callers never receive a freed bitmap from
				// here.
				if (result != null && !result.isRecycled()) {
					return result;
				}
			}
		}
		return null;
	}

	public boolean putGif(String key, GifImage gif) {
		boolean result = false;
		if (getMemoryCache() != null) {
			if (gif != null) {
				synchronized (getMemoryCache()) {
					result = getMemoryCache().putObject(key, gif);
				}
			}
		}
		return result;
	}
	
	public GifImage getGif(String key) {
		if (getMemoryCache() != null) {
			synchronized (getMemoryCache()) {
				// Returns null when the key holds a Bitmap or any other non-GIF value.
				return getMemoryCache().getGif(key);
			}
		}

		return null;
	}

	public boolean putObject(String key, Object object) {
		boolean result = false;
		if (getMemoryCache() != null) {
			if (object != null) {
				synchronized (getMemoryCache()) {
					result = getMemoryCache().putObject(key, object);
				}
			}
		}
		return result;
	}

	public LruBitmapCache getMemoryCache() {
		return memoryCache;
	}

	public File getDiskFile(String url) {
		return imageLoader.getDiskCache().get(url);
	}
}
