package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

/**
 * 数据返回实体
 * 
 */
public class ShareContentResult extends BaseResult<ShareBean>{
}
