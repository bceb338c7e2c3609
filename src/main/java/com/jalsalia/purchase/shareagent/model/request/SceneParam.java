/*
 * Parameters naming a share app. The constructor stores only shareAppKey; its userToken and apiKey
 * arguments are not kept.
 */
package com.jalsalia.purchase.shareagent.model.request;

public class SceneParam extends ShareBaseParam {
	/* 分享app */
	String shareAppKey = "";
	  
	public SceneParam(String shareAppKey, String userToken, String apiKey) {
		super();
		this.shareAppKey = shareAppKey;
	}
	public SceneParam() {
		super();
	}
	

}
