package com.ralvevo.jalsalia.util.log;

import com.prisavia.jalsalia.common.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 日志请求参数: collects the parameters of one log record and makes its GET address under the
 * program's log server (Constants.HTTP_LOG_DO_URL).
 */
public class LogParametersUtils {

	private final TreeMap<String, String> params = new TreeMap<String, String>();

	public void addStringParam(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public String getLogReqURL() {
		StringBuilder url = new StringBuilder(Constants.HTTP_LOG_DO_URL);
		char sep = '?';
		for (Map.Entry<String, String> e : params.entrySet()) {
			url.append(sep).append(e.getKey()).append('=');
			try {
				url.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				url.append(e.getValue());
			}
			sep = '&';
		}
		return url.toString();
	}
}
