/*
 * Collects request parameters in a map sorted by key. Parameters are added one pair at a time or
 * by reading an instance's fields by reflection, and subclasses build their request through
 * getRequest.
 */
package com.prisavia.jalsalia.common;

import android.content.Context;

import com.prisavia.jalsalia.util.Utils;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.TreeMap;

public abstract class BaseApi {

	public abstract String getRequest(Context context) throws Exception;
	
	/**
	 * Keys sort by their string form, so "age" comes before "name"; if either side is null, the
	 * comparator reports the two as equal.
	 */
	protected TreeMap<String, String> params = new TreeMap<String, String>(new Comparator<Object>() {

		@Override
		public int compare(Object o1, Object o2) {
			if (o1 != null && o2 != null) {
				String s1 = String.valueOf(o1);
				String s2 = String.valueOf(o2);
				return s1.compareTo(s2);
			} else {
				return 0;
			}
		}
	});

	public void setParam(String key, Object object) {
		// Only String values are kept, and they are trimmed; a later call with the same key
		// replaces the earlier value.
		if (object instanceof String && !Utils.isNull(key) && !Utils.isNull(object)) {
			params.put(key, String.valueOf(object).trim());
		}
	}

	public void setParam(BaseApi baseApi) throws IllegalArgumentException, IllegalAccessException {
		// Superclass fields go in first, so a same-named field declared in the class itself
		// overwrites them.
		Field[] fields = baseApi.getClass().getSuperclass().getDeclaredFields();
		if (fields != null) {
			for (Field f : fields) {
				setParam(f.getName(), f.get(baseApi));
			}
		}

		fields = baseApi.getClass().getDeclaredFields();
		if (fields != null) {
			for (Field f : fields) {
				setParam(f.getName(), f.get(baseApi));
			}
		}
	}
}
