package com.ralvevo.jalsalia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchase program's in-memory values by key (e.g. a pushed product, the cart countdown flag);
 * get answers null for a key that holds nothing or a value of another type.
 */
public class CacheManager {

	private static CacheManager instance;

	private final Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public <T> T get(String key, Class<T> type) {
		Object value = values.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
