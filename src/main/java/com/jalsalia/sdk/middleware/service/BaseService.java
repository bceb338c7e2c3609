package com.jalsalia.sdk.middleware.service;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.exception.NotForSaleException;
import com.jalsalia.sdk.exception.UserTokenErrorException;

import org.json.JSONObject;

/**
 * Base of the SDK's services: keeps the last response body and checks a body before it is
 * parsed.
 */
public class BaseService {

	/** The server's code for a user token that is no longer valid. */
	public static final int USER_TOKEN_ERROR = 90003;

	protected String jsonData;

	/**
	 * False for an empty body, "{}", "[]", an HTML page, and the error words the older service
	 * interface answers with; true for any other body. NOT_FOR_SALE throws NotForSaleException,
	 * and a {code, msg} body with the token-error code throws UserTokenErrorException (after posting
	 * SdkEvent.UserTokenInvalidEvent, so the screen in front asks for a new sign-in).
	 */
	public static boolean validateMessage(String data) throws JalsaLiaException {
		if (data == null) {
			return false;
		}
		data = data.trim();
		if ("".equals(data) || "{}".equals(data) || "[]".equals(data)) {
			return false;
		}
		if ("NOT_FOR_SALE".equals(data)) {
			throw new NotForSaleException();
		}
		if ("ERROR_LOGIN_ID".equals(data) || "ERROR_PASSWORD".equals(data) || "LOGIN_FAILED".equals(data)
				|| "NO_DATA".equals(data) || "NO_GOODS".equals(data) || "NO_SIZE".equals(data)
				|| "NO_STOCK".equals(data) || "CART_NO_GOODS".equals(data) || "FAVOURABLE_ERROR".equals(data)
				|| "OUT_OF_BOUND".equals(data) || "参数错误".equals(data) || "REQUIRE_PARAMETER_MISS".equals(data)
				|| "SERVER_ERROR".equals(data) || "SERVICE ERROR".equals(data) || "USER_EXISTS".equals(data)
				|| "USER_NOT_EXISTS".equals(data) || "TIMESTAMP_OUT_OF_RANGE".equals(data)
				|| "TIMESTAMP_TIMEOUT".equals(data) || "USER_NOT_FOUND".equals(data) || data.indexOf("<head>") > 0) {
			return false;
		}
		if (data.startsWith("{")) {
			try {
				JSONObject json = new JSONObject(data);
				if (json.optInt("code") == USER_TOKEN_ERROR) {
					de.greenrobot.event.EventBus.getDefault().post(
							new com.jalsalia.sdk.event.SdkEvent.UserTokenInvalidEvent(json.optString("msg")));
					throw new UserTokenErrorException(json.optString("msg"));
				}
			} catch (org.json.JSONException e) {
				// not an object after all: the parser decides
			}
		}
		return true;
	}

	protected String getJsonData() {
		return jsonData;
	}

	protected void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
