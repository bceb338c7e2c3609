/*
 * Parameters that report a share's outcome for a scene and share type, carrying the shared
 * content, ticket and status code along with the base key and user credentials.
 */
package com.jalsalia.purchase.shareagent.model.request;

public class ShareCallBackParam extends ShareBaseParam{
	public String sceneSession;
	public String shareType;
	public int status;
	public String shareContent;
	public String ticket;
	
	public ShareCallBackParam(String sceneSession, String shareType,
			String shareContent, String ticket, int status) {
		super();
		this.ticket = ticket;
		this.sceneSession = sceneSession;
		this.shareType = shareType;
		this.status = status;
		this.shareContent = shareContent;
	}
  
}
