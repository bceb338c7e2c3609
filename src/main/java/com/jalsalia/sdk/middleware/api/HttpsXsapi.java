/*
 * Builds the request host from the configured REST prefix for an empty service name, switching the
 * xapi HTTP prefix to xsapi over HTTPS.
 */
package com.jalsalia.sdk.middleware.api;

import com.jalsalia.sdk.rest.JalsaliaApi;
import com.jalsalia.sdk.util.SdkConfig;

public class HttpsXsapi extends JalsaliaApi {

	@Override
	public String getService() {
		return "";
	}
	
	@Override
	protected String getHost() {
		String prefix = SdkConfig.self().getRestUrlPrefix(this.getService());
		// A prefix without this exact text is returned unchanged.
		prefix = prefix.replace("http://xapi.example", "https://xsapi.example");
		return  prefix;
	}
}
