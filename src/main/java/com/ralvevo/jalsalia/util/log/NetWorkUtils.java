package com.ralvevo.jalsalia.util.log;

import com.ralvevo.jalsalia.util.http.HttpClientUtils;

/**
 * Sends a log record (a GET) and returns the reply.
 */
public class NetWorkUtils {

	public static String doGet(String url) throws Exception {
		return HttpClientUtils.doGet(url);
	}
}
