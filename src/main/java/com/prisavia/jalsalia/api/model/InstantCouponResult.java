/*
 * Response type whose payload is a list of CouponItem.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class InstantCouponResult extends BaseResult<List<CouponItem>> {
	
	
}
