/*
 * Chat server addresses whose {400} placeholder ChatActivity replaces with the value from
 * getHost400.
 */
package com.jalsalia.vchat.utils;

/**
 * 客服服务器的地址。主机和端口取系统属性vchat.host、vchat.port，默认本机localhost:80.
 */
public class BaseConfig {

	/** 机器人会话页，{400}换成客服主机 **/
	public static final String ROBOT_URL = "http://{400}/WebChat/robot/wapchat_robot.jsp?";

	/** 人工会话页，{400}换成客服主机 **/
	public static final String CHAT_URL = "http://{400}/WebChat/chat/wapchat_key.jsp?";

	/** 客服主机，端口不是80时带上端口(host:port)，即地址中{400}的部分 **/
	public static String getHost400() {
		String host = System.getProperty("vchat.host", "localhost");
		// With host chat and port 8080 this returns chat:8080; with port 80 it returns just chat.
		return getHostPort() == 80 ? host : host + ":" + getHostPort();
	}

	public static int getHostPort() {
		return Integer.getInteger("vchat.port", 80);
	}
}
