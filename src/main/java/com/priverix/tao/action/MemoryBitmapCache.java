/*
 * Memory cache for bitmaps, bounded by total pixel bytes, that evicts the least recently used
 * entries first.
 */
package com.priverix.tao.action;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryBitmapCache {
	private Map cache;
	private long currentSize;
	private long maxSize;

	public MemoryBitmapCache() {
		cache = Collections
				.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f,
						true));
		currentSize = 0L;
		maxSize = 1000000L;
		// The limit becomes a tenth of the runtime's maximum heap, so a 256 MB heap gives about
		// 25.6 MB, which replaces the initial 1,000,000.
		setMaxSize(Runtime.getRuntime().maxMemory() / 10L);
	}

	private void trimToSize() {
		if (currentSize > maxSize) {
			// Removes entries from the oldest end until the total is within the limit again.
			for (Iterator iter = cache.entrySet().iterator(); iter.hasNext();) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
				currentSize -= sizeOf((Bitmap) entry.getValue());
				iter.remove();
				if (currentSize <= maxSize)
					break;
			}

		}
	}

	/**
	 * A null value counts as zero bytes.
	 */
	long sizeOf(Bitmap bitmap) {
		return bitmap != null ? bitmap.getRowBytes()
				* bitmap.getHeight() : 0L;
	}

	public Bitmap get(String key) {
		Bitmap bmp;
		try {
			bmp = cache.containsKey(key) ? (Bitmap) cache.get(key) : null;
		} catch (NullPointerException ex) {
			bmp = null;
		}
		return bmp;
	}

	public void setMaxSize(long max) {
		maxSize = max;
	}

	public void put(String key, Bitmap value) {
		try {
			// When a key is replaced, the old bitmap's bytes are subtracted first, so the total
			// stays exact.
			if (cache.containsKey(key))
				currentSize -= sizeOf((Bitmap) cache.get(key));
			cache.put(key, value);
			currentSize += sizeOf(value);
			trimToSize();
		} catch (Throwable error) {
			error.printStackTrace();
		}
	}
}
