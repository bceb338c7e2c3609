/*
 * Response type binding BaseResult's payload to one HaitaoCouponList, with nothing else added.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.entity.HaitaoCouponList;

public class GetHaitaoCouponResult extends BaseResult<HaitaoCouponList> {
}
