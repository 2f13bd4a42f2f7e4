/*
 * LruCache subclass behind LruBitmapCache that weighs entries by bitmap bytes. Whenever an entry
 * leaves, it hands the old bitmap to its owner's reusable set as a soft reference, so the garbage
 * collector can still reclaim it.
 */
package com.zallarix.lib.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.zallarix.lib.log.Logger;
import com.zallarix.lib.util.SdkVersion;

import java.lang.ref.SoftReference;

class SoftReferenceLruCache extends LruCache<String, Object> {
	final LruBitmapCache owner;
	private final int maxSize;

	SoftReferenceLruCache(LruBitmapCache owner,
			int cacheSize, int reportedMaxSize) {
		super(cacheSize);
		this.owner = owner;
		this.maxSize = reportedMaxSize;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
		onEntryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Object value) {
		return bitmapSize(key, value);
	}

	protected int bitmapSize(String key, Object object) {
		int size = 0;
		if ((object instanceof Bitmap)) {
			size = LruBitmapCache.getBitmapSize((Bitmap) object);
			// A zero-byte bitmap still counts as 1; non-Bitmap values stay 0, so GIFs and other
			// objects never count toward the limit.
			if (size == 0) {
				size = 1;
			}
		}
		return size;
	}

	protected void onEntryRemoved(boolean evicted, String key,
			Object oldValue, Object newValue) {
		if (Logger.isLoggable()) {
			// maxSize appears only in this log line.
			Logger.log("MyLruMemoryCache", "entryRemoved " + size() + "  "
					+ maxSize);
		}
		// reusableBitmaps exists under the same SdkVersion.hasHoneycomb() condition; replaced and explicitly removed
		// bitmaps are added as well as evicted ones, unless recycled.
		if (SdkVersion.hasHoneycomb()) {
			if ((oldValue instanceof Bitmap) && !((Bitmap) oldValue).isRecycled()) {
				this.owner.reusableBitmaps.add(new SoftReference<Bitmap>((Bitmap) oldValue));
			}
		}
	}
}
