/*
 * Client calls for in-app messages: submitting a message with device and app details, listing
 * messages by page, and reading one message's detail. Each call builds a ParametersUtils from its
 * param, adds named fields, and sends a GET through BaseAPI. The trimmed response text is
 * returned.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.AddMessageParam;
import com.ralvevo.jalsalia.manage.param.MessageDetailParam;
import com.ralvevo.jalsalia.manage.param.MessagesParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * 移动客户端我的消息
 */
public class MessageAPI extends BaseAPI {

	public String addMessage(AddMessageParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("user_token", param.getUser_token());
		params.addStringParam("content", param.getContent());
		params.addStringParam("title", param.getTitle());
		params.addStringParam("userName", param.getUserName());
		params.addStringParam("deviceName", param.getDeviceName());
		params.addStringParam("systemVersion", param.getSystemVersion());
		params.addStringParam("appName", param.getAppName());
		params.addStringParam("softVersion", param.getSoftVersion());
		// This is the only call here built with getEncodeReqURL. It is also the one that carries
		// free text such as content and title.
		return super.doGet(params.getEncodeReqURL());
	}

	public String getMessages(MessagesParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("user_token", param.getUser_token());
		params.addStringParam("self", param.getSelf());
		// page and page_size are forwarded as the param returns them. getMessageDetail pages the
		// same way for a single message_id.
		params.addStringParam("page", param.getPage());
		params.addStringParam("page_size", param.getPage_size());
		return super.doGet(params.getReqURL());
	}

	public String getMessageDetail(MessageDetailParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("user_token", param.getUser_token());
		params.addStringParam("message_id", param.getMessage_id());
		params.addStringParam("page", param.getPage());
		params.addStringParam("page_size", param.getPage_size());
		return super.doGet(params.getReqURL());
	}
}
