/*
 * Parameters for a fast-order share request, holding a scene identifier and a params string.
 */
package com.jalsalia.purchase.shareagent.model.request;

public class ShareFastOrderParam extends ShareBaseParam{
	public String sceneSession;
	public String params;

	public ShareFastOrderParam() {
		super();
	}
}
