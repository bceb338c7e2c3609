/*
 * Sends and reads user messages. Each method fills a parameter object with a service name, the
 * user token and the result class as field list, calls a new MessageAPI, and parses the reply only
 * when validateMessage accepts it, otherwise returning null. submitMessage turns a feedback form
 * into an AddMessageParam and hands it to addMessage, so both share one request path.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.MessageAPI;
import com.ralvevo.jalsalia.manage.feedback.FeedbackRequest;
import com.jalsalia.sdk.middleware.model.MessageDetailResult;
import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.jalsalia.sdk.middleware.model.MessageResult;
import com.jalsalia.sdk.middleware.param.AddMessageParam;
import com.ralvevo.jalsalia.manage.param.MessageDetailParam;
import com.ralvevo.jalsalia.manage.param.MessagesParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.List;

public class MessageService extends BaseService {

	public MessageResult addMessage(String user_token,AddMessageParam param) throws Exception {
		MessageAPI api = new MessageAPI();
		MessageResult result = null;
		// The caller's param object is changed in place: its service, token and fields are
		// overwritten before sending.
		param.setService("jalsalia.user.message.add");
		param.setUser_token(user_token);
		param.setFields(MessageResult.class);
		jsonData = api.addMessage(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData,MessageResult.class);
		}
		return result;
	}

	/**
	 * 提交留言: the feedback form sent as a message (addMessage).
	 */
	public MessageResult submitMessage(String user_token, FeedbackRequest feedback) throws Exception {
		// Device model, OS version and app version from the form go into the deviceName,
		// systemVersion and softVersion fields; title, content and user name copy across
		// unchanged.
		AddMessageParam param = new AddMessageParam();
		param.setTitle(feedback.getTitle());
		param.setContent(feedback.getContent());
		param.setUserName(feedback.getUserName());
		param.setDeviceName(feedback.getDeviceModel());
		param.setSystemVersion(feedback.getOsVersion());
		param.setSoftVersion(feedback.getAppVersion());
		return addMessage(user_token, param);
	}

	public List<MessageListResult> getMessages(int self,
			String userToken, int page, int page_size) throws Exception {
		List<MessageListResult> result = null;
		MessageAPI api = new MessageAPI();
		MessagesParam param = new MessagesParam();
		param.setService("jalsalia.user.message.get");
		param.setUser_token(userToken);
		// self, page and page_size are forwarded as given, with no range check here.
		param.setSelf(self);
		param.setPage(page);
		param.setPage_size(page_size);
		param.setFields(MessageListResult.class);
		jsonData = api.getMessages(param);
		if (validateMessage(jsonData)) {
			result =  JsonUtils.parseJson2List(jsonData, MessageListResult.class);
		}
		return result;
	}
	
	/**
	 * 获取消息的详细信息
	 */
	public MessageDetailResult getMessageDetail(String userToken,int message_id,int page,int page_size)throws Exception{
		// Stays null unless a validated reply parses.
		MessageDetailResult result=null;
		MessageAPI api=new MessageAPI();
		MessageDetailParam param=new MessageDetailParam();
		param.setService("jalsalia.user.message.detail");
		param.setUser_token(userToken);
		param.setMessage_id(message_id);
		param.setPage(page);
		param.setPage_size(page_size);
		param.setFields(MessageDetailResult.class);
		jsonData=api.getMessageDetail(param);
		if (validateMessage(jsonData)) {
			// A single detail object is parsed here, while getMessages parses a list.
			result = JsonUtils.parseJson2Obj(jsonData, MessageDetailResult.class);
		}
		return result;
	}
	
	
}
