package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.purchase.shareagent.model.entity.ShareFastOrderBean;

import java.util.List;

/**
 * 微信快捷下单返回的结果
 * 
 */
public class ShareFastOrderResult extends BaseResult<List<ShareFastOrderBean>>{
}
