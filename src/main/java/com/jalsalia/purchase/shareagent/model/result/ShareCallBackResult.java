package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;

import org.json.JSONObject;

/**
 * 分享数据返回
 * 
 */
public class ShareCallBackResult extends BaseResult<JSONObject> {

}
