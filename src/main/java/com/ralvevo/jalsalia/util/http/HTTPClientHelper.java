package com.ralvevo.jalsalia.util.http;

import java.io.InputStream;

/**
 * GET helpers over HttpClientUtils: the reply as text, or its body as a stream (null unless 200).
 */
public class HTTPClientHelper {

	public static String getString(String url) throws Exception {
		return HttpClientUtils.doGet(url);
	}

	public static InputStream getInputStream(String url) throws Exception {
		return new HttpClientUtils().doGet4stream(url);
	}
}
