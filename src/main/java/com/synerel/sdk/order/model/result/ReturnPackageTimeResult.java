package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.ReturnPackageTime;

import java.util.List;

/**
 * 退货包裹时间
 * 
 * 
 */
public class ReturnPackageTimeResult extends BaseResult<List<ReturnPackageTime>> {
}
