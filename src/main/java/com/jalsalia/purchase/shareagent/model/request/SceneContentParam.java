/*
 * Request parameters asking for a scene's share content for one share type. Only the full
 * constructor fills chanId from ShareConfig; the empty one leaves it null.
 */
package com.jalsalia.purchase.shareagent.model.request;

import com.jalsalia.purchase.shareagent.ShareConfig;

public class SceneContentParam extends ShareBaseParam {
	/* 场景标志 */
	public String sceneSession;
	public String shareType;
	public String params;
	public String chanId;
	
    public SceneContentParam(String sceneSession,
			String shareType, String params) {
		super();
		this.sceneSession = sceneSession;
		this.shareType = shareType;
		this.params = params;
		chanId = ShareConfig.CHAN_ID;
	}  

	public SceneContentParam() {
		super();
	}
}
