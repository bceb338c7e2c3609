package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.OverLimitException;
import com.jalsalia.sdk.middleware.api.ApiParams;
import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.MessageDetailResult;
import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.jalsalia.sdk.middleware.model.MessageResult;
import com.jalsalia.sdk.middleware.param.AddMessageParam;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.List;

/**
 * The user's messages (留言): add one, list them, read one with its replies. Each method returns
 * null when the response fails validateMessage.
 */
public class MessageService extends BaseService {

	/** The server's answer when the user has left as many messages as allowed. */
	public static final String OVER_LIMIT = "OVER_LIMIT";

	private Context context;

	public MessageService(Context context) {
		this.context = context;
	}

	/**
	 * The caller's param is modified in place: service name, token and fields are written into it
	 * before sending. Throws OverLimitException when the server refuses for the limit.
	 */
	public MessageResult addMessage(String user_token, AddMessageParam param) throws Exception {
		MessageResult result = null;
		param.setService("jalsalia.user.message.add");
		param.setUser_token(user_token);
		param.setFields(MessageResult.class);
		jsonData = new BaseAPI(context).doGet(context, ApiParams.of(param).getReqURL());
		if (jsonData != null && OVER_LIMIT.equals(jsonData.trim())) {
			throw new OverLimitException(jsonData.trim());
		}
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, MessageResult.class);
		}
		return result;
	}

	/**
	 * self picks the user's own messages or all of them; page and page_size go to the server
	 * unchanged.
	 */
	public List<MessageListResult> getMessages(int self, String userToken, int page, int page_size) throws Exception {
		List<MessageListResult> result = null;
		BaseParam param = new BaseParam();
		param.setService("jalsalia.user.message.get");
		param.setUser_token(userToken);
		param.setFields(MessageListResult.class);
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("self", self);
		params.addStringParam("page", page);
		params.addStringParam("page_size", page_size);
		jsonData = new BaseAPI(context).doGet(context, params.getReqURL());
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2List(jsonData, MessageListResult.class);
		}
		return result;
	}

	/**
	 * 获取消息的详细信息
	 */
	public MessageDetailResult getMessageDetail(String userToken, int message_id, int page, int page_size) throws Exception {
		MessageDetailResult result = null;
		BaseParam param = new BaseParam();
		param.setService("jalsalia.user.message.detail");
		param.setUser_token(userToken);
		param.setFields(MessageDetailResult.class);
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("message_id", message_id);
		params.addStringParam("page", page);
		params.addStringParam("page_size", page_size);
		jsonData = new BaseAPI(context).doGet(context, params.getReqURL());
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, MessageDetailResult.class);
		}
		return result;
	}
}
