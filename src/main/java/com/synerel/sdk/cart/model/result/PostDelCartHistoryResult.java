package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 删除cart history(lastviewed) 返回结果
 */
public class PostDelCartHistoryResult extends BaseResult<Object> {

}
