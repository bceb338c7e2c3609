package com.jalsalia.purchase.shareagent.Listener;

/**
 * Listeners are held per request, so starting a new share replaces the previous listener.
 */
public interface IShareListener {
	/** 
	 * @param channel_id   分享渠道
	 * @param state 0代表成功，其他失败*/
	public void onShareCB(int channel_id, int state, String msg);
	public default void onClickChoose(int channel_id) {
	}
}
