package com.androidquery.util;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Turns a JSON response into an object of the requested type with Gson, from the response bytes
 * (the Transformer of AjaxCallback) or straight from a reader.
 */
public class AQueryTransformer implements Transformer {

	private static final Gson GSON = new Gson();

	@Override
	public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
		if (data == null) {
			return null;
		}
		try {
			return GSON.fromJson(new String(data, encoding == null ? "utf-8" : encoding), type);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public <T> T transform(String url, Class<T> type, Reader reader, AjaxStatus status) {
		return reader == null ? null : GSON.fromJson(reader, type);
	}
}
