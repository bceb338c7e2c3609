/*
 * Result type for the coupon-send call, whose data payload is a single SendCouponModel.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

public class CouponResult extends BaseResult<SendCouponModel> {
}
