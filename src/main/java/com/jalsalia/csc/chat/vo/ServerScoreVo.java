/*
 * Holds the host of one speed-tested server and its connection time; only useTime has a getter.
 */
package com.jalsalia.csc.chat.vo;

/**
 * 一台客服服务器的测速结果：主机和连接耗时(毫秒).
 */
public class ServerScoreVo {

	private String host;
	private long useTime;

	public void setHost(String host) {
		this.host = host;
	}

	public long getUseTime() {
		return useTime;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}
}
