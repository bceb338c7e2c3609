package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 虚拟积分订单金额
 *
 */
public class GetVirtualPointResult extends BaseResult<List<GetVirtualPointEntity>> {
}
