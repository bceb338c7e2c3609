/*
 * Response type whose payload is a single CouponItem.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.CouponItem;

public class BindShareCouponResult extends BaseResult<CouponItem> {
}
