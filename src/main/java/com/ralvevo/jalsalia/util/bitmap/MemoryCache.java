/*
 * Caches bitmaps by id through weak references and tracks an estimated byte total against a limit.
 * When put pushes the total over the limit, entries are evicted least recently used first.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

	private long size = 0;
	/**
	 * The constructor replaces this with a quarter of the max heap.
	 */
	private long limit = 1000000;
	private Map<String, WeakReference<Bitmap>> cache;
	private Map<String, Long> sizes = Collections.synchronizedMap(new HashMap<String, Long>());

	public MemoryCache() {

		// Access order (true) makes iteration start at the least recently used entry, and get
		// counts as an access.
		cache = Collections.synchronizedMap(new LinkedHashMap<String, WeakReference<Bitmap>>(10, 1.5f, true));
		setLimit(Runtime.getRuntime().maxMemory() / 4);
	}

	public void setLimit(long new_limit) {

		limit = new_limit;
	}

	public Map<String, WeakReference<Bitmap>> getCache() {

		return cache;

	}

	public Bitmap get(String id) {

		Bitmap bits = null;
		try {
			if (!cache.containsKey(id)) {
				bits = null;
			} else {
				// The weak reference may already be cleared, which gives null. The catch covers an
				// entry removed between containsKey and get.
				bits = cache.get(id).get();
			}
		} catch (NullPointerException ex) {
		}
		return bits;
	}

	public void put(String id, Bitmap bitmap) {

		try {
			// When an id is replaced, its old size is subtracted first so the total counts each id
			// once. Sizes stay counted until eviction or replacement, even after the referent is
			// collected.
			Long old = sizes.remove(id);
			if (old != null)
				size -= old;
			cache.put(id, new WeakReference<Bitmap>(bitmap));
			long bytes = getSizeInBytes(bitmap);
			sizes.put(id, bytes);
			size += bytes;
			checkSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	// evicts least recently used entries until the size fits the limit
	private void checkSize() {

		if (size > limit) {
			Iterator<Map.Entry<String, WeakReference<Bitmap>>> iter = cache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, WeakReference<Bitmap>> me = iter.next();

				Long bytes = sizes.remove(me.getKey());
				if (bytes != null)
					size -= bytes;
				// Removing through the iterator is the only way to drop an entry during iteration
				// without a ConcurrentModificationException.
				iter.remove();
				if (size <= limit)
					break;
			}
		}
	}

	public void clear() {

		recycleBitmaps();
		cache.clear();
		sizes.clear();
		size = 0;
	}

	public void recycleBitmaps() {

		BitmapUtils.recycleAllBitmap(cache);
	}

	long getSizeInBytes(Bitmap bitmap) {

		if (bitmap == null)
			return 0;
		// Example: 100x50 in ARGB_8888 is 400 row bytes times 50 rows, which is 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
