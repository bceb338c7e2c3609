package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

import java.util.List;

/**
 * Get历史购物车接口返回
 */
public class GetCartHistoryResult extends BaseResult<List<SizeInfo>> {

}
