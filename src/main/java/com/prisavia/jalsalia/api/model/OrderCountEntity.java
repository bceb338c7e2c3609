/*
 * Response type whose payload is the nested OrderCountModel, which holds three order counts, each
 * 0 until assigned.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

/**
 * 个人中心订单统计
 */
public class OrderCountEntity extends
		BaseResult<OrderCountEntity.OrderCountModel> {

    public static class OrderCountModel {
        public int pendingPayCount;
        public int shippingCount;
        public int allCount;
    }
}
