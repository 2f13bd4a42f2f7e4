/*
 * Memory cache for the image loader that stores bitmaps, GIF images and other objects in one
 * LruCache, whose size counts only bitmap bytes. Bitmaps dropped from that cache are collected as
 * soft references. takeReusableBitmap and applyReusableBitmap then offer them as inBitmap targets
 * for the next decode. Typed getters return null when a key holds a value of another type.
 */
package com.zallarix.lib.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.zallarix.lib.util.SdkVersion;

import com.zallarix.lib.gif.GifImage;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LruBitmapCache implements com.nostra13.universalimageloader.cache.memory.MemoryCache {
	/**
	 * Null unless SdkVersion.hasHoneycomb() held at construction; holds soft references to evicted bitmaps for reuse
	 * as decode targets.
	 */
	Set<SoftReference<Bitmap>> reusableBitmaps;
	private final LruCache<String, Object> cache;

	public LruBitmapCache(int maxSize) {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		if (SdkVersion.hasHoneycomb()) {
			this.reusableBitmaps = Collections
					.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
		}
		// The limit is in bytes as measured by getBitmapSize; the second argument is used only for
		// logging.
		this.cache = new SoftReferenceLruCache(this, maxSize, maxSize);
	}

	public Bitmap takeReusableBitmap(Options options) {
		Bitmap bitmap = null;
		// isEmpty is checked before locking only as a quick exit; the set is then iterated under
		// its own lock.
		if ((reusableBitmaps != null) && (!reusableBitmaps.isEmpty())) {
			synchronized (reusableBitmaps) {
				final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps
						.iterator();
				while (iterator.hasNext()) {
					final Bitmap item = iterator.next().get();

					if (item != null) {
						if (item.isMutable()) {
							if (canReuse(item, options)) {
								bitmap = item;
								iterator.remove();
								break;
							}
						} else {
							// Immutable bitmaps and cleared references are dropped while scanning;
							// the chosen bitmap is removed too, so two decodes cannot receive the
							// same one.
							iterator.remove();
						}
					} else {
						iterator.remove();
					}
				}
			}
		}

		return bitmap;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static boolean canReuse(Bitmap bitmap, Options options) {
		boolean result = false;
		// With no decoded size to compare, reuse is refused.
		if ((options.outHeight == 0) && (options.outWidth == 0)) {
		} else if (!SdkVersion.hasKitKat()) {
			// Before KitKat only an exact size match without sampling qualifies.
			if ((bitmap.getWidth() == options.outWidth)
					&& (bitmap.getHeight() == options.outHeight)
					&& (options.inSampleSize == 1)) {
				result = true;
			}
		} else {
			// Required bytes after sampling, using the candidate's own config: 1000x800 at
			// inSampleSize 2 with ARGB_8888 needs 500*400*4 = 800,000 bytes, so any candidate
			// allocated at least that large passes.
			int byteCount = options.outWidth / options.inSampleSize
					* (options.outHeight / options.inSampleSize)
					* getBytesPerPixel(bitmap.getConfig());
			if (byteCount <= bitmap.getAllocationByteCount()) {
				result = true;
			}
		}
		return result;
	}

	private static int getBytesPerPixel(Config config) {
		if (config == Config.ARGB_8888) {
			return 4;
		}
		if ((config == Config.RGB_565) || (config == Config.ARGB_4444)) {
			return 2;
		}
		if (config == Config.ALPHA_8) {
			return 1;
		}
		return 1;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static int getBitmapSize(Bitmap bitmap) {
		if (SdkVersion.hasKitKat()) {
			return bitmap.getAllocationByteCount();
		}
		if (SdkVersion.hasHoneycombMR1()) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public boolean put(String key, Bitmap bitmap) {
		return putObject(key, bitmap);
	}

	public GifImage getGif(String key) {
		Object value;
		synchronized (cache) {
			value = cache.get(key);
			if ((value instanceof GifImage)) {
				GifImage gif = (GifImage) value;
				if (gif != null) {
					return gif;
				}
			}
			return null;
		}
	}

	public boolean putObject(String key, Object value) {
		boolean result = false;
		if (value != null) {
			synchronized (this) {
				// An existing entry is kept rather than replaced, yet true is still returned;
				// value types are not checked.
				if (cache.get(key) == null) {
					cache.put(key, value);
				}
				result = true;
			}
		}
		return result;
	}

	@Override
	public Bitmap get(String key) {
		synchronized (this) {
			Object value = cache.get(key);
			if ((value instanceof Bitmap)) {
				Bitmap bitmap = (Bitmap) value;
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						return bitmap;
					}
					// A recycled bitmap is removed from the cache and null is returned.
					cache.remove(key);
				}
			}
			return null;
		}
	}

	@Override
	public Bitmap remove(String key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		Bitmap bitmap;
		synchronized (this) {
			Object value = cache.remove(key);
			if ((value instanceof Bitmap)) {
				bitmap = (Bitmap) value;
				return bitmap;
			}
			bitmap = null;
		}

		return bitmap;
	}

	@Override
	public Collection<String> keys() {
		synchronized (this) {
			return new HashSet<String>(cache.snapshot().keySet());
		}
	}

	@Override
	public void clear() {
		// evictAll passes every bitmap through entryRemoved, so unrecycled ones join the reusable
		// set.
		cache.evictAll();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyReusableBitmap(Options options) {
		// inMutable is set even when no candidate is found, so the new bitmap can itself be reused
		// later.
		options.inMutable = true;
		ImageCacheManager imageCacheManager = ImageCacheManager.getInstance();
		LruBitmapCache cache = imageCacheManager.getMemoryCache();
		if (null != cache) {
			Bitmap reuseBitmap = cache.takeReusableBitmap(options);
			if (reuseBitmap != null) {
				options.inBitmap = reuseBitmap;
			}
		}
	}
}
